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
fun isLumora(): Boolean {
    // The brand string is fixed as "lumora", so isLumora always returns true and every other brand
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
 * For Lumora only the text before the first colon is uppercased, e.g. "ab:cd" becomes "AB:cd".
 * With no colon, replaceBefore returns the string unchanged.
 */
fun String.uppercaseSkuPrefix(): String {
    return if (isLumora()) {
        this.replaceBefore(":", this.split(":").first().uppercase(Locale.getDefault()))
    } else {
        this
    }
}

fun String.toUpperCaseForBrand(): String {
    return if (isLumora()) {
        // Uses the device locale, so results can differ by language, e.g. the Turkish dotted i.
        this.uppercase(Locale.getDefault())
    } else {
        this
    }
}

// Feature switch, currently always off.
fun isFeatureDisabled(): Boolean {
    return false
}

fun isSettingEnabled(context: Context): Boolean {
    // Always false while isFeatureDisabled returns false, whatever the onboarding state.
    return isFeatureDisabled() && SettingsRepo(context).isOnboardingComplete
}

fun isSecondaryStore(context: Context): Boolean = SettingsRepo(context).cartCount == 2

fun isUsStore(context: Context): Boolean {
    return AppPreferences.getInstance(context).customerStore == Store.US.getStoreCode()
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
 * Kotlin's lowercase() uses the root locale, so the comparison does not depend on the device
 * language.
 */
val isHuawei: Boolean get() = Build.MANUFACTURER.lowercase() == "huawei"

fun isPlayServicesAvailable(context: Context): Boolean {
    val googleApi = GoogleApiAvailability.getInstance()
    val result = googleApi.isGooglePlayServicesAvailable(context)
    // Only missing or invalid services count as unavailable; other results, such as an update
    // being required, still return true.
    return (result != ConnectionResult.SERVICE_MISSING && result != ConnectionResult.SERVICE_INVALID)
}

/**
 * A null product list counts as not containing the item.
 */
fun Basket.containsProductThrift(itemId: String?) =
    product_items?.find { it.isThrift(itemId) } != null

/**
 * Returns null without calling block if any argument is null. Block may itself return null, so a
 * null result does not prove an argument was null.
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
 * Only the last line is checked. Returns false before layout, when layout is null, or when there
 * are no lines.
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
 * A null or unparseable string makes parseColor throw. That takes the fallback colour when both
 * the attribute id and context are given, and null otherwise.
 */
fun String?.parseColorOrResource(fallbackAttrId: Int? = null, context: Context? = null): Int? {
    return try {
        Color.parseColor(this)
    } catch (ex: Exception) {
        if (fallbackAttrId != null && context != null) {
            ContextCompat.getColor(context, fallbackAttrId)
        } else {
            null
        }
    }
}
