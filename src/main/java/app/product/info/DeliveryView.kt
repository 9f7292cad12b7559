package app.product.info

import com.lanvetro.app.shop.pdp.deliveryAdapter.model.DeliveryModel
import com.lanvetro.mobile.service.retro.model.ContentAssetResult

/**
 * The product info popup as DeliveryPresenter and its tabs see it: banners and assets per tab,
 * the delivery options, messages and the loading state.
 */
interface DeliveryView {
    fun loadFooterBanner(url: String?)

    fun loadInfoBanner(url: String?)

    fun loadContentAsset(asset: ContentAssetResult?)

    fun loadReturnsInfo(url: String?)

    fun showDeliveryTab()

    fun showDetailsTab()

    fun showReturnsTab()

    fun navigateToLanding()

    fun showMessage(message: String?)

    fun setLoadingVisible(visible: Boolean)

    fun showDelivery(deliveryModel: DeliveryModel)

    fun onLoadingChanged(isLoading: Boolean)
}
