/*
 * Keeps process-wide country data in memory: country lists, field infos, and a string map that
 * expires 15 minutes after it is stored. The same companion also reads and writes regions, the
 * region override and the app config through the AppPreferences singleton, and returns a default
 * when the context is null. The last-refresh timestamp set by callers decides whether
 * refreshStartupIfStale fetches the config again. All of this state lives only in memory, so it
 * starts empty in each new process.
 */
package app.core

import android.content.Context
import common.DeeplinkRepo
import com.lanvetro.app.zalmelin.AppConfig
import com.lanvetro.app.home.profile.addressbook.models.CountryFieldInfo
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.shop.plp.menu.MenuViewModel
import com.lanvetro.app.startup.StartupRepo
import com.lanvetro.app.startup.StartupViewModel
import com.lanvetro.mobile.service.retro.model.Country
import com.lanvetro.mobile.service.retro.service.MobileOverrideRegion
import java.util.concurrent.TimeUnit

/**
 * In-memory cache of country data, plus access to the stored regions, region override and app config.
 */
class CountryCache {

    /**
     * Named companion, so callers reach every member as CountryCache.member without an instance,
     * and all callers share the fields below.
     */
    companion object CountryCacheAccessor {

        /**
         * Null means nothing is cached; clearCache puts both lists back to null.
         */
        private var countries: List<Country?>? = null
        private var countryFieldInfos: List<CountryFieldInfo?>? = null

        /** Time after which [cachedDataMap] is no longer returned. */
        private var countriesExpiryTime: Long = 0L
        /**
         * Only cacheData writes this, and it also moves the expiry forward.
         */
        private var cachedDataMap: HashMap<String?, String?>? = null
        /**
         * Stays 0 until setLastRefreshTimeValue is called, so the first refreshStartupIfStale call
         * always refreshes.
         */
        private var lastRefreshTime: Long = 0

        // region AppPreferences Data
        fun getAvailableRegions(context: Context?): List<String?> {
            // With no context, the preferences cannot be read, so this falls back to a one-item
            // list holding the UK store code.
            if (context == null) return listOf(Store.UK.storeCode)
            return AppPreferences.getInstance(context).availableRegions
        }

        fun saveAvailableRegions(
            context: Context?,
            availableRegions: List<String>,
        ) {
            // A null context drops the save silently.
            if (context == null) return
            AppPreferences.getInstance(context).saveAvailableRegions(availableRegions)
        }

        fun getOverrideRegion(context: Context?): MobileOverrideRegion {
            if (context == null) return MobileOverrideRegion()
            return AppPreferences.getInstance(context).mobileOverrideRegion
        }

        fun saveOverrideRegion(
            context: Context?,
            overrideRegion: MobileOverrideRegion,
        ) {
            if (context == null) return
            AppPreferences.getInstance(context).saveRegionOverride(overrideRegion)
        }

        fun getAppConfig(context: Context?): AppConfig {
            if (context == null) return AppConfig()
            return AppPreferences.getInstance(context).appConfig
        }

        fun saveAppConfig(
            context: Context?,
            appConfig: AppConfig,
        ) {
            if (context == null) return
            AppPreferences.getInstance(context).saveAppConfig(appConfig)
        }
        // endregion

        fun setLastRefreshTimeValue(lastValue: Long) {
            lastRefreshTime = lastValue
        }

        fun getLastRefreshTimeValue(): Long = lastRefreshTime

        /**
         * Sets the menu asset id and the last fetch time held on MenuViewModel's companion back to
         * null.
         */
        fun clearMenuState() {
            MenuViewModel.apply {
                menuAssetId = null
                lastFetchTime = null
            }
        }

        /**
         * Clears only the two lists; cachedDataMap and its expiry stay as they were.
         */
        fun clearCache() {
            setCachedCountries(null)
            setCachedCountryFieldInfos(null)
        }

        fun setCachedCountries(countries: List<Country?>?) {
            this.countries = countries
        }

        fun getCachedCountries(): List<Country?>? = countries

        fun setCachedCountryFieldInfos(countryFieldInfos: List<CountryFieldInfo?>?) {
            this.countryFieldInfos = countryFieldInfos
        }

        fun getCachedCountryFieldInfos(): List<CountryFieldInfo?>? = countryFieldInfos

        /**
         * Each call restarts the 15-minute window, even when the map is null. For example, a call
         * at 1,000,000 ms sets the expiry to 1,900,000.
         */
        fun cacheData(cachedDataMap: HashMap<String?, String?>?) {
            countriesExpiryTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(15)
            this.cachedDataMap = cachedDataMap
        }

        fun getCachedDataIfFresh(): HashMap<String?, String?>? {
            // Before any cacheData call the expiry is 0, so this returns null. At exactly the
            // expiry millisecond the map is still returned.
            if (countriesExpiryTime < System.currentTimeMillis()) return null
            return cachedDataMap
        }

        /**
         * 900_000 ms is the same 15 minutes. For example, a last refresh at 1,000,000 and a
         * current time of 1,900,001 trigger a refresh. This method does not update lastRefreshTime
         * itself.
         */
        fun refreshStartupIfStale(context: Context) {
            // Refresh once the last refresh is more than 15 minutes old.
            if (getLastRefreshTimeValue() + 900_000 < System.currentTimeMillis()) {
                // Builds a new StartupViewModel with fresh repos on each stale call and asks for
                // the config with true.
                StartupViewModel(StartupRepo(context), SettingsRepo(context), DeeplinkRepo(context)).getConfig(true)
            }
        }
    }
}
