/*
 * Carries one checkout payment screen update: a State value, plus, for the error constructor only,
 * a Throwable and a retry callback. The single-argument constructor leaves both of those null.
 */
package com.lanvetro.app.checkout.payment

public class PaymentRenderModel {

    public enum class State {
        refreshing,
        refreshingDone,
        gotBasket,
        gotCustomer,
        gotShippingMethods,
        error,
        generalPaymentError,
        gotCashOnDeliveryFee,
        gotStoreCredit
    }

    val state: State
    val error: Throwable?
    val retryAction: (() -> Unit)?

    constructor(
        state: State,
    ) {
        this.state = state
        this.error = null
        this.retryAction = null
    }

    /**
     * Always sets state to error, so an error can never be paired with another State. Either
     * argument may be null.
     */
    constructor(
        error: Throwable?,
        retryAction: (() -> Unit)?,
    ) {
        this.state = State.error
        this.error = error
        this.retryAction = retryAction
    }

}
