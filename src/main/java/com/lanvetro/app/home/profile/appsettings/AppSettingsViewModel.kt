package com.lanvetro.app.home.profile.appsettings

import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.MutableLiveData
import api.BoopiFacadeProvider
import app.account.AccountRepository
import app.checkout2.BooleanCallback
import app.checkout2.Resource
import app.core.CountryCache
import base.BaseViewModel
import dd.AddressRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.yariksoffice.lingver.Lingver
import timber.log.Timber

/**
 * The app settings screen: marketing and SMS opt-ins (saved to the customer's account), push
 * notifications, geolocation, dark mode, store, currency, language and video autoplay (kept on the
 * device).
 */
class AppSettingsViewModel(private val settingsRepo: SettingsRepo) : BaseViewModel() {

    private val context get() = settingsRepo.context
    private val prefs get() = settingsRepo.prefs

    var isMarketingChecked: Boolean = settingsRepo.isMarketingOptedIn()
    var isSmsChecked: Boolean = AddressRepository.getInstance().getCustomer(prefs.customerId)
        .map { it.c_isSMSSubscribed }.onErrorReturnItem(false).blockingGet()
    var isPushNotificationsChecked: Boolean = prefs.isPushNotifications()
    val darkModeEnabled = MutableLiveData(prefs.darkMode == AppCompatDelegate.MODE_NIGHT_YES)

    /** The texts of the store, currency, language and video autoplay rows. */
    val storeName = MutableLiveData<String>()
    val currency = MutableLiveData<String>()
    val language = MutableLiveData<String>()
    val videoAutoPlay = MutableLiveData<VideoAutoPlayOption>()

    /** The fragment asks for the location permission when this carries true. */
    val geolocationEvent = MutableLiveData<Resource<Boolean>>()
    /** Whether saving the opt-ins to the account worked. */
    val saveEvent = MutableLiveData<Resource<Boolean>>()

    val versionName: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /** The account opt-ins (and their save button) need a signed-in customer. */
    val extraSettingsVisibility: Int get() = if (prefs.isLoggedIn) View.VISIBLE else View.GONE
    val containerVisibility: Int get() = View.VISIBLE
    val darkModeVisibility: Int get() = View.VISIBLE
    val geolocationVisibility: Int get() = View.VISIBLE

    init {
        loadStoreSettings()
    }

    private fun loadStoreSettings() {
        storeName.value = settingsRepo.getCountryName(settingsRepo.getStore())
        currency.value = settingsRepo.getCurrency()
        language.value = Lingver.getInstance().locale.language
        videoAutoPlay.value = settingsRepo.getVideoAutoPlayOption()
    }

    fun getStores(): List<Store> = settingsRepo.sortedStores

    fun getStoreNames(): List<String> = getStores().map { settingsRepo.getCountryName(it) }

    fun getCurrencies(): List<String> = settingsRepo.currencies

    fun getLanguages(): List<String> = settingsRepo.getLanguages()

    /** Switches to the store picked, as the store chooser of the start screens does. */
    fun onStoreSelected(index: Int) {
        val store = getStores()[index]
        if (store == settingsRepo.getStore()) return
        // an account is the store's: changing it signs the customer out, as the profile's Sign out does
        if (prefs.isLoggedIn) {
            AccountRepository(context, prefs).logOut()
            prefs.clearCredentials()
            prefs.setUnreadMessageCount(0)
        }
        settingsRepo.switchStore(store)
        CountryCache.clearCache()
        CountryCache.clearMenuState()
        loadStoreSettings()
    }

    fun onCurrencySelected(index: Int) {
        settingsRepo.setCurrency(getCurrencies()[index])
        currency.value = settingsRepo.getCurrency()
    }

    /** Keeps the language picked, which the store's locale then takes, and applies it. */
    fun onLanguageSelected(index: Int) {
        prefs.appLanguage = getLanguages()[index]
        Lingver.getInstance().setLocale(context, settingsRepo.locale)
        language.value = Lingver.getInstance().locale.language
    }

    fun onVideoAutoPlaySelected(index: Int) {
        settingsRepo.saveVideoAutoPlayOption(index)
        videoAutoPlay.value = settingsRepo.getVideoAutoPlayOption()
    }

    fun onMarketingCheckedChanged(checked: Boolean) {
        isMarketingChecked = checked
    }

    fun onSmsCheckedChanged(checked: Boolean) {
        isSmsChecked = checked
    }

    fun onPushNotificationsCheckedChanged(checked: Boolean) {
        isPushNotificationsChecked = checked
        // This turns push notifications on or off and asks for the system permission when needed.
        settingsRepo.updateNotificationPermission(checked, object : BooleanCallback {
            override fun onResult(result: Boolean) {
                isPushNotificationsChecked = result
            }
        })
    }

    fun onGeolocationCheckedChanged(checked: Boolean) {
        if (checked) geolocationEvent.value = Resource(true) else settingsRepo.setNotificationPermission(false)
    }

    /** The location permission was granted (or refused) after the switch was turned on. */
    fun onGeolocationResult(granted: Boolean) = settingsRepo.setNotificationPermission(granted)

    fun onDarkModeCheckedChanged(checked: Boolean) {
        val mode = if (checked) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        prefs.darkMode = mode
        darkModeEnabled.value = checked
        AppCompatDelegate.setDefaultNightMode(mode)
    }

    /** Saves the marketing and SMS opt-ins, and the given e-mail and phone, to the customer's account. */
    fun onSaveClicked(email: String, phone: String) {
        settingsRepo.setPersonalisedAds(isMarketingChecked)
        val facade = BoopiFacadeProvider.getFacade(context)
        compositeDisposable.add(
            facade.getCustomerWithExpand(prefs.customerId)
                .flatMap { customer ->
                    customer.c_isEmailSubscribed = isMarketingChecked
                    customer.c_isSMSSubscribed = isSmsChecked
                    if (email.isNotBlank()) customer.email = email
                    if (phone.isNotBlank()) customer.phone_mobile = phone
                    facade.updateCustomerInfo(customer)
                }
                // the device's copy of the customer (read by contact preferences) follows the saved one
                .flatMap { response -> response.body()?.let { AddressRepository.getInstance().saveCustomer(it).toSingleDefault(response) } ?: Single.just(response) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ saveEvent.value = Resource(it.isSuccessful) }, {
                    Timber.e(it)
                    saveEvent.value = Resource(false)
                })
        )
    }
}
