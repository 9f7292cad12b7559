/*
 * View model for an order's return screen. It loads the order for orderNo and the help assets, and
 * exposes the results, screen states and one-shot URL and copy events through LiveData.
 * Subscriptions go into the base class's compositeDisposable. The fetch callbacks use postValue,
 * while the public methods set values directly and so must run on the main thread.
 * resolveHelpState reads helpAssets.value, so it reflects loadHelpAssets only after the posted
 * value has been delivered.
 */
package app.returns

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.app.home.profile.orders.details.State
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.HelpAssetsList
import com.lanvetro.mobile.service.retro.model.order.Order
import com.google.gson.Gson
import app.checkout2.Resource
import base.BaseViewModel
import app.core.BrandConfig
import app.order.OrderRepository

class OrderReturnViewModel(
  val orderRepo: OrderRepository,
  val assetRepo: ContentAssetRepo,
  val orderNo: String
) : BaseViewModel() {

  val stateLiveData = MutableLiveData<Resource<State>>()
  val helpAssets = MutableLiveData<HelpAssetsList>()
  val copyCount = MutableLiveData(0)

  val urlEvents: MutableLiveData<Resource<String>> = MutableLiveData()
  val orderNumberEvents: MutableLiveData<Resource<String>> = MutableLiveData()

  private fun handleHelpAssets(result: ContentAssetResult) {
    // A null c_JSONData or JSON that fails to parse posts null, as a fetch error does, which later
    // makes resolveHelpState show the general error.
    helpAssets.postValue(try {
      result.c_JSONData?.let { Gson().fromJson(it, HelpAssetsList::class.java) }
    } catch (e: Exception) {
      null
    })
  }

  private fun onHelpAssetsError(throwable: Throwable) {
    helpAssets.postValue(null)
  }

  private fun postOrder(result: MutableLiveData<Order>, order: Order) {
    result.postValue(order)
  }

  private fun onOrderError(throwable: Throwable) {
    stateLiveData.postValue(Resource(State.ERROR))
  }

  fun buildReturnUrl(orderNumber: String, postcode: String, lang: String): String {
    // Each parameter is URI-encoded, so an order number of "A 1" becomes "A%201" in the query.
    return "${BrandConfig.flagshipEnvironmentId}/returnPortal/Details?OrderNumber=${Uri.encode(orderNumber)}&deliveryPostcode=${Uri.encode(postcode)}&lang=${Uri.encode(lang)}"
  }

  fun loadHelpAssets() {
    compositeDisposable.add(
      assetRepo.fetchContentAsset(assetRepo.getSiteId() ?: "mobile-help-assets")
        .subscribe(
          { result -> handleHelpAssets(result) },
          { throwable -> onHelpAssetsError(throwable) })
    )
  }

  fun loadOrder(): MutableLiveData<Order> {
    // Each call creates a new LiveData and starts a new fetch, so callers must observe the
    // returned instance. On success only the order is posted, and stateLiveData stays at
    // SHOW_LOADING.
    return MutableLiveData<Order>().also {
      stateLiveData.value = Resource(State.SHOW_LOADING)
      compositeDisposable.add(
        orderRepo.getOrder(orderNo)
          .subscribe(
            { order -> postOrder(it, order) },
            { throwable -> onOrderError(throwable) })
      )
    }
  }

  fun resolveHelpState() {
    if (helpAssets.value != null) {
      stateLiveData.value = Resource(State.SHOW_HELP_ASSET)
    } else {
      stateLiveData.value = Resource(State.SHOW_GENERAL_ERROR)
    }
  }

  fun copyOrderNumber(orderNumber: String) {
    orderNumberEvents.value = Resource(orderNumber)
  }

  fun openUrl(url: String) {
    urlEvents.value = Resource(url)
  }

  fun onOrderNumberCopied() {
    stateLiveData.value = Resource(State.ORDER_NO_COPIED)
  }
}
