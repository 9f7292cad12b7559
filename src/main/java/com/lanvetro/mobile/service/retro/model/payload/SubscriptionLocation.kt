package com.lanvetro.mobile.service.retro.model.payload

/**
 * Where the customer asked to be told about stock: the product list, the product page or a drop
 * strip. value is what the subscription request carries.
 */
enum class SubscriptionLocation(val value: String) {
    PLP("plp"),
    PDP("pdp"),
    DROP_STRIP("drop_strip")
}
