package payment

import com.lanvetro.app.checkout.payment.PaymentRenderModel
import com.lanvetro.mobile.service.retro.model.basket.Basket
import mvp.PresenterView

/** The payment step screen, as its presenter drives it. */
interface PaymentView : PresenterView {
    fun onRenderModel(renderModel: PaymentRenderModel)

    fun showGiftCardMessage(message: String, isSuccess: Boolean)

    fun onGiftCardError(message: String, isVisible: Boolean?)

    /** Shows the balance of a gift card that was only checked, not applied. */
    fun setBalance(balance: Double)

    fun onError(error: Throwable?)

    fun showBasketDetails(basket: Basket)

    fun updateTotal(total: Double)

    fun onTotalUpdated(total: Double?)

    fun onOrderPlaced(orderNo: String)

    fun finish()
}
