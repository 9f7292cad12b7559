/*
 * Answers brand, feature, store and device questions, and supplies small helpers for text, null
 * checks, layout and colors. Each brand function compares the same fixed brand string with one
 * literal, so its answer never changes at runtime. The feature switches near the end derive from
 * isLanvetro. Store checks read the persisted customer store or settings through AppPreferences
 * and SettingsRepo on every call. isHuawei and isPlayServicesAvailable query the running device.
 */
package app.checkout2

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.widget.Button
import app.core.AppPreferences
import androidx.core.content.ContextCompat
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.util.Locale

// Helper functions to assist with multi-branding.
object BrandUtils {

// This build's brand
fun isLanvetro(): Boolean {
    // The brand string is fixed as "lumora", so isLanvetro always returns true and every other brand
    // check in this file always returns false.
    return "lumora" == "lumora"
}

fun isVeltrix(): Boolean {
    return "lumora" == "veltrix"
}

fun isZenkor(): Boolean {
    return "lumora" == "zenkor"
}

fun isTovastra(): Boolean {
    return "lumora" == "tovastra"
}

fun isHalvick(): Boolean {
    return "lumora" == "halvick"
}

/**
 * Uppercases only the part before the first colon with the device locale and keeps the rest, e.g.
 * "ab12:red" becomes "AB12:red". With no colon, replaceBefore returns the string unchanged.
 */
fun String.uppercaseSkuPrefix(): String {
    return if (isLanvetro()) {
        this.replaceBefore(":", this.split(":").first().uppercase(Locale.getDefault()))
    } else {
        this
    }
}

/**
 * Uppercases the whole text with the device's default locale, so results can differ between
 * locales. Any other brand would get the text back unchanged.
 */
fun toUpperCaseForBrand(text: String): String {
    return if (isLanvetro()) {
        text.uppercase(Locale.getDefault())
    } else {
        text
    }
}

// Feature switch, currently always off.
fun isFeatureDisabled(): Boolean {
    return false
}

/**
 * The && short-circuits on the false switch, so SettingsRepo is never created and this returns
 * false.
 */
fun isSettingEnabled(context: Context): Boolean {
    return isFeatureDisabled() && SettingsRepo(context).isOnboardingComplete
}

/**
 * True only when cartCount is exactly 2; 0, 1 or 3 all give false.
 */
fun isSecondaryStore(context: Context): Boolean = SettingsRepo(context).cartCount == 2

/**
 * Compares the persisted customer store code with the US store code on each call, so a store
 * change is seen at once.
 */
fun isUsStore(context: Context): Boolean {
    return AppPreferences.getInstance(context).customerStore == Store.US.storeCode
}

fun isBrindle(): Boolean {
    return "lumora" == "brindle"
}

fun isQuorbay(): Boolean {
    return "lumora" == "quorbay"
}

fun isDanfield(): Boolean {
    return "lumora" == "danfield"
}

fun isPellimar(): Boolean {
    return "lumora" == "pellimar"
}

fun isMarivel(): Boolean {
    return "lumora" == "marivel"
}

fun isCorvane(): Boolean {
    return "lumora" == "corvane"
}

/**
 * Kotlin's lowercase() uses the invariant locale, so "HUAWEI" and "Huawei" both match whatever the
 * device language.
 */
val isHuawei: Boolean get() = Build.MANUFACTURER.lowercase() == "huawei"

fun isPlayServicesAvailable(context: Context): Boolean {
    val googleApi = GoogleApiAvailability.getInstance()
    val result = googleApi.isGooglePlayServicesAvailable(context)
    // Only a missing or invalid service counts as unavailable. Other codes, such as
    // SERVICE_VERSION_UPDATE_REQUIRED or SERVICE_DISABLED, still return true.
    return (result != ConnectionResult.SERVICE_MISSING && result != ConnectionResult.SERVICE_INVALID)
}

/**
 * When product_items is null, find yields null and the result is false. Otherwise it is true once
 * any item's isThrift(itemId) matches.
 */
fun containsProductThrift(basket: Basket, itemId: String?) =
    basket.product_items?.find { it.isThrift(itemId) } != null

/**
 * Returns null without calling block when any argument is null. If block itself returns null, the
 * caller sees the same null, so the two cases can't be told apart when R is nullable.
 */
fun <T1 : Any, T2 : Any, R> runIfAllNonNull(
    p1: T1?,
    p2: T2?,
    block: (T1, T2) -> R,
): R? {
    if (p1 == null || p2 == null) {
        return null
    }
    return block(p1, p2)
}

/**
 * Three-argument form of the same rule: block runs only when p1, p2 and p3 are all non-null.
 */
fun <T1 : Any, T2 : Any, T3 : Any, R> runIfAllNonNull(
    p1: T1?,
    p2: T2?,
    p3: T3?,
    block: (T1, T2, T3) -> R,
): R? {
    if (p1 == null || p2 == null || p3 == null) {
        return null
    }
    return block(p1, p2, p3)
}

/**
 * Four-argument form: any null among p1 to p4 returns null before block runs.
 */
fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, R> runIfAllNonNull(
    p1: T1?,
    p2: T2?,
    p3: T3?,
    p4: T4?,
    block: (T1, T2, T3, T4) -> R,
): R? {
    if (p1 == null || p2 == null || p3 == null || p4 == null) {
        return null
    }
    return block(p1, p2, p3, p4)
}

/**
 * Checks only the last laid-out line, e.g. with 3 lines it asks getEllipsisCount(2). Before the
 * first layout pass, layout is null and the result is false.
 */
fun Button.isEllipsized(): Boolean {
    val layout = this.layout ?: return false
    val lines = layout.lineCount
    if (lines > 0) {
        val ellipsisCount = layout.getEllipsisCount(lines - 1)
        return ellipsisCount > 0
    }
    return false
}

/**
 * Tries the string as a color first, e.g. "#FF0000" gives opaque red. Any parse exception, such as
 * for "notacolor", falls back to ContextCompat.getColor on fallbackAttrId when both it and context
 * are given, and returns null otherwise.
 */
fun parseColorOrResource(color: String?, fallbackAttrId: Int? = null, context: Context? = null): Int? {
    return try {
        Color.parseColor(color)
    } catch (ex: Exception) {
        if (fallbackAttrId != null && context != null) {
            ContextCompat.getColor(context, fallbackAttrId)
        } else {
            null
        }
    }
}

// The group's other brands
fun isLanvetroMan(): Boolean = "lumora" == "lanvetroman"

fun isNastyGal(): Boolean = "lumora" == "nastygal"

fun isPap(): Boolean = "lumora" == "pap"

fun isWarehouse(): Boolean = "lumora" == "warehouse"

fun isCoast(): Boolean = "lumora" == "coast"

fun isKarenMillen(): Boolean = "lumora" == "karenmillen"

fun isThrift(): Boolean = "lumora" == "thrift"

fun isSisterBrand(): Boolean = "lumora" == "sister"

fun isSecondaryBrand(): Boolean = "lumora" == "secondary"

fun isTertiaryBrand(): Boolean = "lumora" == "tertiary"

fun isQuaternaryBrand(): Boolean = "lumora" == "quaternary"

fun isSecondBrand(): Boolean = "lumora" == "second"

fun isThirdBrand(): Boolean = "lumora" == "third"

fun isFourthBrand(): Boolean = "lumora" == "fourth"

fun isBetaBrand(): Boolean = "lumora" == "beta"

fun isGammaBrand(): Boolean = "lumora" == "gamma"

fun isDeltaBrand(): Boolean = "lumora" == "delta"

fun isEpsilonBrand(): Boolean = "lumora" == "epsilon"

fun isZetaBrand(): Boolean = "lumora" == "zeta"

fun isTrendBrand(): Boolean = "lumora" == "trend"

fun isCoreBrand(): Boolean = "lumora" == "core"

fun isClassicBrand(): Boolean = "lumora" == "classic"

fun isHeritageBrand(): Boolean = "lumora" == "heritage"

fun isAlternateBrand(): Boolean = "lumora" == "alternate"

fun isAltFormatBrand(): Boolean = "lumora" == "altformat"

fun isCrushesBrand(): Boolean = "lumora" == "crushes"

// A US brand defaults to the US store and sells in NZD too in Australia
fun isUsBrand(): Boolean = "lumora" == "usbrand"

// Product tile styles of the other brands
val isDividerBrand: Boolean get() = "lumora" == "divider"

val isSplitTitleBrand: Boolean get() = "lumora" == "splittitle"

val isVerticalSaleTagBrand: Boolean get() = "lumora" == "verticalsaletag"

val isAnchoredSaleTagBrand: Boolean get() = "lumora" == "anchoredsaletag"

val isCornerSaleTagBrand: Boolean get() = "lumora" == "cornersaletag"

// Features this brand has
fun isPremierEnabled(): Boolean = isLanvetro()

fun isContactPreferencesEnabled(): Boolean = isLanvetro()

fun hasMenuStories(): Boolean = isLanvetro()

fun isLoaderEnabled(): Boolean = isLanvetro()

fun isContentSlotEnabled(context: Context): Boolean = isLanvetro()

fun shouldShowContentAsset(context: Context): Boolean = isLanvetro()

// Features of the other brands: this brand shows the view screens, plain titles and buttons
fun isComposeEnabled(): Boolean = !isLanvetro()

fun hasStyledTitles(): Boolean = !isLanvetro()

fun usesTertiaryButtons(): Boolean = !isLanvetro()
}
