/*
 * Callbacks that update the delivery step: the render model, the basket's selected shipping method
 * and coupons, coupon errors, coupons applied and removed, and a click-and-collect supplier error.
 */
package contracts

import com.lanvetro.app.checkout.delivery.DeliveryRenderModel
import com.lanvetro.mobile.service.retro.model.basket.Basket
import mvp.PresenterView

/**
 * The delivery step of checkout as DeliveryPresenter sees it.
 */
interface DeliveryView : PresenterView {
    fun render(renderModel: DeliveryRenderModel)

    fun showSelectedShippingMethod(basket: Basket)

    fun showCoupons(basket: Basket)

    fun onCouponError(message: String)

    fun onCouponApplied(code: String, message: String)

    fun onCouponRemoved()

    fun hideCouponMessage()

    fun showClickAndCollectSupplierError()
}
