/*
 * Gathers account reads and actions for the current customer on top of injected preferences, store
 * settings, analytics and remote services. The Single properties are getters, so each read builds
 * a new stream, and nothing is fetched until a caller subscribes. Store-based checks read the
 * store settings again on every access. subscribeToPremierNotifications chains
 * premierStatusObservable into the analytics premier flag. The registration state and
 * disablePromotions share one preference.
 */
package app.account

import android.content.Context
import io.reactivex.Single
import com.lanvetro.app.Analytics
import com.lanvetro.app.NotifyMeHelper
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.mobile.service.retro.BoopiFacade
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.payments.StoreCreditResponse
import app.core.AppPreferences
import app.core.CountryCache
import gb.FeatureFlags
import dd.AddressRepository
import api.BoopiFacadeProvider
import app.checkout2.BrandUtils
import app.checkout2.ContextFlags
import app.checkout2.NumberFormatter
import app.checkout2.PriceFormatter
import com.exponea.sdk.Exponea
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class AccountRepository(

    private val context: Context,
    private val prefs: AppPreferences
) {

    /**
     * Created once per repository and used by storeCreditObservable, while customerObservable asks
     * the provider for a facade on each read.
     */
    private val boopiFacade: BoopiFacade = BoopiFacadeProvider.getFacade(context)

    val storeCode: String
        get() = SettingsRepo(context).getStore().storeCode

    /**
     * The customer id is read from prefs at the moment the property is accessed, so a later id
     * change affects only streams built after it.
     */
    val premierStatusObservable: Single<Boolean>
        get() = AddressRepository.getInstance().getCustomer(prefs.customerId)
                .map { isPremierCustomer(it) }
                .subscribeOn(Schedulers.io())

    fun isPremierCustomer(customer: Customer): Boolean = customer.isCustomerPremier

    /**
     * Takes the customer id from the AppPreferences singleton rather than the injected prefs.
     */
    val customerObservable: Single<Customer>
        get() = BoopiFacadeProvider.getFacade(context).getCustomerWithExpand(AppPreferences.getInstance(context).customerId).subscribeOn(Schedulers.io())


    val customerId: String?
        get() = prefs.customerId


    val customerFullName: String?
        get() = prefs.customerFullName


    fun trackInboxSelect() {

        Analytics.getInstance(context).trackInboxInteraction(Analytics.InboxInteractionsEvent.SELECT, null, null, null, null, null)
    }

    val isMenaStore: Boolean
        get() = SettingsRepo(context).getStore().isMENA()


    /**
     * No scheduler is applied here, unlike the premier and customer streams, so the caller decides
     * where the request runs.
     */
    val storeCreditObservable: Single<StoreCreditResponse> get() =
        boopiFacade.getStoreCredit(SecurePrefs.getInstance(context).getEmail(), PriceFormatter.getDefaultCurrency(context))

    fun logOut() {
        Exponea.anonymize()
        ContextFlags.clear(context)
        prefs.setNotifyMePressed(false)
        prefs.clearRcf()
        FeatureFlags.setEnabled(false)
    }

    /**
     * Example: a null date gives null, an empty string gives "0", and any other value gives the
     * day count from NumberFormatter.daysUntil as text.
     */
    val formattedPoints: String?
        get() = prefs.profileStepDate?.let { if (it != "") NumberFormatter.daysUntil(it, null).toString() else "0" }


    /**
     * The disposable is kept in NotifyMeHelper.subscriptions, which owns its lifetime; errors are
     * only logged.
     */
    fun subscribeToPremierNotifications() {
        NotifyMeHelper.subscriptions.add(
            premierStatusObservable.subscribe(
                { b ->
                    trackPremierStatus(b)
                },
                { e -> logError(e) }
            ))
    }

    /**
     * Only a true status is forwarded, so false never clears a premier flag set earlier.
     */
    private fun trackPremierStatus(b: Boolean?) {
        if (b!!) {
            Analytics.setPremierUser(b)
        }
    }

    private fun logError(e: Throwable) = Timber.e(e)

    /**
     * Example: the UK store returns the step-challenge flag; the US store does so only when the
     * first brand check passes; any store does so when the secondary-brand check passes; every
     * other case gives false.
     */
    val shouldShowStoreBanner: Boolean
        get() = if (SettingsRepo(context).getStore() == Store.UK
            || (SettingsRepo(context).getStore() == Store.US && BrandUtils.isLanvetro())
            || BrandUtils.isSecondaryBrand()
        ) {
            prefs.isStepChallengeProfile
        } else {
            false
        }

    /**
     * Writes the same flag that isRegistered reads, so isRegistered returns false afterwards.
     */
    fun disablePromotions() {
        prefs.isUpdated = false
    }

    fun isRegistered(): Boolean {
        return prefs.isUpdated
    }
}
