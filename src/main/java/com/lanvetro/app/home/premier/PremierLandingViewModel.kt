/*
 * loadPremierData joins three lookups (product, customer, bag state), then fetches the content
 * tiles priced for that customer, and publishes Idle, then Loaded, Redirect or Error on
 * viewStateLiveData. addToBag either parks the page data in pendingAddToBag and raises
 * loginPromptLiveData, or adds the product and republishes Loaded with isInBag set. The page has
 * to call onLoginCompleted after a login for a parked add to run, and the two prompt callbacks
 * after showing a prompt so the flags reset. Subscriptions share one CompositeDisposable, which
 * onCleared clears.
 */
package com.lanvetro.app.home.premier

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.AccountRepository
import app.content.ContentAssetListener
import app.premier.PremierRepository
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import landing.PremierPageData
import landing.PremierViewState
import premier.PremierPriceStore

/**
 * The Premier landing page: loads the Premier product, the customer's membership, whether the
 * product is in the bag and the page's content tiles; adds the product to the bag, asking a guest
 * to log in first.
 */
class PremierLandingViewModel(
    private val assetRepo: ContentAssetRepo,
    private val premierRepo: PremierRepository,
    private val accountRepo: AccountRepository,
    private val basketRepo: BasketRepo
) : ViewModel(), ContentAssetListener {

    val viewStateLiveData = MutableLiveData<PremierViewState>()
    val loginPromptLiveData = MutableLiveData<Boolean>()
    val addedPromptLiveData = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable()
    private var pendingAddToBag: PremierPageData? = null

    /**
     * Read fresh on each access, so a null or empty customerId counts as a guest, and checks
     * inside the chain use the state at the moment they run.
     */
    private val isLoggedIn: Boolean
        get() = !accountRepo.customerId.isNullOrEmpty()

    fun loadPremierData() {
        viewStateLiveData.value = PremierViewState.Idle
        // A guest gets a blank Customer, so the zip below still has three sources and no account
        // request is made.
        val customer: Single<Customer> =
            if (isLoggedIn) accountRepo.customerObservable else Single.just(Customer())
        // A failed or null basket lookup becomes false rather than failing the whole page.
        val inBag: Single<Boolean> =
            if (isLoggedIn) basketRepo.hasPremierItemInBasket().map { it == true }.onErrorReturnItem(false)
            else Single.just(false)
        // An error from the product or customer lookup, or from the tile fetch, ends in Error,
        // whose retry calls loadPremierData again; an empty tile list gives Redirect instead of
        // Loaded.
        disposables.add(
            Single.zip(premierRepo.getPremierProduct(), customer, inBag) { product, account, isInBag ->
                Triple(product, account, isInBag)
            }.flatMap { (product, account, isInBag) ->
                val premierCustomer = if (isLoggedIn) PremierCustomer.of(account) else null
                // For a guest the price store gets a null customer.
                assetRepo.fetchPremierLandingAssets(
                    PremierPriceStore(premierCustomer, product.c_basePrice, product.c_promoPrice)
                ).map { page ->
                    PremierPageData(
                        title = page.json.get("title")?.asString ?: product.name.orEmpty(),
                        zalmeLin = page.listOfAssets,
                        product = product,
                        customer = premierCustomer,
                        isApplied = isLoggedIn && accountRepo.isPremierCustomer(account),
                        isInBag = isInBag,
                        termsAndConditions = page.json.get("terms_and_conditions")?.asString
                    )
                }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    viewStateLiveData.value =
                        if (data.zalmeLin.isEmpty()) PremierViewState.Redirect else PremierViewState.Loaded(data)
                }, { error ->
                    viewStateLiveData.value = PremierViewState.Error(error) { loadPremierData() }
                })
        )
    }

    /** A guest is asked to log in first; the product is added once the login completes. */
    fun addToBag(data: PremierPageData) {
        if (!isLoggedIn) {
            pendingAddToBag = data
            loginPromptLiveData.value = true
            return
        }
        disposables.add(
            basketRepo.addItemsToBasket(arrayListOf(ProductItem.withProductId(data.product.id)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    addedPromptLiveData.value = true
                    // The page is updated from the data it already has, marked as in the bag,
                    // without reloading.
                    viewStateLiveData.value = PremierViewState.Loaded(data.copy(isInBag = true))
                }, { error ->
                    viewStateLiveData.value = PremierViewState.ErrorDialog(error)
                })
        )
    }

    fun onLoginCompleted() {
        pendingAddToBag?.let {
            // Cleared before the add, so a second onLoginCompleted adds nothing; if the customer
            // is still a guest, addToBag parks the data and prompts again.
            pendingAddToBag = null
            addToBag(it)
        }
    }

    fun onLoginPromptShown() {
        // Reset so that an observer attaching later does not receive the stale true and prompt
        // again.
        loginPromptLiveData.value = false
    }

    fun onAddedPromptShown() {
        // The page reports back for every value, false included; setting false again would
        // dispatch to it once more, without end.
        if (addedPromptLiveData.value == true) addedPromptLiveData.value = false
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes pending requests, so no callback writes to the LiveData after the ViewModel is
        // gone.
        disposables.clear()
    }
}
