package utils

import android.content.Context
import android.view.accessibility.AccessibilityManager
import com.lanvetro.app.LanvetroApp

/**
 * Swiping a row away needs plain touch: while a screen reader explores by touch, swipes belong to
 * it, so rows are not swiped away then.
 */
fun isSwipeToDeleteSupported(): Boolean {
    val accessibility = LanvetroApp.instance.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
    return accessibility?.isTouchExplorationEnabled != true
}
