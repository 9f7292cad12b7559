package payment

/** A payment option view that takes the payment of the basket with its method. */
interface PaymentComponent {
    fun pay(listener: PaymentListener)

    fun inputValid(): Boolean
}
