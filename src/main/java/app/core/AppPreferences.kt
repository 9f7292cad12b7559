/*
 * Keeps the app's small persisted state in one private SharedPreferences file: customer identity
 * and tokens, UI settings, counters, cached CMS content and assorted flags. Most values are stored
 * under fixed string keys and read back with a default when the key is absent. Structured values
 * (app config, region override, product history, content slots, assets, addresses) are stored as
 * Gson JSON strings and parsed again on every read. Credentials go to SecurePrefs instead, and
 * saveCustomer writes the customer fields as a group. Callers obtain the single shared instance
 * through getInstance.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import com.lanvetro.app.Analytics
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.zalmelin.AppConfig
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.views.contentslot.ContentSlot
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.lanvetro.mobile.service.retro.model.forter.StoreDetails
import com.lanvetro.mobile.service.retro.service.MobileOverrideRegion
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import app.checkout2.NumberFormatter
import app.sync.Sync
import app.json.GsonHolder
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Some writes use commit(), which writes to disk synchronously and returns only when done, instead
 * of apply(), which writes in the background; the annotation silences the lint warning about
 * commit. Keep that split when adding setters, because values written with commit are on disk
 * before the call returns.
 */
@SuppressLint("ApplySharedPref")
class AppPreferences private constructor(
    val context: Context,
    preferences: SharedPreferences
) {

    /**
     * Every accessor below reads and writes only this one SharedPreferences file, named
     * com.lanvetro.app.PREFS and opened in getInstance.
     */
    private val preferences: SharedPreferences = preferences

    fun setViewPagerPosition(position: Int) {
        // Written with commit, so the saved position is on disk before this returns.
        preferences.edit().putInt("com.lanvetro.app.VIEW_PAGER_POSITION", position).commit()
    }

    var customerId: String?
        get() = preferences.getString("com.lanvetro.app.PREFS_CUSTOMER_ID", null)
        set(customerId) {
            preferences.edit().putString("com.lanvetro.app.PREFS_CUSTOMER_ID", customerId).apply()
        }



    var customerStore: String?
        get() = preferences.getString("com.lanvetro.app.PREFS_CUSTOMER_STORE", null)
        set(store) {
            preferences.edit().putString("com.lanvetro.app.PREFS_CUSTOMER_STORE", store).commit()
        }


    var customerType: String?
        get() = preferences.getString("com.lanvetro.app.PREFS_CUSTOMER_TYPE", null)
        set(type) {
            preferences.edit().putString("com.lanvetro.app.PREFS_CUSTOMER_TYPE", type).apply()
        }


    var customerFirstName: String?
        get() = preferences.getString("com.lanvetro.app.PREFS_CUSTOMER_FIRST_NAME", null)
        set(name) {
            preferences.edit().putString("com.lanvetro.app.PREFS_CUSTOMER_FIRST_NAME", name).apply()
        }

    var customerLastName: String?
        get() = preferences.getString("com.lanvetro.app.PREFS_CUSTOMER_LAST_NAME", null)
        set(name) {
            preferences.edit().putString("com.lanvetro.app.PREFS_CUSTOMER_LAST_NAME", name).apply()
        }

    // First and last name joined by a space, or null if either is missing
    val customerFullName: String? get() {
        val names = listOf(customerFirstName, customerLastName)
        return if (!names.contains(null)) names.joinToString(" ") else null
    }

    fun setCustomerNo(customerNo: String?) {
        preferences.edit().putString("com.lanvetro.app.PREFS_CUSTOMER_NO", customerNo).apply()
    }
    fun getCustomerNo(): String? = preferences.getString("com.lanvetro.app.PREFS_CUSTOMER_NO", null)

    fun saveCredentials(email: String, password: String, customer: Customer, userToken: String) {
        SecurePrefs.getInstance(context).setEmail(email)
        SecurePrefs.getInstance(context).setPassword(password)
        saveCustomer(customer, userToken)
    }

    fun clearCredentials() {
        SecurePrefs.getInstance(context).setPassword("")
        saveCustomer(null, null)
    }

    /**
     * Writes the customer's fields one by one, so readers on another thread can briefly see a mix
     * of old and new values. A null customer logs out: both names and the customer number are set
     * to null, while the customer id and user token are set to empty strings, which is enough for
     * isLoggedIn to return false. The gender index is only written when a customer is given, so it
     * keeps its old value after a logout.
     */
    fun saveCustomer(customer: Customer?, userToken: String?) {
        if (customer != null) {
            // The local customer store (read by notify-me) keeps the customer last read from the server.
            dd.AddressRepository.getInstance().saveCustomer(customer).onErrorComplete().subscribe()
            customerId = customer.customer_id
            setCustomerNo(customer.customer_no)
            customerFirstName = customer.first_name
            customerLastName = customer.last_name
            setUserToken(userToken)
            setGenderIndex(customer.gender)
        } else {
            customerFirstName = null
            customerLastName = null
            customerId = ""
            setCustomerNo(null)
            setUserToken("")
        }
    }


    fun setGenderIndex(index: Int) {
        preferences.edit().putInt("com.lanvetro.app.PREFS_GENDER_INDEX", index).apply()
    }

    //region App Config
    val appConfig: AppConfig get() {
        val appconfigJson = preferences.getString("com.lanvetro.app.APP_CONFIG", null)
            ?: return AppConfig()
        return Gson().fromJson(appconfigJson, AppConfig::class.java)
    }
    fun saveAppConfig(appConfig: AppConfig) {
        preferences.edit().putString("com.lanvetro.app.APP_CONFIG", Gson().toJson(appConfig)).commit()
    }

    //endregion


    //region Autoplay
    var autoplay: String?
        get() = preferences.getString("autoplay", null)
        set(autoplay) {
            preferences.edit().putString("autoplay", autoplay).apply()
        }

    var previousAutoplay: String?
        get() = preferences.getString("previousAutoplay", null)
        set(autoplay) {
            preferences.edit().putString("previousAutoplay", autoplay).apply()
        }

    var darkMode: Int
        get() = preferences.getInt("darkMode", AppCompatDelegate.MODE_NIGHT_NO)
        set(darkMode) {
            // Analytics gets true only for MODE_NIGHT_YES, so any other mode, including
            // follow-system, is reported as disabled. The report happens before the value is
            // stored.
            Analytics.getInstance(context.applicationContext).setDarkModeEnabled(darkMode == AppCompatDelegate.MODE_NIGHT_YES)
            preferences.edit().putInt("darkMode", darkMode).apply()
        }

    var previousDarkMode: Int
        get() = preferences.getInt("previousDarkMode", AppCompatDelegate.MODE_NIGHT_NO)
        set(darkMode) {
            preferences.edit().putInt("previousDarkMode", darkMode).apply()
        }

    // Helper
    fun putString2(key: String, value: String?) {
        preferences.edit().putString(key, value).commit()
    }
    fun putBoolean2(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).commit()
    }

    fun setHashBrown3ds(value: String) {
        preferences.edit().putString("hashBrown3ds", value).apply()
    }

    var isClose: Boolean
        get() = preferences.getBoolean("PREFS_CLOSE", false)
        set(value) {
            preferences.edit().putBoolean("PREFS_CLOSE", value).apply()
        }

    // BridaDor
    var bridaDorCustomerId: String?
        get() = preferences.getString("bridaDorCustomerId", null)
        set(customerId) {
            preferences.edit().putString("bridaDorCustomerId", customerId).apply()
        }

    fun getStringValue(key: String): String? = preferences.getString(key, null)


    var isUpdated: Boolean
        get() = preferences.getBoolean("PREFS_UPDATED", false)
        set(value) {
            preferences.edit().putBoolean("PREFS_UPDATED", value).apply()
        }


    var isDelete: Boolean
        get() = preferences.getBoolean("PREFS_DELETE", false)
        set(value) {
            preferences.edit().putBoolean("PREFS_DELETE", value).apply()
        }


    var isFilteredPlp: Boolean
        get() = preferences.getBoolean("PREFS_FILTERED_PLP", false)
        set(value) {
            preferences.edit().putBoolean("PREFS_FILTERED_PLP", value).apply()
        }

    var isCheckoutShortcut: Boolean
        get() = preferences.getBoolean("PREFS_CHECKOUT_SHORTCUT", false)
        set(value) {
            preferences.edit().putBoolean("PREFS_CHECKOUT_SHORTCUT", value).apply()
        }

    var isPinpoint: Boolean
        get() = preferences.getBoolean("PREFS_PINPOINT", false)
        set(value) {
            preferences.edit().putBoolean("PREFS_PINPOINT", value).apply()
        }

    var profileStepNav: String?
        get() = preferences.getString("PREFS_PROFILE_STEP_NAV", "")
        set(value) {
            preferences.edit().putString("PREFS_PROFILE_STEP_NAV", value).apply()
        }

    var profileStepDate: String?
        get() = preferences.getString("PREFS_PROFILE_STEP_DATE", "")
        set(value) {
            preferences.edit().putString("PREFS_PROFILE_STEP_DATE", value).apply()
        }

    /**
     * Defaults to 2 when no mode has been stored.
     */
    var plpMode: Int
        get() = preferences.getInt("com.lanvetro.app.PREFS_PLP_MODE", 2)
        set(value) {
            preferences.edit().putInt("com.lanvetro.app.PREFS_PLP_MODE", value).apply()
        }

    var isSustainability: Boolean
        get() = preferences.getBoolean("sustainability", false)
        set(value) {
            // Analytics is told about the new value before it is persisted, the same order used by
            // the darkMode setter.
            Analytics.getInstance(context.applicationContext).setSustainabilityEnabled(value)
            preferences.edit().putBoolean("sustainability", value).apply()
        }

    var isStepChallengeProfile: Boolean
        get() = preferences.getBoolean("PREFS_STEP_CHALLENGE_PROFILE", false)
        set(value) {
            preferences.edit().putBoolean("PREFS_STEP_CHALLENGE_PROFILE", value).apply()
        }

    /** Set once the customer changes the password, until the profile menu has said so. */
    var isPasswordUpdated: Boolean
        get() = preferences.getBoolean("PREFS_PASSWORD_UPDATED", false)
        set(value) {
            preferences.edit().putBoolean("PREFS_PASSWORD_UPDATED", value).apply()
        }

    var stepChallengeUid: String?
        get() = preferences.getString("PREFS_STEP_CHALLENGE_UID", "")
        set(value) {
            preferences.edit().putString("PREFS_STEP_CHALLENGE_UID", value).apply()
        }

    var liveChallengeJoined: String?
        get() = preferences.getString("PREFS_LIVE_CHALLANGE_JOINED", "")
        set(value) {
            preferences.edit().putString("PREFS_LIVE_CHALLANGE_JOINED", value).apply()
        }

    var analyticsLastReportedStepCount: Int
        get() = preferences.getInt("PREFS_ANALYTICS_LAST_REPORTED_STEP_COUNT", 0)
        set(value) {
            preferences.edit().putInt("PREFS_ANALYTICS_LAST_REPORTED_STEP_COUNT", value).apply()
        }

    fun setCurrentCheckoutCount(checkoutCount: Int) {
        preferences.edit().putInt("PREFS_CURRENT_CHECKOUT_COUNT", checkoutCount).apply()
    }

    fun getCurrentCheckoutCount(): Int {
        return preferences.getInt("PREFS_CURRENT_CHECKOUT_COUNT", 0)
    }

    fun setUnreadMessageCount(count: Int) {
        preferences.edit().putInt("UNREAD_MESSAGE_COUNT", count).apply()
    }

    fun getUnreadMessageCount(): Int = preferences.getInt("UNREAD_MESSAGE_COUNT", 0)

    // region shop tab
    fun setShopTab(tab: Int) {
        preferences.edit().putInt("com.lanvetro.app.PREFS_SHOP_TAB", tab).apply()
    }

    fun getShopTab(): Int = preferences.getInt("com.lanvetro.app.PREFS_SHOP_TAB", 0)

    /**
     * The first call stores 1, and each later call stores the old count plus one. The read and the
     * write are separate steps, so two threads calling at the same time can both store the same
     * number.
     */
    fun incrementSessionCount() {
        when {
            preferences.contains("com.lanvetro.app.SESSION_COUNT") -> {
                val oldCount = preferences.getInt("com.lanvetro.app.SESSION_COUNT", 0)
                preferences.edit().putInt("com.lanvetro.app.SESSION_COUNT", oldCount + 1).apply()
            }
            !preferences.contains("com.lanvetro.app.SESSION_COUNT") -> {
                preferences.edit().putInt("com.lanvetro.app.SESSION_COUNT", 1).apply()
            }
        }
    }

    fun getSessionCount(): Int = preferences.getInt("com.lanvetro.app.SESSION_COUNT", 0)

    var appCurrency: String?
        get() = preferences.getString("com.lanvetro.app.APP_CURRENCY", null)
        set(currency) {
            preferences.edit().putString("com.lanvetro.app.APP_CURRENCY", currency).apply()
        }

    /**
     * The language picked in App settings. Falls back to the device's current language when none is stored.
     */
    var appLanguage: String?
        get() = preferences.getString("com.lanvetro.app.APP_LANGUAGE", Locale.getDefault().language)
        set(language) {
            preferences.edit().putString("com.lanvetro.app.APP_LANGUAGE", language).apply()
        }

    val availableRegions: List<String> get() {
        // With nothing saved, this returns the UK store code alone. Saving an empty list stores an
        // empty string, which reads back as a list holding one empty string, because split on ""
        // returns [""].
        val regions = preferences.getString("com.lanvetro.app.AVAILABLE_REGIONS", null) ?: return listOf(Store.UK.storeCode)
        return regions.split(",")
    }


    /**
     * Writes the codes as one comma-separated string (["gb","fr"] becomes "gb,fr") with commit, so
     * availableRegions can split it again. Codes must not contain commas themselves.
     */
    fun saveAvailableRegions(availableRegions: List<String>) {
        val sb = StringBuilder()
        availableRegions.forEach {
            sb.append(it)
            if (it != availableRegions.last()) sb.append(",")
        }
        preferences.edit().putString("com.lanvetro.app.AVAILABLE_REGIONS", sb.toString()).commit()
    }

    // user-token
    fun setUserToken(value: String?) {
        preferences.edit().putString("com.lanvetro.app.PREFS_USER_TOKEN", value).apply()
    }

    fun getUserToken(): String? = preferences.getString("com.lanvetro.app.PREFS_USER_TOKEN", null)

    // Logged in when both a customer id and a user token are stored
    val isLoggedIn: Boolean get() = !customerId.isNullOrEmpty() && !getUserToken().isNullOrEmpty()

    // guest-token
    fun setGuestToken(value: String?) {
        preferences.edit().putString("com.lanvetro.app.PREFS_GUEST_TOKEN", value).apply()
    }

    fun setNotifyMePressed(value: Boolean) {
        // Goes through putBoolean2, so it is committed synchronously, unlike most flags here.
        putBoolean2("com.lanvetro.app.PREFS_USER_PRESSED_NOTIFY_ME", value)
    }

    fun isNotifyMePressed(): Boolean {
        return getBooleanValue("com.lanvetro.app.PREFS_USER_PRESSED_NOTIFY_ME", false)
    }

    fun setEmptiedCartThisSession(value: Boolean) {
        putBoolean2("com.lanvetro.app.PREFS_USER_EMPTIED_CART_THIS_SESSION", value)
    }

    fun isEmptiedCartThisSession(): Boolean {
        return getBooleanValue("com.lanvetro.app.PREFS_USER_EMPTIED_CART_THIS_SESSION", false)
    }

    fun getBooleanValue(key: String, default: Boolean): Boolean {
        return preferences.getBoolean(key, default)
    }

    // home-basket-timestamp
    var homeBasketTimestamp: Long
        get() = preferences.getLong("com.lanvetro.app.PREFS_HOME_BASKET_TIMESTAMP", 0L)
        set(value) {
            preferences.edit().putLong("com.lanvetro.app.PREFS_HOME_BASKET_TIMESTAMP", value).apply()
        }


    fun setCurrentAppRatingValue(value: Int) {
        preferences.edit().putInt("com.lanvetro.app.PREFS_CURRENT_APP_RATING", value).commit()
    }

    fun getCurrentAppRating(): Int? {
        val value = preferences.getInt("com.lanvetro.app.PREFS_CURRENT_APP_RATING", 0)
        // Clamps the stored value into 1..5 unless it is negative. For example, 7 gives 5, 3 gives
        // 3, 0 or an unset key gives 1, and -1 gives null.
        return if (value < 0) null else max(1, min(value, 5))
    }

    fun touchSignInTime() {
        // The first of the two writes stores the value already there; only the second one, the
        // current epoch milliseconds, ends up saved.
        val previousDate = preferences.getLong("PREFS_CURRENT_SIGN_IN_TIME", 0L)
        preferences.edit().putLong("PREFS_CURRENT_SIGN_IN_TIME", previousDate).apply()
        preferences.edit().putLong("PREFS_CURRENT_SIGN_IN_TIME", System.currentTimeMillis()).apply()
    }

    fun getCurrentSignInDate(): String? {
        val current = preferences.getLong("PREFS_CURRENT_SIGN_IN_TIME", 0L)
        // 0 is the default for an unset key, so a zero timestamp means no sign-in has been
        // recorded.
        if (current == 0L) return null
        return NumberFormatter.formatDisplayDate(Calendar.getInstance().apply { timeInMillis = current }, context)
    }

    fun setJwtTokenExpireTime(value: Long) {
        preferences.edit().putLong("com.lanvetro.app.PREFS_JWT_TOKEN_EXPIRE_TIME", value).commit()
    }

    fun addToProductHistory(productBarcode: String?) {
        // Only barcodes that split on "-" into exactly three parts are recorded; null or any other
        // shape is ignored. The history is kept per store through getProductHistoryKey, so
        // customerStore must already be set.
        productBarcode ?: return

        val info = productBarcode.split("-")
        if (info.count() != 3)
            return

        val gson = Gson()
        val input = preferences.getString(getProductHistoryKey(), "[]") ?: "[]"
        val oldHistoryList = gson.fromJson<ArrayList<String>>(input, object : TypeToken<ArrayList<String>>() {}.type)
        val updatedList = if (!oldHistoryList.contains(productBarcode))
            // A new barcode is inserted at the front. subList runs after apply, so the size
            // includes the new entry: a list of 10 grows to 11 and is cut back to its first 10,
            // dropping the oldest.
            oldHistoryList.apply {
                add(0, productBarcode)
            }.subList(0, min(oldHistoryList.size, 10))
        else {
            // A barcode already in the list trades places with the current first entry, so that
            // entry moves to the barcode's old slot rather than shifting down. The list keeps the
            // same length.
            Collections.swap(oldHistoryList, oldHistoryList.indexOf(productBarcode), 0)
            oldHistoryList
        }

        preferences.edit().putString(getProductHistoryKey(), gson.toJson(updatedList)).apply()
        // Starts a sync after each change so the updated history is picked up.
        Sync.instance.run()
    }

    /**
     * Returns the history for the current store, newest first, as a freshly parsed list that
     * callers may change without affecting what is stored.
     */
    val productHistory: ArrayList<String> get() {
        val gson = Gson()
        val input = preferences.getString(getProductHistoryKey(), "[]") ?: "[]"
        return gson.fromJson(input, object : TypeToken<ArrayList<String>>() {}.type)
    }

    fun getProductHistoryKey(): String {
        // The !! throws NullPointerException if no store has been saved. When the saved code
        // matches no Store, the Kotlin template puts the text "null" in place of the code.
        val storeCode = customerStore!!
        val store = Store.fromStoreCode(storeCode) // Get the store for the saved store code in app prefs
        return "com.lanvetro.app.PREFS_PRODUCT_HISTORY_LIST_${store?.storeCode}"
    }

    /**
     * Returns whether the customer had already opted in, and records an opt-in in either case. The
     * first call returns false and every later call returns true.
     */
    fun markOptedInToNotifications(): Boolean {
        val opt = preferences.getBoolean("PREFS_OPTED_IN_TO_NOTIFICATIONS", false)
        if (opt) {
            return true
        }
        preferences.edit().putBoolean("PREFS_OPTED_IN_TO_NOTIFICATIONS", true).apply()
        return false
    }

    // region content slots manipulation

    fun addContentSlot(contentSlot: ContentSlot, expiryDate: Date) {
        // The new slot is added only when no cached slot shares its id. A duplicate id leaves the
        // existing entry, including its expiry date, unchanged.
        val list = getContentSlots()
        if (list.none { it.id == contentSlot.id }) {
            contentSlot.dateToExpireFromDisk = expiryDate
            list.add(contentSlot)
            saveContentSlots(list)
        }
    }

    fun getContentSlotById(contentSlotId: String): ContentSlot? {
        return getContentSlots().firstOrNull { it.id == contentSlotId }
    }

    /**
     * Keeps only slots whose expiry date is still in the future. Slots with no expiry date, or
     * with an expiry date at or before now, are dropped.
     */
    fun getContentSlots(): ArrayList<ContentSlot> {
        val cmsCachedSlots = preferences.getString("com.lanvetro.app.CONTENT_SLOTS_IN_DISK", "[]")
        val slotsFromDisk: List<ContentSlot> = Gson().fromJson(cmsCachedSlots, object : TypeToken<List<ContentSlot>>() {}.type)
        val slots = ArrayList<ContentSlot>()
        slotsFromDisk.forEach {
            val dateToExpireFromDisk = it.dateToExpireFromDisk
            if (dateToExpireFromDisk != null) {
                val now = Calendar.getInstance()
                val cacheValidDate = Calendar.getInstance()
                cacheValidDate.time = dateToExpireFromDisk
                if (now.before(cacheValidDate)) {
                    slots.add(it)
                }
            }
        }
        // Rewrites the stored list whenever anything was dropped, so reading also cleans up
        // expired entries.
        if (slotsFromDisk.size != slots.size) {
            saveContentSlots(slots)
        }
        return ArrayList(slots) // return a new array list not the existing list
    }

    fun saveContentSlots(slots: List<ContentSlot>) {
        // Writes with GsonHolder's shared Gson while reads use a plain Gson(), so the stored JSON
        // must stay readable by both.
        preferences.edit().putString("com.lanvetro.app.CONTENT_SLOTS_IN_DISK", GsonHolder.instance().gson.toJson(slots)).commit()
    }

    fun clearContentSlots() {
        saveContentSlots(emptyList())
    }
    // endregion

    // region image assets manipulation

    fun addAsset(asset: ContentAssetResult, expiryDate: Date) {
        // Works like addContentSlot: the asset is added only if no cached asset has the same id,
        // and only then is its expiry date set.
        val list = getAssets()
        if (list.none { it.getId() == asset.getId() }) {
            asset.setDateToExpireFromDisk(expiryDate)
            list.add(asset)
            saveAssets(list)
        }
    }

    fun getAssetById(assetId: String): ContentAssetResult? {
        return getAssets().firstOrNull { it.getId() == assetId }
    }

    /**
     * Uses the same expiry filter and write-back as getContentSlots, but on the separate assets
     * key.
     */
    fun getAssets(): ArrayList<ContentAssetResult> {
        val cmsCachedAssets = preferences.getString("com.lanvetro.app.ASSETS_IN_DISK", "[]")
        val assetsFromDisk: List<ContentAssetResult> = Gson().fromJson(cmsCachedAssets, object : TypeToken<List<ContentAssetResult>>() {}.type)
        val assets = ArrayList<ContentAssetResult>()
        assetsFromDisk.forEach {
            val dateToExpireFromDisk = it.getDateToExpireFromDisk()
            if (dateToExpireFromDisk != null) {
                val now = Calendar.getInstance()
                val cacheValidDate = Calendar.getInstance()
                cacheValidDate.setTime(dateToExpireFromDisk)
                if (now.before(cacheValidDate)) {
                    assets.add(it)
                }
            }
        }
        if (assetsFromDisk.size != assets.size) {
            saveAssets(assets)
        }
        return ArrayList(assets) // return a new array list not the existing list
    }

    fun saveAssets(assets: List<ContentAssetResult>) {
        preferences.edit().putString("com.lanvetro.app.ASSETS_IN_DISK", GsonHolder.instance().gson.toJson(assets)).commit()
    }

    fun clearAssets() {
        saveAssets(emptyList())
    }
    // endregion

    // region click-collect address manipulation

    fun saveClickCollectAddress(address: OrderAddress?) {
        // Gson turns a null address into the JSON text "null", which getClickCollectAddress reads
        // back as null.
        preferences.edit().putString("com.lanvetro.app.PERSISTED_ADDRESS_CLICK_COLLECT", Gson().toJson(address)).apply()
    }

    fun getClickCollectAddress(): OrderAddress? {
        return try {
            // When nothing is stored, the default "" makes Gson return null. Malformed JSON is
            // also turned into null by the catch below.
            Gson().fromJson(preferences.getString("com.lanvetro.app.PERSISTED_ADDRESS_CLICK_COLLECT", ""), OrderAddress::class.java)
        } catch (jse: JsonParseException) {
            null
        }
    }
    // endregion

    // region prompts and notifications
    fun isPushNotifications() = preferences.getBoolean("com.lanvetro.app.PREFS_PUSH_NOTIFICATIONS", true)
    fun setPushNotifications(value: Boolean) {
        preferences.edit().putBoolean("com.lanvetro.app.PREFS_PUSH_NOTIFICATIONS", value).commit()
    }

    fun isNotificationPromptShown() = preferences.getBoolean("com.lanvetro.app.NOTIFICATION_PROMPT_SHOWN", false)
    fun setNotificationPromptShown(value: Boolean) = preferences.edit().putBoolean("com.lanvetro.app.NOTIFICATION_PROMPT_SHOWN", value).apply()

    fun isLocationPromptShown() = preferences.getBoolean("com.lanvetro.app.LOCATION_PROMPT_SHOWN", false)
    fun setLocationPromptShown(value: Boolean) = preferences.edit().putBoolean("com.lanvetro.app.LOCATION_PROMPT_SHOWN", value).apply()

    fun setPaymentOptionShouldBeList(value: Boolean) = preferences.edit().putBoolean("com.lanvetro.app.PAYMENT_OPTION_SHOULD_BE_LIST", value).apply()
    /**
     * Reports whether the list-or-not choice has ever been saved, separately from its value;
     * clearPaymentOptionPreference makes this false again.
     */
    fun hasPaymentOptionPreference() = preferences.contains("com.lanvetro.app.PAYMENT_OPTION_SHOULD_BE_LIST")
    fun clearPaymentOptionPreference() = preferences.edit().remove("com.lanvetro.app.PAYMENT_OPTION_SHOULD_BE_LIST").apply()

    fun isInAppConfigList(id: String) : Boolean {
        // Parses the whole app config on each call and checks whether the id is in its
        // nonClothingItemIds list.
        var c = appConfig.nonClothingItemIds
        var indexOf = c.indexOf(id)
        return indexOf != -1
    }

    fun getSecureCredential(): String = SecurePrefs.getInstance(context).getCredential()


    fun addRcfSlotId(rcfSlotId: String) {
        // Ids are appended to a comma-separated string in the order added. Duplicates are kept,
        // and the write is committed synchronously.
        val slots = preferences.getString("PREFS_RCF", null)
        val newSlots = if (slots.isNullOrEmpty()) rcfSlotId else "$slots,$rcfSlotId"
        preferences.edit().putString("PREFS_RCF", newSlots).commit()
    }

    /**
     * Returns null when no id has been added, or after clearRcf.
     */
    fun getRcfSlots() = preferences.getString("PREFS_RCF", null)?.split(",")

    fun clearRcf() {
        preferences.edit().remove("PREFS_RCF").commit()
    }

    fun getStoreDetails(storeCode: String): StoreDetails {
        // The store code is used directly as the key, but saveStoreDetails lowercases its key, so
        // callers must pass the code in lowercase to find saved details. A missing key gives an
        // empty string to StoreDetails.
        val storeJson = preferences.getString(storeCode, "")
        return StoreDetails(storeJson!!)
    }

    fun saveStoreDetails(storeDetails: StoreDetails, storeId: String) {
        // Stored under the lowercased store id using the default locale, as the toString form of
        // the StoreDetails.
        preferences.edit().putString(storeId.lowercase(Locale.getDefault()), storeDetails.toString()).apply()
    }

    /**
     * Returns a default MobileOverrideRegion when no override is saved; otherwise the JSON is
     * parsed on each access.
     */
    val mobileOverrideRegion: MobileOverrideRegion get() {
        val json = preferences.getString("PREFS_REGION_OVERRIDE", null)
        json ?: return MobileOverrideRegion()
        return Gson().fromJson(json, MobileOverrideRegion::class.java)
    }

    fun saveRegionOverride(regionOverride: MobileOverrideRegion) {
        preferences.edit()
            .putString("PREFS_REGION_OVERRIDE", Gson().toJson(regionOverride))
            .commit()
    }

    // endregion
    companion object {
        /**
         * Created lazily by getInstance and kept for the life of the process.
         */
        private var instance: AppPreferences? = null

        /**
         * Held only in memory: it starts as an empty string in each process and is never written
         * to the preferences file.
         */
        var sessionValue: String = ""

        /**
         * The check and the creation are not synchronized. The context from the first call is the
         * one held from then on, because later calls return the existing instance and ignore their
         * context.
         */
        fun getInstance(context: Context): AppPreferences {
            if (instance == null) {
                val preferences = context.getSharedPreferences("com.lanvetro.app.PREFS", Context.MODE_PRIVATE)
                this.instance = AppPreferences(context, preferences)
            }
            return this.instance!!
        }
    }
}
