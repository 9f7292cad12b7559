/*
 * Builds the fraud check request for a placed order from the basket, the order response and the
 * card, working out each value once when the object is built. Every amount carries the basket's
 * currency. totalAmount is the full order total, while the payment amount is what is left after
 * gift cards and store credit. connectionInformation starts with only the device model set,
 * leaving the IP address and user agent for the caller to fill in.
 */
package com.lanvetro.mobile.service.retro.model.forter

import android.content.Context
import android.os.Build
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse

/**
 * The order as the fraud check wants it: who orders what, paid with which card, shipped where,
 * from which connection. customerIP and userAgent are filled in from /request-info just before
 * the check is sent.
 */
class ForterFraudCheckBody(
    basket: Basket,
    context: Context,
    orderResponse: OrderResponse,
    newCard: Boolean,
    creditCard: CreditCard
) {
    val orderId: String? = orderResponse.order_no
    val orderType: String = "MOBILE"
    val timeSentToForter: Long = System.currentTimeMillis()
    val checkoutType: String = if (newCard) "NEW_CARD" else "SAVED_CARD"
    val appPackage: String = context.packageName
    val connectionInformation: ConnectionInformation = ConnectionInformation()
    val totalAmount: Amount = Amount(basket.order_total, basket.currency)
    /**
     * Each basket line becomes one entry with its own quantity, and a line with no price is sent
     * at 0.0. A null product_items gives an empty list.
     */
    val cartItems: List<CartItem> = basket.product_items.orEmpty().map { item ->
        CartItem(item.product_id, item.product_name, item.quantity, Amount(item.price ?: 0.0, basket.currency))
    }
    /**
     * There is only one payment. For example, a 50.00 order with a 20.00 gift card sends 30.00
     * here, while totalAmount stays at 50.00.
     */
    val payment: List<Payment> = listOf(
        Payment(creditCard, Amount(basket.orderTotalMinusGiftCertificates, basket.currency), Details.from(basket.billing_address))
    )
    val primaryDeliveryDetails: Details? = Details.from(basket.getShippingAddress())

    class ConnectionInformation {
        var customerIP: String? = null
        var userAgent: String? = null
        val deviceModel: String = Build.MODEL ?: ""
    }

    data class Amount(val amountLocalCurrency: Double, val currency: String?)

    data class CartItem(val productId: String?, val name: String?, val quantity: Int, val price: Amount)

    data class Payment(val creditCard: CreditCard, val amount: Amount, val billingDetails: Details?)

    data class Details(
        val firstName: String?,
        val lastName: String?,
        val phone: String?,
        val address1: String?,
        val address2: String?,
        val city: String?,
        val zip: String?,
        val country: String?
    ) {
        companion object {
            /**
             * A null address gives null rather than an object of null fields, so a basket without
             * a shipment sends no primaryDeliveryDetails.
             */
            fun from(address: OrderAddress?): Details? = address?.let {
                Details(it.first_name, it.last_name, it.phone, it.address1, it.address2, it.city, it.postal_code, it.country_code)
            }
        }
    }
}
