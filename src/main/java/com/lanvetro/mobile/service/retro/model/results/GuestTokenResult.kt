package com.lanvetro.mobile.service.retro.model.results

/**
 * Body of the guest login; the token itself comes in a response header.
 */
class GuestTokenResult : ApiResult() {
    var customer_id: String? = null
    var auth_type: String? = null
}
