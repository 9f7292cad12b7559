/*
 * Loads, caches and updates the signed-in customer's profile for a DetailsView. loadCustomer reads
 * AddressRepository first and falls back to loadCustomerFromApi when nothing is stored or the read
 * fails. The API result is then saved back to the repository. The loaded customer is kept in
 * customer, which updateProfile edits and sends. Renders happen only while isViewReady, with
 * DetailsRenderModel(true) and then (false) bracketing loading.
 */
package profile.presenter

import android.content.Context
import io.reactivex.schedulers.Schedulers
import api.BoopiFacadeProvider
import com.lanvetro.app.home.profile.details.DetailsRenderModel
import com.lanvetro.mobile.service.retro.model.Customer
import dd.AddressRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jb.BasePresenter
import nc.ResponseUnwrapper
import app.core.AppPreferences

class DetailsPresenter(viewPresenter: DetailsView) :
    BasePresenter<DetailsView>(viewPresenter) {

  var customer: Customer? = null
  /**
   * Only loadCustomer adds to this set and clearDisposables clears it. The other requests go
   * through addDisposable.
   */
  private var disposables = CompositeDisposable()

  /**
   * Errors are only printed. The returned Disposable is the caller's to keep, and the call at 436
   * discards it.
   */
  fun saveCustomer(customer: Customer): Disposable {
    return AddressRepository.getInstance().saveCustomer(customer)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({}, { error -> error.printStackTrace() })
  }

  fun clearDisposables() {
    disposables.clear()
  }

  fun loadCustomerFromApi(context: Context) {
    view.render(DetailsRenderModel(true))
    // Requires a stored customer id, because the !! throws otherwise.
    val customerId = AppPreferences.getInstance(context).customerId!!
    addDisposable(BoopiFacadeProvider.getFacade(context).getCustomerWithExpand(customerId)
        .subscribe({
      customer ->
      this.customer = customer
      AddressRepository.getInstance().saveCustomer(customer)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({
          }, { error -> error.printStackTrace() })
      if (view.isViewReady()) {
        view.render(DetailsRenderModel(customer))
        view.render(DetailsRenderModel(false))
      }
    }, { error ->
      if (view.isViewReady()) {
        view.render(DetailsRenderModel(error.localizedMessage))
        view.render(DetailsRenderModel(false))
      }
    }))
  }

  fun loadCustomer(context: Context) {
    val customerId = AppPreferences.getInstance(context).customerId

    disposables.add(AddressRepository.getInstance().getCustomer(customerId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
      customerFromDb ->
      if (customerFromDb != null) {
        customer = customerFromDb
        if (view.isViewReady()) {
          view.render(DetailsRenderModel(customerFromDb))
          view.render(DetailsRenderModel(false))
        }
      } else {
        loadCustomerFromApi(context)
      }
    }, { error ->
      error.printStackTrace()
      loadCustomerFromApi(context)
    }))
  }

  fun updateProfile(context: Context, firstName: String,
      lastName: String, birthDate: String?, gender: Int?) {
    // Does nothing until a customer has been loaded. A null gender is stored as 0.
    customer?.run {
      this.first_name = firstName
      this.last_name = lastName
      this.birthday = birthDate
      this.gender = gender ?: 0
      if (view.isViewReady()) {
        view.render(DetailsRenderModel(true))
      }
      addDisposable(BoopiFacadeProvider.getFacade(context)
          .updateCustomerInfo(customer = this)
          .doOnSuccess {
            response ->
            if (response.isSuccessful) {
              saveCustomer(response.body()!!)
              AppPreferences.getInstance(context).saveCustomer(this,
                  response.headers().get("x-amzn-remapped-authorization"))
            }
          }
          .flatMap(ResponseUnwrapper())
          .subscribe({
            myCustomer ->
            if (view.isViewReady()) {
              view.render(DetailsRenderModel(myCustomer, true))
              view.render(DetailsRenderModel(false))
            }
          }, { error ->
            if (view.isViewReady()) {
              view.render(DetailsRenderModel(null, false))
              view.render(DetailsRenderModel(false))
            }
          }))
    }
  }
}
