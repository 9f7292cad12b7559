/*
 * Keeps the app settings in AppPreferences and works out the current store, plus the locale,
 * languages, currencies, time zone, flag and country name that follow from it. getStore is the
 * hub. On first use it picks a store from the system locales and saves it, so later calls read the
 * saved code. Most derived getters call getStore on every access rather than caching it.
 * switchStore is the one path that changes the store, and it also updates the app locale, the
 * facade and analytics. Video autoplay is saved as an enum name but read and written by callers as
 * an ordinal index.
 */
package com.lanvetro.app.home.profile.appsettings

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.util.Base64
import android.view.View
import com.lanvetro.app.Analytics
import com.lanvetro.app.zalmelin.models.VideoType
import com.lanvetro.app.home.profile.appsettings.Store.*
import com.lanvetro.app.push.LanvetroNotificationManager
import com.lanvetro.app.utils.isLocationPermissionMissing
import com.lanvetro.app.utils.isLocationPromptNeeded
import com.lanvetro.app.utils.needsNotificationPrompt
import com.lanvetro.app.utils.requestNotificationPermission
import com.lanvetro.app.utils.setGeolocationConsent
import com.lanvetro.app.utils.setNotificationsEnabled
import com.lanvetro.app.utils.shouldShowLocationPrompt
import com.poqstudio.app.platform.lanvetro.R
import com.yariksoffice.lingver.Lingver
import app.checkout2.BooleanCallback
import app.checkout2.BrandUtils
import app.checkout2.PriceFormatter
import app.core.AppPreferences
import app.core.CountryCache
import api.BoopiFacadeProvider
import io.reactivex.Completable
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import androidx.core.util.Preconditions
import java.util.Currency
import java.util.Locale
import androidx.core.content.ContextCompat

class SettingsRepo(val context: Context) {
    /**
     * Captured once in init from isPinpoint, so isEnabled keeps the value from construction even
     * after setPinpointEnabled changes the preference.
     */
    private val enabledAtStart: Boolean
    val prefs: AppPreferences by lazy {
        AppPreferences.getInstance(context)
    }

    init {
        enabledAtStart = prefs.isPinpoint
    }

    /**
     * Reads the darkMode int preference, which is the same value setSelectedCountryIndex writes.
     */
    val cartCount: Int
        get() = AppPreferences.getInstance(context.applicationContext).darkMode

    /**
     * Finds the option whose name equals the saved autoplay string; an unset or unknown name gives
     * 0.
     */
    val autoPlayOrdinal: Int
        get() {
            return VideoAutoPlayOption.values().firstOrNull {
                it.name == AppPreferences.getInstance(context.applicationContext).autoplay
            }?.ordinal ?: 0
        }

    /**
     * The SHOW_BANNER flag defaults to true, so the banner shows as VISIBLE until
     * setShowBanner(false) is called.
     */
    val bannerVisibility: Int
        get() = if (prefs.getBooleanValue("SHOW_BANNER", true)) View.VISIBLE else View.GONE

    fun setShowBanner(show: Boolean) {
        prefs.putBoolean2("SHOW_BANNER", show)
    }

    fun isCookieConsentGiven() = prefs.isDelete

    fun hasLocationPermission(): Boolean {
        return isLocationPermissionMissing(context).not()
    }

    fun isPermissionDenied(): Boolean {
        return shouldShowLocationPrompt(context).not()
    }

    fun hasUsername(): Boolean {
        return prefs.customerId.isNullOrEmpty().not()
    }

    fun isNetworkMetered(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.isActiveNetworkMetered
    }

    /**
     * Negates needsNotificationPrompt; isStoragePermissionDenied below does the same with
     * isLocationPromptNeeded.
     */
    fun isMediaPermissionDenied(): Boolean {
        return needsNotificationPrompt(context).not()
    }

    fun isStoragePermissionDenied(): Boolean {
        return isLocationPromptNeeded(context).not()
    }

    /**
     * Hands back the facade's Completable without subscribing to it; the caller decides when it
     * runs.
     */
    val cartRepository: Completable get() {
        return BoopiFacadeProvider.getFacade(context).deleteCustomerIdFromPush()
    }

    /**
     * The when lists every Store constant, so it needs no else branch; ContextCompat.getDrawable
     * can still return null.
     */
    fun getFlagDrawable(store: Store): Drawable? {
        val drawableId = when (store) {
            UK -> R.drawable.ic_region_flag_uk
            US -> R.drawable.ic_region_flag_us
            DE -> R.drawable.ic_region_flag_de
            FR -> R.drawable.ic_region_flag_fr
            AU -> R.drawable.ic_region_flag_au
            IE -> R.drawable.ic_region_flag_ie
            SE -> R.drawable.ic_region_flag_se
            IL -> R.drawable.ic_region_flag_il
            AE -> R.drawable.ic_region_flag_ae
            BH -> R.drawable.ic_region_flag_bh
            JO -> R.drawable.ic_region_flag_jo
            KW -> R.drawable.ic_region_flag_kw
            OM -> R.drawable.ic_region_flag_om
            QA -> R.drawable.ic_region_flag_qa
            SA -> R.drawable.ic_region_flag_sa
            AT -> R.drawable.ic_region_flag_at
            BE -> R.drawable.ic_region_flag_be
            NL -> R.drawable.ic_region_flag_nl
        }
        return ContextCompat.getDrawable(context, drawableId)
    }

    /**
     * JO and SA get five zeros, OM three, AE, BH, KW and QA four, and every other store an empty
     * string.
     */
    fun getZeroPadding(store: Store): String {
        return when (store) {
            JO, SA -> "00000"
            OM -> "000"
            AE, BH, KW, QA -> "0000"
            else -> ""
        }
    }

    /**
     * The order matters. appCurrency is cleared and customerStore is saved first, so the locale
     * read next comes from the new store through getStore. Lingver then applies it, and the facade
     * refresh and the analytics event come after.
     */
    fun switchStore(store: Store) {
        AppPreferences.getInstance(context).appCurrency = null
        AppPreferences.getInstance(context).customerStore = store.storeCode
        val locale = this.locale
        Lingver.getInstance().setLocale(context, locale)
        BoopiFacadeProvider.refresh()
        Analytics.getInstance(context).onStoreChanged(store.storeCode)
    }

    /**
     * Same lookup as autoPlayOrdinal, but on previousAutoplay, which only setVideoAutoPlayIndex
     * writes.
     */
    fun getPreviousAutoplayIndex(): Int {
        return VideoAutoPlayOption.values().firstOrNull {
            it.name == AppPreferences.getInstance(context.applicationContext).previousAutoplay
        }?.ordinal ?: 0
    }

    /**
     * Saves a snapshot into the previous-value preferences: the current location-prompt state, the
     * current darkMode as previousDarkMode, and the option at index as previousAutoplay.
     */
    fun setVideoAutoPlayIndex(index: Int) {
        val preferences = prefs
        preferences.putBoolean2(
            "PREVIOUS_GEOLOCATION_CONSENTED_KEY",
            shouldShowLocationPrompt(preferences.context).not()
        )
        preferences.previousDarkMode = preferences.darkMode
        // index must lie within VideoAutoPlayOption.values(), or the array access throws.
        preferences.previousAutoplay = VideoAutoPlayOption.values().get(index).name
    }

    fun trackStoreSelection(store: Store) {
        Analytics.trackStoreSelected(store.toString())
    }

    fun saveVideoAutoPlayOption(index: Int) {
        AppPreferences.getInstance(context.applicationContext).autoplay =
            VideoAutoPlayOption.values().get(index).name
    }

    fun setAnalyticsOptIn(optIn: Boolean) {
        AppPreferences.getInstance(context.applicationContext).isCheckoutShortcut = optIn
    }

    fun setMarketingEnabled(enabled: Boolean) {
        prefs.isClose = enabled
    }

    /**
     * Negative indices throw IllegalArgumentException; there is no upper bound check.
     */
    fun setSelectedCountryIndex(index: Int) {
        Preconditions.checkArgumentNonnegative(index)
        AppPreferences.getInstance(context.applicationContext).darkMode = index
    }

    fun setLocationConsent(consent: Boolean) {
        prefs.isDelete = consent
    }

    fun setCookieConsent(consent: Boolean) {
        AppPreferences.getInstance(context.applicationContext).isFilteredPlp = consent
    }

    fun updateNotifications() {
        LanvetroNotificationManager(context).updateLoginState(hasUsername())
    }

    fun setNotificationPermission(granted: Boolean) {
        setGeolocationConsent(context, granted)
    }

    fun getVideoAutoPlayOption(): VideoAutoPlayOption {
        return VideoAutoPlayOption.values().firstOrNull {
            it.name == AppPreferences.getInstance(context.applicationContext).autoplay
        } ?: VideoAutoPlayOption.WIFI_AND_DATA
    }

    /**
     * A metered flag passed by the caller always wins and returns false. Otherwise the saved
     * option decides. WIFI_ONLY also queries the live network, and MANUAL_PLAY videos never
     * autoplay under any option. Example: WIFI_AND_DATA with a non-MANUAL_PLAY video and
     * networkMetered false gives true.
     */
    fun shouldAutoPlay(videoType: VideoType, networkMetered: Boolean): Boolean {
        return when {
            networkMetered -> false
            else -> when (getVideoAutoPlayOption()) {
                VideoAutoPlayOption.WIFI_ONLY -> isNetworkMetered()
                    .not() && videoType != VideoType.MANUAL_PLAY
                VideoAutoPlayOption.NEVER -> false
                VideoAutoPlayOption.WIFI_AND_DATA -> videoType != VideoType.MANUAL_PLAY
            }
        }
    }

    fun getCurrency(): String {
        return PriceFormatter.getDefaultCurrency(context)
    }

    fun setPersonalisedAds(enabled: Boolean) {
        AppPreferences.getInstance(context.applicationContext).isSustainability = enabled
    }

    fun clearSession() {
        prefs.clearRcf()
    }

    /**
     * Joins the two values as "userName:password" and stores the Base64 of the
     * platform-default-charset bytes.
     */
    fun saveCredentials(userName: String, password: String) {
        val prefs = AppPreferences.getInstance(context)
        val credentials = "$userName:$password"
        // Base64.DEFAULT wraps lines and appends a trailing newline, so the saved string ends with
        // "\n".
        val base64Auth = Base64.encodeToString(credentials.toByteArray(), Base64.DEFAULT)
        prefs.setHashBrown3ds(base64Auth)
    }

    /**
     * Acts only when the chosen currency differs from the store default. Picking the default
     * changes nothing, so any appCurrency saved earlier stays as it is.
     */
    fun setCurrency(currency: String) {
        val defaultCurrency = PriceFormatter.getDefaultCurrency(context)
        if (defaultCurrency != currency) {
            prefs.appCurrency = currency
            BoopiFacadeProvider.getFacade(context).updateBasketCurrencyAndSave(currency, context)
        }
    }

    /**
     * The enabled flag is always saved, but the permission request and the callback hand-off
     * happen only when enabling.
     */
    fun updateNotificationPermission(enabled: Boolean, callback: BooleanCallback) {
        setNotificationsEnabled(enabled, context)
        if (enabled) {
            requestNotificationPermission(context, callback)
        }
    }

    fun setPinpointEnabled(enabled: Boolean) {
        prefs.isPinpoint = enabled
    }

    /**
     * Built fresh on each access, in the order CountryCache returns the regions.
     */
    val availableStores: List<Store>
        get() {
            val stores = mutableListOf<Store>()
            val countries = CountryCache.getAvailableRegions(context)
            for (country: String? in countries) {
                // Null codes and codes that Store.fromStoreCode does not recognise are both
                // skipped through continue.
                stores.add(Store.fromStoreCode(country ?: continue) ?: continue)
            }
            return stores
        }

    val isAuOrUs: Boolean get() {
        return if (getStore() == AU || getStore() == US) {
            true
        } else {
            false
        }
    }

    /**
     * Each store's list is fixed, except for the first group, whose single currency comes from the
     * store's locale. Example: UK gives Locale.UK and so "GBP". AU adds NZD only when
     * BrandUtils.isUsBrand() is true.
     */
    val currencies: List<String> get() {
        val store = getStore()
        return when (store) {
            UK, US, FR, DE, SE, IE, NL, AT, BE -> listOf(Currency.getInstance(locale).currencyCode)
            IL -> listOf("ILS", "USD")
            AU -> if (BrandUtils.isUsBrand()) listOf("AUD", "NZD") else listOf("AUD")
            AE -> listOf("AED")
            BH -> listOf("BHD")
            JO -> listOf("JOD")
            KW -> listOf("KWD")
            OM -> listOf("OMR")
            QA -> listOf("QAR")
            SA -> listOf("SAR")
        }
    }

    /**
     * Stores for which isMENA() is true get "ar" then "en", whatever the inner when says. Each
     * call returns a new mutable list, and index 0 is the fallback that getDefaultLanguage uses.
     */
    fun getLanguages(): List<String> {
        val store = getStore()
        return when {
            store.isMENA() -> mutableListOf("ar", "en")
            else -> when (store) {
                UK, AU, IE, US, IL, AE, BH, QA, OM, JO, SA, KW -> mutableListOf(Locale.ENGLISH.getLanguage())
                DE -> mutableListOf(Locale.GERMAN.getLanguage())
                FR -> mutableListOf(Locale.FRENCH.getLanguage())
                SE -> mutableListOf("sv")
                AT -> mutableListOf(Locale.GERMAN.getLanguage())
                BE -> mutableListOf(Locale.FRENCH.getLanguage())
                NL -> mutableListOf("nl")
            }
        }
    }

    /**
     * Gives the position of the current store in availableStores. It returns 0 both when the store
     * is first and when it is missing from the list.
     */
    fun getStoreIndex(): Int {
        var index = 0
        val selectedStore = getStore()
        for (store: Store in availableStores) {
            if (selectedStore == store) {
                return index
            }
            index++
        }
        return 0
    }

    val isPushEnabled: Boolean
        get() = AppPreferences.getInstance(context.applicationContext).isFilteredPlp

    /**
     * Reports the constructor-time snapshot, not the live isPinpoint preference.
     */
    val isEnabled: Boolean
        get() = enabledAtStart

    /**
     * Maps the current store to an IANA zone ID, with one zone per store.
     */
    fun getTimeZoneId(): String {
        return when (getStore()) {
            UK -> "Europe/London"
            US -> "America/New_York"
            DE -> "Europe/Berlin"
            FR -> "Europe/Paris"
            AU -> "Australia/Canberra"
            IE -> "Europe/Dublin"
            SE -> "Europe/Stockholm"
            IL -> "Asia/Jerusalem"
            AE -> "Asia/Dubai"
            BH -> "Asia/Bahrain"
            JO -> "Asia/Amman"
            KW -> "Asia/Kuwait"
            OM -> "Asia/Muscat"
            QA -> "Asia/Qatar"
            SA -> "Asia/Riyadh"
            AT -> "Europe/Vienna"
            BE -> "Europe/Brussels"
            NL -> "Europe/Amsterdam"
        }
    }

    val uriPrefix: String get() {
        return prefs.getStoreDetails(getStore().storeCode).uriPrefix
    }

    /**
     * Once customerStore is set, this is a plain lookup; the locale scan below runs only while it
     * is null.
     */
    fun getStore(): Store {
        if (prefs.customerStore != null) {
            // The double !! throws if the saved code does not map to a Store.
            return Store.fromStoreCode(prefs.customerStore!!)!!
        }

        // No saved store yet: pick the last system locale that maps to an available store
        var store = Store.UK
        val adjustedLocaleList = LocaleListCompat.getAdjustedDefault()
        for (index in 0 until adjustedLocaleList.size()) {
            val locale = adjustedLocaleList.get(index)
            val storeLocale = locale?.let { Store.fromLocale(it) }
            if (storeLocale != null) {
                // The store code is upper-cased before matching the CountryCache regions. Example:
                // a system list of fr-FR then de-DE, with both regions available, ends on DE.
                if (CountryCache.getAvailableRegions(context).contains(storeLocale.storeCode.uppercase())) {
                    store = storeLocale
                }
            }
        }
        // Saving here fixes the choice, so later calls take the branch above even if the system
        // locales change.
        AppPreferences.getInstance(context).customerStore = store.storeCode
        return Store.fromStoreCode(store.storeCode) ?: if (BrandUtils.isUsBrand()) Store.US else Store.UK
    }

    /**
     * Returns the override region for a locale name, matched ignoring case, or "" when there is no
     * match.
     */
    fun getRegionForLocale(name: String): String {
        val storesRegion = CountryCache.getOverrideRegion(context).regionOverride

        val regionMapping = storesRegion.find { it.locale.equals(name, ignoreCase = true) }
        return regionMapping?.region ?: ""
    }

    /**
     * Like getRegionForLocale, but with getDefaultLanguage as the fallback when no override
     * matches.
     */
    fun getLanguageForLocale(name: String): String {
        val storesRegion = CountryCache.getOverrideRegion(context).regionOverride
        val regionMapping = storesRegion.find { it.locale.equals(name, ignoreCase = true) }
        return regionMapping?.language ?: getDefaultLanguage()
    }

    fun getPreferredVersion(): Int {
        return AppPreferences.getInstance(context.applicationContext).previousDarkMode
    }

    /**
     * Turns Locale.toString into a hyphen tag, so "en_GB" becomes "en-GB". A locale with no
     * country, such as AT with an empty override region, prints as "de" and gives null.
     */
    fun getLocaleTag(): String? {
        return locale.toString().let {
            when {
                it.contains("_") -> it.replace("_", "-")
                else -> null
            }
        }
    }

    /**
     * Recomputed on every access. Stores in the middle group take their language from
     * getDefaultLanguage, so the resulting locale depends on the app and system language settings.
     */
    val locale: Locale get() {
        return when (getStore()) {
            UK -> Locale.UK
            US -> Locale.US
            DE -> Locale.GERMANY
            FR -> Locale.FRANCE
            AU -> Locale("en", "AU")
            IE -> Locale("en", "IE")
            SE -> Locale("sv", "SE")
            IL -> Locale("en", "IL")
            AE -> Locale(getDefaultLanguage(), "AE")
            BH -> Locale(getDefaultLanguage(), "BH")
            JO -> Locale(getDefaultLanguage(), "JO")
            KW -> Locale(getDefaultLanguage(), "KW")
            OM -> Locale(getDefaultLanguage(), "OM")
            QA -> Locale(getDefaultLanguage(), "QA")
            SA -> Locale(getDefaultLanguage(), "SA")
            // AT and BE look up the override mapping by store name. Without a match the region is
            // empty and the language falls back to getDefaultLanguage.
            AT -> Locale(
                getLanguageForLocale(
                    getStore().name
                ), getRegionForLocale(getStore().name)
            )

            BE -> Locale(
                getLanguageForLocale(
                    getStore().name
                ), getRegionForLocale(getStore().name)
            )

            NL -> Locale("nl", "NL")
        }
    }

    val appLanguage: String? get() {
        return AppPreferences.getInstance(context).appLanguage
    }

    /**
     * Picks the language in this order: the saved APP_LANGUAGE if the store offers it, then the
     * first system locale whose language the store offers, then the store's first language.
     * Example: store DE with system locales en-GB, de-DE gives "de".
     */
    fun getDefaultLanguage(): String {
        val systemLocales = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
        val languages = getLanguages()
        // the language picked in App settings (appLanguage, without its fallback), where the store has it
        prefs.getStringValue("com.lanvetro.app.APP_LANGUAGE")?.takeIf { languages.contains(it) }?.let { return it }
        for (i in 0 until systemLocales.size()) {
            val systemLanguage = systemLocales.get(i)?.language
            if (languages.contains(systemLanguage)) {
                return systemLanguage ?: languages[0]
            }
        }
        return languages[0]
    }

    val isOnboardingComplete: Boolean
        get() = AppPreferences.getInstance(context.applicationContext).isCheckoutShortcut

    fun isAnalyticsEnabled(): Boolean {
        return prefs.isClose
    }

    fun isMarketingOptedIn(): Boolean {
        return AppPreferences.getInstance(context.applicationContext).isSustainability
    }

    /**
     * The labels come in WIFI_AND_DATA, WIFI_ONLY, NEVER order. The indices a caller passes back
     * are treated as VideoAutoPlayOption ordinals.
     */
    fun getVideoAutoPlayLabels(): List<String> {
        return listOf(
            context.resources.getString(VideoAutoPlayOption.WIFI_AND_DATA.getStringId()),
            context.resources.getString(VideoAutoPlayOption.WIFI_ONLY.getStringId()),
            context.resources.getString(VideoAutoPlayOption.NEVER.getStringId())
        )
    }

    fun getCountryName(store: Store): String {
        return when (store) {
            UK -> context.getString(R.string.country_select_uk)
            US -> context.getString(R.string.country_select_us)
            DE -> context.getString(R.string.country_select_de)
            FR -> context.getString(R.string.country_select_fr)
            AU -> context.getString(R.string.country_select_au)
            IE -> context.getString(R.string.country_select_ie)
            SE -> context.getString(R.string.country_select_se)
            IL -> context.getString(R.string.country_select_il)
            AE -> context.getString(R.string.country_select_ae)
            BH -> context.getString(R.string.country_select_bh)
            JO -> context.getString(R.string.country_select_jo)
            KW -> context.getString(R.string.country_select_kw)
            OM -> context.getString(R.string.country_select_om)
            QA -> context.getString(R.string.country_select_qa)
            SA -> context.getString(R.string.country_select_sa)
            AT -> context.getString(R.string.country_select_aut)
            BE -> context.getString(R.string.country_select_bel)
            NL -> context.getString(R.string.country_select_nld)
        }
    }

    /**
     * Sorts by localised country name using plain String comparison, which is case-sensitive and
     * ignores locale collation rules.
     */
    val sortedStores: List<Store>
        get() = availableStores.sortedWith { storeName1, storeName2 ->
            val i18NCountryName1 = getCountryName(storeName1)
            val i18NCountryName2 = getCountryName(storeName2)
            compareValues(i18NCountryName1, i18NCountryName2)
        }
}
