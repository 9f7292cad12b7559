/*
 * Wraps the per-build app configuration read from JSON through Gson keys, and turns store-specific
 * choices into plain strings. Each per-store getter picks a field by Store and falls back to a
 * shared or UK value when the specific one is missing or empty. getStoreUrl first consults the
 * country cache and only then builds a url from shareUrl or menaShareUrl by brand and store,
 * reading the locale for MENA stores. BRAND is a compile-time constant, so every brand check takes
 * the same path within one build.
 */
package app.config

import android.content.Context
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.google.gson.annotations.SerializedName
import app.core.CountryCache

// Brand this build targets.
private const val BRAND = "alphabrand"

/**
 * Each SerializedName gives the JSON key a field is filled from; most fields are private and
 * reached only through the getters below, and the key forterId fills forterKey.
 */
data class AppConfigLocal(
    @SerializedName("apiKey")
    private var apiKey: String,
    @SerializedName("channel")
    var channel: String,
    @SerializedName("basePath")
    private var basePath: String,
    @SerializedName("menaBasePath")
    private var menaBasePath: String,
    @SerializedName("publicWebsite")
    private var publicWebsite: String,

    //region TwitterUrl: per store
    @SerializedName("twitterUrlUk")
    private var twitterUrlUk: String,
    @SerializedName("twitterUrlUs")
    private var twitterUrlUs: String,
    @SerializedName("twitterUrlAu")
    private var twitterUrlAu: String,
    @SerializedName("twitterUrlIe")
    private var twitterUrlIe: String,
    @SerializedName("twitterUrlDe")
    private var twitterUrlDe: String,
    @SerializedName("twitterUrlFr")
    private var twitterUrlFr: String,
    @SerializedName("twitterUrlSe")
    private var twitterUrlSe: String,
    //endregion

    //region FacebookUrl: per store
    @SerializedName("facebookUrlUk")
    private var facebookUrlUk: String,
    @SerializedName("facebookUrlUs")
    private var facebookUrlUs: String,
    @SerializedName("facebookUrlAu")
    private var facebookUrlAu: String,
    @SerializedName("facebookUrlIe")
    private var facebookUrlIe: String,
    @SerializedName("facebookUrlDe")
    private var facebookUrlDe: String,
    @SerializedName("facebookUrlFr")
    private var facebookUrlFr: String,
    @SerializedName("facebookUrlSe")
    private var facebookUrlSe: String,
    //endregion

    @SerializedName("whatsappUrl")
    var whatsappUrl: String,
    @SerializedName("shareUrl")
    private var shareUrl: String,
    @SerializedName("menaShareUrl")
    private var menaShareUrl: String,
    @SerializedName("afterPayUrl")
    private var afterPayUrl: String,
    @SerializedName("clearPayUrl")
    private var clearPayUrl: String,
    @SerializedName("clearPayEuUrl")
    private var clearPayEuUrl: String,

    //region AdyenKey: per store
    @SerializedName("adyenKey")
    private var adyenKey: String,
    @SerializedName("adyenClientKey")
    private var adyenClientKey: String,

    @SerializedName("adyenKeyUK")
    private var adyenKeyUK: String? = null,
    @SerializedName("adyenClientKeyUK")
    private var adyenClientKeyUK: String? = null,

    @SerializedName("adyenKeyAU")
    private var adyenKeyAU: String? = null,
    @SerializedName("adyenClientKeyAU")
    private var adyenClientKeyAU: String? = null,
    //endregion

    @SerializedName("forterId")
    private var forterKey: String,
    @SerializedName("paymentGateway")
    var paymentGateway: String,
    @SerializedName("paymentGatewayApiKey")
    private var paymentGateKey: String,
    @SerializedName("contentAssetIdPrivacy")
    private var contentAssetIdPrivacy: String,
    @SerializedName("contentAssetIdTerms")
    private var contentAssetIdTerms: String,
    @SerializedName("wishListUrl")
    private var wishListUrl: String,
    @SerializedName("requestTimeout")
    var requestTimeout: Int = 0,
    @SerializedName("exponeaProjectToken")
    var exponeaProjectToken: String? = null,
    @SerializedName("exponeaAuthToken")
    var exponeaAuthToken: String? = null,
    @SerializedName("exponeaBaseUrl")
    var exponeaBaseUrl: String? = null
) {

    // UK and AU may carry their own client key; when that field is null the shared adyenClientKey
    // is used, and every other store gets the shared key directly.
    fun getAdyenClientKey(store: Store): String? {
        return when (store) {
            Store.UK -> adyenClientKeyUK ?: adyenClientKey
            Store.AU -> adyenClientKeyAU ?: adyenClientKey
            else -> adyenClientKey
        }
    }

    // Same fallback as getAdyenClientKey: a null UK or AU key falls back to adyenKey.
    fun getAdyenKey(store: Store): String? {
        return when (store) {
            Store.UK -> adyenKeyUK ?: adyenKey
            Store.AU -> adyenKeyAU ?: adyenKey
            else -> adyenKey
        }
    }

    fun getAfterPayUrl() = afterPayUrl

    fun getApiKey() = apiKey

    fun getBasePath() = basePath

    // Stores for which Store.isMENA is true use menaBasePath; all others use basePath.
    fun getBasePathForStore(store: Store): String? {
        return if (store.isMENA())
            menaBasePath
        else
            basePath

    }

    fun getClearPayEuUrl() = clearPayEuUrl

    fun getClearPayUrl() = clearPayUrl

    fun getContentAssetIdPrivacy() = contentAssetIdPrivacy

    fun getContentAssetIdTerms() = contentAssetIdTerms

    // UK, US, IE, AU, DE and FR map to their own field, and any store not listed, SE included,
    // reads facebookUrlSe. An empty result is replaced by the UK url, so an empty facebookUrlDe
    // makes DE return facebookUrlUk.
    fun getFacebookUrl(store: Store): String? {
        val result = when (store) {
            Store.UK -> facebookUrlUk
            Store.US -> facebookUrlUs
            Store.IE -> facebookUrlIe
            Store.AU -> facebookUrlAu
            Store.DE -> facebookUrlDe
            Store.FR -> facebookUrlFr
            else -> facebookUrlSe
        }
        // Facebook links didn't set for other store
        return if (result.isNullOrEmpty()) facebookUrlUk else result
    }

    // Exposes the field filled from the forterId key under that key's name.
    val forterId get() = forterKey

    val paymentGatewayApiKey get() = paymentGateKey

    /**
     * This returns url for the specified Store within the current [BRAND].
     * A url cached for the selected country takes precedence,
     * otherwise the result is based on the brand/store code url combination.
     *
     * @param ctx: Context
     * @param store: Store
     */
    fun getStoreUrl(ctx: Context, store: Store): String? {

        // A url cached for the selected country takes precedence.
        val countrySpecificUrl = CountryCache.getAppConfig(ctx).publicUrlOverride
        // A null or empty override falls through to the brand rules; any other value is returned
        // as is, whatever the store.
        if (!countrySpecificUrl.isNullOrEmpty()) {
            return countrySpecificUrl
        }


        // Branches are tested in order against BRAND, and a brand not listed uses the last branch.
        return when {
            BRAND == "alphabrand" -> {
                when (store) {
                    // shareUrl is appended directly after www, with no separator added.
                    Store.UK -> "https://www$shareUrl"
                    else -> {
                        // Other stores split into MENA ones, built on menaShareUrl, and the rest,
                        // whose store code becomes the host prefix before shareUrl.
                        when {
                            store.isMENA() -> {
                                // The language comes from the locale held by SettingsRepo, so the
                                // result depends on that setting at call time.
                                val language = SettingsRepo(ctx).locale.language
                                var languagePath = ""

                                // Arabic, matched without regard to case, adds no path segment;
                                // any other language adds one, so en gives /en and ar gives
                                // nothing.
                                if (!language.equals("ar", true)) {
                                    languagePath = "/$language"
                                }

                                // This return leaves getStoreUrl at once; SA uses menaShareUrl
                                // plus the language path only, other MENA stores put their store
                                // code in between, as menaShareUrl + code + /en.
                                return if (store == Store.SA)
                                    "$menaShareUrl$languagePath"
                                else
                                    "$menaShareUrl${store.storeCode}$languagePath"
                            }
                            else -> "https://${store.storeCode}$shareUrl"
                        }
                    }
                }
            }
            // UK uses shareUrl bare, IE gets /eu appended, and any other store appends its store
            // code as a path.
            BRAND == "betabrand" -> {
                when (store) {
                    Store.UK -> shareUrl
                    Store.IE -> "$shareUrl/eu"
                    else -> "$shareUrl/${store.storeCode}"
                }
            }
            // UK maps to the /gb path and US to shareUrl bare; other stores append their store
            // code.
            BRAND == "gammabrand" -> {
                when (store) {
                    Store.UK -> "$shareUrl/gb"
                    Store.US -> shareUrl
                    else -> "$shareUrl/${store.storeCode}"
                }
            }
            else -> {
                // UK adds nothing and any other store adds a path from its code, so a store with
                // code X yields shareUrl/X.
                val language = when (store) {
                    Store.UK -> ""
                    else -> "/${store.storeCode}"
                }
                shareUrl + language

            }
        }
    }

    fun getShareUrl() = shareUrl

    // Same mapping and empty-to-UK fallback as getFacebookUrl, over the twitter fields.
    fun getTwitterUrl(store: Store): String? {
        val result = when (store) {
            Store.UK -> twitterUrlUk
            Store.US -> twitterUrlUs
            Store.IE -> twitterUrlIe
            Store.AU -> twitterUrlAu
            Store.DE -> twitterUrlDe
            Store.FR -> twitterUrlFr
            else -> twitterUrlSe
        }
        // Twitter links didn't set for other store
        return if (result.isNullOrEmpty())
            twitterUrlUk
        else
            result
    }

    fun getWishListUrl() = wishListUrl

    // True only when BRAND equals one of the listed names; as BRAND is constant, every call gives
    // the same answer.
    fun isSupportedBrand(): Boolean {
        return BRAND == "alphabrand"
                || BRAND == "betabrand"
                || BRAND == "gammabrand"
                || BRAND == "deltabrand"
                || BRAND == "epsilonbrand"
                || BRAND == "zetabrand"
                || BRAND == "etabrand"
                || BRAND == "thetabrand"
                || BRAND == "iotabrand"
                || BRAND == "kappabrand"
                || BRAND == "lambdabrand"
    }

}
