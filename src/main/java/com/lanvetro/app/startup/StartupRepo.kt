package com.lanvetro.app.startup

import android.content.Context
import android.os.Build
import api.BoopiFacadeProvider
import app.checkout2.PhoneNumbers
import app.core.AppPreferences
import app.core.CountryCache
import app.sync.Sync
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.utils.incrementSession
import com.lanvetro.app.zalmelin.AppConfig
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.forter.StoreDetails
import com.lanvetro.mobile.service.retro.model.payload.RegisterBody
import com.lanvetro.mobile.service.retro.model.results.GuestTokenResult
import com.lanvetro.mobile.service.retro.service.GlobalDataSource
import com.lanvetro.mobile.service.retro.service.MobileOverrideRegion
import com.poqstudio.app.platform.lanvetro.R
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import nc.ResponseUnwrapper
import nc.toApiCall
import nc.toBasketSource
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.io.File

/**
 * The data side of startup, login and registration: the stores and their config from the host's
 * store-config, the customer and tokens through the facade, and the session kept in AppPreferences.
 * Every call that goes to the server answers on the main thread.
 */
class StartupRepo(private val context: Context) {

    private val prefs get() = AppPreferences.getInstance(context)
    private val settings get() = SettingsRepo(context)
    private val facade get() = BoopiFacadeProvider.getFacade(context)

    /** The host-root calls (store-config, region override) go to the base path of the app config. */
    private val globalDataSource: GlobalDataSource by lazy {
        Retrofit.Builder()
            .baseUrl(LanvetroApp.appConfig.getBasePath())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(GlobalDataSource::class.java)
    }

    /** The config of the selected store, as the last fetchConfig saved it. */
    val config: AppConfig get() = CountryCache.getAppConfig(context)

    /** The code of the selected store. */
    val storeCode: String get() = settings.getStore().storeCode

    /**
     * Saves the stores of the store-config answer (keyed by upper-case store code), plus any
     * additional ones: their codes become the available regions, each entry the store's details.
     * The facade is built again afterwards, so it uses the selected store's path prefix.
     */
    fun saveLocales(locales: JsonObject, additionalLocales: JsonObject?): Completable = Completable.fromAction {
        val stores = LinkedHashMap<String, JsonObject>()
        for (json in listOfNotNull(locales, additionalLocales)) {
            for ((code, value) in json.entrySet()) {
                if (value.isJsonObject) stores[code] = value.asJsonObject
            }
        }
        CountryCache.saveAvailableRegions(context, stores.keys.toList())
        stores.forEach { (code, store) -> prefs.saveStoreDetails(StoreDetails(store.toString()), code) }
        BoopiFacadeProvider.refresh()
    }.toBasketSource()

    /**
     * Reads the selected store's config from its saved details (keys the store does not give keep
     * the AppConfig defaults) and fetches which store and language serve each locale.
     */
    fun fetchConfig(): Completable {
        val store = settings.getStore()
        return globalDataSource.getRegionOverride(settings.getLocaleTag() ?: "en-GB")
            .map { Gson().fromJson(it, MobileOverrideRegion::class.java) }
            .doOnSuccess { regions ->
                val details = prefs.getStoreDetails(store.storeCode).toString()
                val appConfig = Gson().fromJson(details, AppConfig::class.java) ?: AppConfig()
                CountryCache.saveAppConfig(context, appConfig)
                CountryCache.saveOverrideRegion(context, regions)
            }
            .toApiCall()
            .ignoreElement()
            // the Middle East address forms take the mobile number as dialling code, carrier code and number
            .andThen(if (store.isMENA()) PhoneNumbers.fetchAppMobileCodes(context) else Completable.complete())
    }

    fun isLoggedIn(): Boolean = prefs.isLoggedIn

    /** The logged-in customer; without one there is none to load and the call fails. */
    fun getCustomer(): Single<Customer> {
        val customerId = prefs.customerId
        if (customerId.isNullOrEmpty()) return Single.error(IllegalStateException("No customer is logged in"))
        return facade.getCustomerWithExpand(customerId)
    }

    /** A guest session: the facade keeps the guest token from the answer's header. */
    fun getGuestToken(): Single<GuestTokenResult> =
        facade.getGuestToken().flatMap(ResponseUnwrapper<GuestTokenResult>())

    /** The facade saves the credentials, the customer and the token of a successful login. */
    fun login(email: String, password: String): Single<Customer> = facade.login(email, password)

    /**
     * Registers the customer with a guest token, then logs the new customer in. The birthday, post,
     * SMS and third-party choices have no place in the register body.
     */
    fun register(
        email: String, firstName: String, lastName: String, password: String, birthday: String,
        offerEmailSelected: Boolean, postOptedIn: Boolean, offerSmsSelected: Boolean, notifyThirdPartiesSelected: Boolean
    ): Single<Customer> {
        val customer = RegisterBody.RegisterCustomer(
            login = email, email = email, first_name = firstName, last_name = lastName,
            c_isEmailSubscribed = offerEmailSelected
        )
        return facade.registerGuest(RegisterBody(customer, password))
            .flatMap(ResponseUnwrapper())
            .flatMap { login(email, password) }
    }

    fun requestPasswordReset(email: String): Completable = facade.resetPassword(email)

    fun updatePassword(customerId: String, currentPassword: String, newPassword: String): Completable =
        facade.changePassword(customerId, currentPassword, newPassword)

    fun savePassword(password: String) {
        SecurePrefs.getInstance(context).setPassword(password)
    }

    /** A root-only binary or a test-keys build marks the device as rooted. */
    fun isDeviceRooted(): Boolean {
        if (Build.TAGS?.contains("test-keys") == true) return true
        return ROOT_PATHS.any { File(it).exists() }
    }

    /**
     * A basket kept from before the login that belongs to no one or someone else: its items are
     * still to be carried into the logged-in customer's basket.
     */
    fun hasPendingSync(): Boolean {
        val basket = SecurePrefs.getInstance(context).basket ?: return false
        return isLoggedIn() && !basket.product_items.isNullOrEmpty() &&
            basket.customer_info?.customer_id != prefs.customerId
    }

    fun startPendingSync(): Disposable? {
        val items = SecurePrefs.getInstance(context).basket?.product_items ?: return null
        val customerId = prefs.customerId ?: return null
        return facade.addItemsToFirstBasket(context, customerId, ArrayList(items))
            .subscribe({ }, { Timber.e(it) })
    }

    /** A cold start has no token in the service yet: the logged-in customer's one is put back. */
    fun initialise() {
        if (isLoggedIn()) facade.updateAuthTokenAndRebuild(prefs.getUserToken())
    }

    /** Every start is a new session: the session count goes up and the prompts may show again. */
    fun loadDefaults() {
        incrementSession(context)
    }

    /** Tells the holders of locally kept data to read it again. */
    fun syncState() {
        Sync.instance.run()
    }

    fun updateSession() {
        prefs.touchSignInTime()
    }

    fun getString(resId: Int): String = context.getString(resId)

    fun getPasswordLengthError(minLength: Int = 6): String =
        context.getString(R.string.at_lease_x_characters_long, minLength.toString())

    companion object {
        private val ROOT_PATHS = listOf(
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
        )
    }
}
