package app.checkout

import com.lanvetro.app.checkout.CheckoutRenderModel
import mvp.PresenterView

/**
 * The checkout host as CheckoutPresenter sees it.
 */
interface CheckoutView : PresenterView {
    fun render(renderModel: CheckoutRenderModel)

    fun showLoadingState()

    fun hideLoading()

    fun showError(throwable: Throwable, onRetry: Runnable, onFinish: Runnable)
}
