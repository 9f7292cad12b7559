package app.premier

import android.app.Activity
import android.content.Context
import api.BoopiFacadeProvider
import app.core.RepoFactory
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import dialogs.DialogHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Work behind [PremierBagView]: adds the Premier product to the bag once the view is ready, and
 * checks whether Premier delivery reaches a postcode. Results go back to the view on the main
 * thread.
 */
class PremierBagPresenter(private val view: PremierBagView) {

    private val subscriptions = CompositeDisposable()

    /** Adds the store's Premier product to the bag; the view shows the added dialog or the error. */
    fun attach(activity: Activity) {
        val basketRepo = RepoFactory.createBasketRepo(activity)
        subscriptions.add(
            PremierRepository(
                RepoFactory.getAppSettingsStore(activity),
                BoopiFacadeProvider.getFacade(activity),
                activity
            ).getPremierProduct()
                .flatMap { basketRepo.addItemsToBasket(arrayListOf(ProductItem.withProductId(it.id))) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { view.onAddToBagSuccess() },
                    { view.showError(DialogHelper.getErrorMessage(activity, it)) }
                )
        )
    }

    /** Asks the server whether Premier delivery reaches the postcode; the button follows the answer. */
    fun checkPostcode(context: Context, postcode: String) {
        subscriptions.add(
            BoopiFacadeProvider.getFacade(context).checkPremierAvailability(postcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        view.setProgressVisible(false)
                        view.updateAddToBagButton(result.eligible)
                    },
                    { view.showError(DialogHelper.getErrorMessage(context, it)) }
                )
        )
    }

    /** Drops the requests still running, so no result reaches a removed view. */
    fun onViewRemoved() {
        subscriptions.clear()
    }
}
