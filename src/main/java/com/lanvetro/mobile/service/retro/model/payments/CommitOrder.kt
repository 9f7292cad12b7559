/*
 * Builds commit-order request objects through two factories; each sets one private field and
 * leaves the other null.
 */
package com.lanvetro.mobile.service.retro.model.payments

class CommitOrder {
    private var basket_id: String? = null
    private var status: String? = null

    companion object {

        fun commitForBasket(basketId: String): CommitOrder {
            val request = CommitOrder()
            request.basket_id = basketId
            return request
        }

        fun commitToRecoverBasket(): CommitOrder {
            val request = CommitOrder()
            request.status = "failed"
            return request
        }

    }
}
