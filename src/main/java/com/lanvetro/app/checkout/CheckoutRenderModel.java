package com.lanvetro.app.checkout;

/**
 * Snapshot handed to the checkout view's render; each constructor fixes the state and leaves the
 * fields unrelated to that state null.
 */
public class CheckoutRenderModel {

    public enum State {
        refreshing,
        gotInfoForCheckout,
        refreshingComplete,
        error,
        paymentCompleteWith3ds,
        paymentErrorToRecoverBasket
    }

    public final State state;
    public final String message;
    public final String orderNumber;

    public CheckoutRenderModel(State state) {
        this.state = state;
        this.message = null;
        this.orderNumber = null;
    }

    public CheckoutRenderModel(String message) {
        this.state = State.error;
        this.message = message;
        this.orderNumber = null;
    }

    /**
     * A completed payment opens the confirmation of the order; a failed one has the order checked
     * so the basket can be recovered.
     */
    public CheckoutRenderModel(boolean paymentComplete, String orderNumber) {
        this.state = paymentComplete ? State.paymentCompleteWith3ds : State.paymentErrorToRecoverBasket;
        this.message = null;
        this.orderNumber = orderNumber;
    }
}
