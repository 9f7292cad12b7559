/*
 * Downloads per-country phone number settings as a JSON content asset, caches the raw JSON in app
 * preferences, and reads back the entry for the current store. loadPhoneNumberInfo finds nothing
 * until fetchAppMobileCodes has stored the data, and it sets the local number length on the match
 * from storeSizeFor. Two helpers convert formatted numbers between a leading-plus and a
 * trailing-plus layout.
 */
package app.checkout2

import android.content.Context
import app.core.AppPreferences
import api.BoopiFacadeProvider
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.PhoneNumberInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Locale

class PhoneNumbers {
    companion object {
        /**
         * Emits only completion: the JSON is saved as a side effect, and onErrorComplete turns any
         * fetch error into completion, so callers never see a failure and the previously cached
         * JSON stays.
         */
        fun fetchAppMobileCodes(context: Context) =
            BoopiFacadeProvider.getFacade(context).getContentAsset("app_mobile_codes")
                .map { extractJsonData(it) }
                .doOnSuccess { jsonStr -> persistCodes(context, jsonStr) }
                .ignoreElement()
                .onErrorComplete()

        private fun extractJsonData(result: ContentAssetResult): String {
            return result.c_JSONData
        }

        private fun persistCodes(context: Context, jsonString: String) {
            savePhoneNumberInfo(context, jsonString)
        }

        /**
         * Lowercases the argument and checks it against the AE and SA store codes: a match gives
         * 9, any other country gives 8.
         */
        fun storeSizeFor(country: String): Int {
            val addSize = mutableListOf(Store.AE.storeCode, Store.SA.storeCode).contains(country.lowercase(
                Locale.getDefault()))
            return if (addSize) 9 else 8
        }

        /**
         * Returns null when nothing is cached or no entry matches; the nnSize set on the match
         * changes only the freshly parsed object, not the stored JSON.
         */
        fun loadPhoneNumberInfo(context: Context): PhoneNumberInfo? {
            var phoneNumberInfo: PhoneNumberInfo? = null
            var phoneNumberInfoList: ArrayList<PhoneNumberInfo>? = null
            val currentCountryCode = SettingsRepo(context).getStore().storeCode.uppercase(
                Locale.getDefault()
            )
            val phoneNumberInfoListString = AppPreferences.getInstance(context).getStringValue(
                "PREFS_LANVETRO_PHONE_NUMBERS_INFO"
            )
            if (phoneNumberInfoListString != null) {
                // The TypeToken keeps the generic list type that erasure would otherwise drop, so
                // Gson builds PhoneNumberInfo elements.
                val type = object : TypeToken<ArrayList<PhoneNumberInfo?>?>() {}.type
                phoneNumberInfoList = Gson()
                    .fromJson<ArrayList<PhoneNumberInfo>>(phoneNumberInfoListString, type)
            }

            if (phoneNumberInfoList != null) {
                for (aPhoneNumberInfo in phoneNumberInfoList) {
                    val aCountryCode = aPhoneNumberInfo.countryLocaleCode

                    // Exact, case-sensitive match against the uppercased store code; the first
                    // match wins.
                    if (aCountryCode == currentCountryCode) {
                        phoneNumberInfo = aPhoneNumberInfo
                        phoneNumberInfo.nnSize = storeSizeFor(currentCountryCode)
                        break
                    }
                }
            }
            return phoneNumberInfo
        }

        /**
         * The JSON is stored unchecked and is parsed only when loadPhoneNumberInfo reads it.
         */
        private fun savePhoneNumberInfo(context: Context, jsonString: String) {
            AppPreferences.getInstance(context)
                .putString2("PREFS_LANVETRO_PHONE_NUMBERS_INFO", jsonString)
        }

        /**
         * Null or non-numeric text yields the default, e.g. "12" gives 12 and "1a" gives
         * defaultValue.
         */
        fun parseIntOrDefault(value: String?, defaultValue: Int): Int {
            return value?.toIntOrNull() ?: defaultValue
        }

        /**
         * Moves a trailing '+' to the front and reverses the order of the three space-separated parts,
         * e.g. "050 44-505 232+" to "+232 44-505 050"
         */
        fun normalizeToPlusPrefix(value: String?): String? {
            if (value.isNullOrEmpty()) return null
            val parts = value.split(" ")
            // Splitting is on single spaces, so doubled spaces produce extra empty parts and the
            // count check rejects the value.
            if (parts.size != 3
            ) {
                return null
            }
            var result: String? = value
            // A value that already starts with '+' is returned unchanged; one with '+' at neither
            // end gives null.
            if (value[0] != '+') {
                if (value[value.length - 1] == '+') {
                    try {
                        val countryCode = parts[2].substring(0, parts[2].length - 1)
                        result = String.format("+%s %s %s", countryCode, parts[1], parts[0])
                    } catch (e: IndexOutOfBoundsException) {
                        return null
                    }
                } else {
                    return null
                }
            }
            return result
        }

        /**
         * Moves a leading '+' to the end and reverses the order of the three space-separated parts,
         * e.g. "+232 44-505 050" to "050 44-505 232+"
         */
        fun normalizeTrailingPlus(value: String?): String? {
            if (value.isNullOrEmpty()) return null
            val parts = value.split(" ")
            if (parts.size != 3) {
                return null
            }
            // A value already in trailing form is returned as is; otherwise the leading '+' is
            // dropped from the first part before the parts are reversed.
            if (value[value.length - 1] == '+') {
                return value
            } else if (value[0] == '+') {
                val countryCode = parts[0].substring(1)
                return String.format("%s %s %s+", parts[2], parts[1], countryCode)
            }
            return null
        }
    }
}
