/*
 * The snake_case field names match the JSON keys without SerializedName annotations, and any of
 * them may stay null.
 */
package com.lanvetro.mobile.service.retro.model.results

/**
 * The customer created by registration.
 */
class RegisterCustomerResult : ApiResult() {
    var customer_id: String? = null
    var customer_no: String? = null
    var email: String? = null
    var first_name: String? = null
    var last_name: String? = null
}
