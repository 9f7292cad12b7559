package app.delivery

import android.content.Context
import api.BoopiFacadeProvider
import app.product.info.DeliveryView
import com.google.gson.Gson
import com.lanvetro.app.shop.pdp.deliveryAdapter.model.DeliveryModel
import io.reactivex.disposables.Disposable

/**
 * Loads the delivery options content asset (its JSON holds the sections) and hands them to the
 * view, with the loading state around the request.
 */
class DeliveryPresenter(private val view: DeliveryView) {

    fun loadAsset(context: Context, assetId: String): Disposable {
        view.onLoadingChanged(true)
        return BoopiFacadeProvider.getFacade(context).getContentAsset(assetId)
            .map { Gson().fromJson(it.c_JSONData, DeliveryModel::class.java) }
            .subscribe({
                view.onLoadingChanged(false)
                view.showDelivery(it)
            }, {
                view.onLoadingChanged(false)
                view.showMessage(it.message)
            })
    }
}
