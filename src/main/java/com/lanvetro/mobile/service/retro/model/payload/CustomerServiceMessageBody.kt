package com.lanvetro.mobile.service.retro.model.payload

/**
 * A message to customer service from the help screens.
 */
data class CustomerServiceMessageBody(
    val email: String,
    val subject: String,
    val message: String,
    val order_no: String? = null
)
