package com.lanvetro.mobile.service.retro.model

/**
 * The thrift bag product of the app config, identified by its sku; whether the bag offers it and
 * how many may be added.
 */
data class ThriftPlusData(
    val sku: String? = null,
    val enabled: Boolean = false,
    val maxQuantity: Int? = null
)
