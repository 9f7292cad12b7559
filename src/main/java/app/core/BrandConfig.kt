package app.core

import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.poqstudio.app.platform.lanvetro.R
import java.util.Locale

// Brand-specific configuration values.
object BrandConfig {

/** Flavor of this build, compared against the brand names below. */
private const val FLAVOR = "brandone"

// START: Brand specific values
/**
 * Supported locales.
 */
val supportedLocales = arrayOf(
    java.util.Locale.UK, // en, GB
    java.util.Locale.US, // en, US
    java.util.Locale.GERMANY, // de, DE
    java.util.Locale("sv", "SE"), // sv, SE
    java.util.Locale("en", "AU"), // en, AU
    java.util.Locale.FRANCE, // fr, FR
    java.util.Locale("en", "IE"), // en, IE
)

val returnLocales = arrayOf(
    java.util.Locale("en", "IE"), // en, IE
    java.util.Locale.UK, // en, GB
    java.util.Locale.US, // en, US
)

val swedenLocales = arrayOf(java.util.Locale("sv", "SE")) // sv, SE

/**
 * nl-NL does not appear in supportedLocales.
 */
val dutchLocales = arrayOf(java.util.Locale("nl", "NL")) // nl, NL

/**
 * Loyalty program code. A non-empty stored session value wins over the brand's default.
 */
val loyaltyProgram =
    if (!AppPreferences.sessionValue.isNullOrEmpty()) {
        // Top-level vals are initialised once, so a session value stored after first access does
        // not change loyaltyProgram.
        AppPreferences.sessionValue
    } else {
        // With FLAVOR fixed to brandone this gives PREMIER. The codes mix upper and lower case and
        // are used exactly as written.
        when {
            FLAVOR == "brandone" -> "PREMIER"
            FLAVOR == "brandtwo" -> "PREMIERMAN"
            FLAVOR == "brandthree" -> "NGVIP"
            FLAVOR == "brandfour" -> "BRANDFOURGOLD"
            FLAVOR == "brandfive" -> "brandfivevip"
            FLAVOR == "brandsix" -> "VIP"
            FLAVOR == "brandseven" -> "brandsevenunlimited"
            FLAVOR == "brandeight" -> "brandeightlimitless"
            FLAVOR == "brandnine" -> "BUDELIVERYPASS"
            FLAVOR == "brandten" -> "DPDELIVERYPASS"
            FLAVOR == "brandeleven" -> "WADELIVERYPASS"
            else -> ""
        }
    }

/**
 * Ids of the bottom navigation items.
 */
fun getNavItemIds() = setOf(
    R.id.nav_item_home,
    R.id.nav_item_shop,
    R.id.nav_item_bag,
    R.id.nav_item_wishlist,
    R.id.nav_item_profile,
)

/**
 * Default tab indexes.
 */
val tabIndexes = intArrayOf(1, 3, 5, 10)

/**
 * Whether the current brand is one of the group members.
 */
val isGroupMember =
    setOf(
        "brandnine",
        "brandten",
        "brandeleven",
        "brandthree",
        "brandone",
    ).contains(
        FLAVOR,
    )

/**
 * Whether the current brand is one of the flagged sub brands.
 */
val isSubBrandFlagged =
    setOf("brandnine", "brandten", "brandeleven", "brandthree").contains(
        FLAVOR,
    )

/**
 * Returns portal URL of the current brand.
 */
val returnsUrl = when {
    // Every brand in the list has a returns URL, and an unknown flavor yields "".
    FLAVOR == "brandone" -> "https://brandone.returns.example"
    FLAVOR == "brandtwo" -> "https://brandtwo.returns.example"
    FLAVOR == "brandthree" -> "https://brandthree.returns.example"
    FLAVOR == "brandfour" -> "https://brandfour.returns.example"
    FLAVOR == "brandfive" -> "https://brandfive.returns.example"
    FLAVOR == "brandsix" -> "https://brandsix.returns.example"
    FLAVOR == "brandseven" -> "https://brandseven.returns.example"
    FLAVOR == "brandeight" -> "https://brandeight.returns.example"
    FLAVOR == "brandnine" -> "https://brandnine.returns.example"
    FLAVOR == "brandten" -> "https://brandten.returns.example"
    FLAVOR == "brandeleven" -> "https://brandeleven.returns.example"
    else -> ""
}

/**
 * Whether the current brand uses the shared checkout.
 */
val isSharedCheckout =
    setOf(
        "brandone",
        "brandtwo",
        "brandthree",
        "brandfour",
    ).contains(
        FLAVOR,
    )

/**
 * Environment id of the current brand; empty for brands without one.
 */
val flagshipEnvironmentId = when {
    // Only brandone to brandfour have an environment id. These are the same four brands as
    // isSharedCheckout.
    FLAVOR == "brandone" -> "<environment-id-brandone>"
    FLAVOR == "brandtwo" -> "<environment-id-brandtwo>"
    FLAVOR == "brandthree" -> "<environment-id-brandthree>"
    FLAVOR == "brandfour" -> "<environment-id-brandfour>"
    else -> ""
}

/**
 * Flagship key of the current brand.
 */
val flagshipApiKey = when {
    // All eleven brands are listed, in a different order from the other tables. Each key must stay
    // paired with the same brand's entry in brandSecret.
    FLAVOR == "brandone" -> "<flagship-api-key-brandone>"
    FLAVOR == "brandtwo" -> "<flagship-api-key-brandtwo>"
    FLAVOR == "brandnine" -> "<flagship-api-key-brandnine>"
    FLAVOR == "brandfive" -> "<flagship-api-key-brandfive>"
    FLAVOR == "brandten" -> "<flagship-api-key-brandten>"
    FLAVOR == "brandfour" -> "<flagship-api-key-brandfour>"
    FLAVOR == "brandsix" -> "<flagship-api-key-brandsix>"
    FLAVOR == "brandthree" -> "<flagship-api-key-brandthree>"
    FLAVOR == "brandseven" -> "<flagship-api-key-brandseven>"
    FLAVOR == "brandeleven" -> "<flagship-api-key-brandeleven>"
    FLAVOR == "brandeight" -> "<flagship-api-key-brandeight>"
    else -> ""
}

/**
 * Flagship secret of the current brand.
 */
val brandSecret = when {
    // This must cover the same brands as flagshipApiKey, because start passes both values
    // together.
    FLAVOR == "brandone" -> "<brand-secret-brandone>"
    FLAVOR == "brandtwo" -> "<brand-secret-brandtwo>"
    FLAVOR == "brandnine" -> "<brand-secret-brandnine>"
    FLAVOR == "brandfive" -> "<brand-secret-brandfive>"
    FLAVOR == "brandten" -> "<brand-secret-brandten>"
    FLAVOR == "brandfour" -> "<brand-secret-brandfour>"
    FLAVOR == "brandsix" -> "<brand-secret-brandsix>"
    FLAVOR == "brandthree" -> "<brand-secret-brandthree>"
    FLAVOR == "brandseven" -> "<brand-secret-brandseven>"
    FLAVOR == "brandeleven" -> "<brand-secret-brandeleven>"
    FLAVOR == "brandeight" -> "<brand-secret-brandeight>"
    else -> ""
}
/**
 * Display name of the brand's loyalty programme.
 */
fun getPremierName() = when {
    FLAVOR == "brandone" -> "Premier"
    else -> loyaltyProgram
}

/**
 * Rokt tag id of the current brand; empty for brands without Rokt.
 */
fun getRoktTagId() = when {
    FLAVOR == "brandone" -> "<rokt-tag-id-brandone>"
    else -> ""
}

/**
 * Whether the current brand shows Rokt offers.
 */
/** The upper-case code of the selected store, e.g. "UK". */
fun countryCode(): String = SettingsRepo(LanvetroApp.instance).getStore().storeCode.uppercase(Locale.ROOT)

fun isRoktEnabled() = getRoktTagId().isNotEmpty()

/** The brand this build is for, passed on as the source of the screens it opens. */
fun source(): String = FLAVOR
// END: Brand specific values
}
