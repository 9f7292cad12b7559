package checkout

import app.core.AppPreferences
import com.lanvetro.app.LanvetroApp

/**
 * Flags the bag and checkout screens share: whether this checkout runs for a guest (no customer
 * signed in) and the state of the bag footer's move-to-wishlist overlay.
 */
object CheckoutFlags {

    private var overlayShown = false
    private var moveFlowActive = false

    @JvmStatic
    fun isGuestCheckout(): Boolean = !AppPreferences.getInstance(LanvetroApp.instance).isLoggedIn

    @JvmStatic
    fun isOverlayShown(): Boolean = overlayShown

    @JvmStatic
    fun setOverlayShown(shown: Boolean) {
        overlayShown = shown
    }

    /** True while an item moved to the wishlist was the bag's only item. */
    @JvmStatic
    fun isMoveFlowActive(): Boolean = moveFlowActive

    @JvmStatic
    fun setMoveFlowActive(active: Boolean) {
        moveFlowActive = active
    }
}
