package com.lanvetro.mobile.service.retro.model.payments

/**
 * The PayPal payment created for an order; the customer approves it on the "approval_url" link.
 */
class PaypalSetupResult {
    var id: String? = null
    var state: String? = null
    var links: List<Link>? = null

    class Link {
        var href: String? = null
        var rel: String? = null
        var method: String? = null
    }

    /**
     * Throws NullPointerException when there is no approval link.
     */
    fun getApprovalfLinkFromLinks(): Link = links?.firstOrNull { it.rel == "approval_url" }!!
}
