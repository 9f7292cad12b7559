package com.lanvetro.mobile.service.retro.model.payments

/**
 * Body that sets the e-mail of the basket's customer.
 */
class BasketEmail {
    var email: String? = null
}
