/*
 * A heart icon that shows and flips a product's wishlist state. setProduct decides visibility from
 * the product type and flags, and reads the initial state from FeatureFlags. toggleWishlist flips
 * the local flag, ignoring taps less than 500 ms apart. When adding, it plays a grow-and-fade
 * animation whose end action, showAddedState, resets the view to the added drawable at normal
 * size. The view does not save the state anywhere; callers use the returned value.
 */
package com.lanvetro.app.views

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import app.product.ProductItem2
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductSearchHit
import com.poqstudio.app.platform.lanvetro.R
import gb.FeatureFlags

/**
 * The heart that appears on product cards or the PDP page.
 */
class WishlistHeartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        androidx.appcompat.widget.AppCompatImageView(context, attrs, defStyleAttr)  {

    var isWishlisted = false
    /**
     * Elapsed-realtime timestamp of the last accepted toggle; 0 lets the first tap through.
     */
    private var lastToggleTime = 0L

    /**
     * Toggles the wishlisted state and animates the heart.
     */
    fun toggleWishlist(): Boolean {
        // Prevent spam clicking
        if (SystemClock.elapsedRealtime() - lastToggleTime < 500) return isWishlisted

        // Toggle
        lastToggleTime = SystemClock.elapsedRealtime()
        // For example, taps at 1000 ms and 1300 ms: the second is ignored and returns the state
        // set by the first.
        isWishlisted = !isWishlisted

        // Animate
        if (isWishlisted) {
            setImageResource(R.drawable.ic_wishlist_filled)

            // Grow the filled heart outwards
            alpha = 1f
            scaleX = 1f
            scaleY = 1f
            // Animates from scale 1 and alpha 1 to scale 3 and alpha 0, so the heart swells and
            // fades before the end action restores it.
            this.animate()
                    .alpha(0f)
                    .withEndAction { showAddedState(this) }
                    .scaleX(3f)
                    .scaleY(3f)
                    .setInterpolator(AccelerateInterpolator())
        } else {
            // Removal just swaps the drawable, with no animation.
            setImageResource(R.drawable.ic_wishlist_transparent)
        }
        return isWishlisted
    }

    /**
     * Only ever hides and disables; a product that is not coming soon leaves the view unchanged.
     */
    fun setPDP1Visibility(product: ProductItem2) {
        if (product.isComingSoon()) {
            visibility = INVISIBLE
            isEnabled = false
        }
    }

    fun setProduct(product: ProductItem2) {
        // && binds tighter than ||, so coming-soon hides here only for search hits, while premier
        // items and product sets are always hidden; this branch leaves isEnabled unchanged.
        if (product.isPremier() || product.isProductSet() || product is ProductSearchHit && product.isComingSoon()) {
            visibility = INVISIBLE
        } else if (product is PDPProduct && product.isComingSoon()) {
            // A coming-soon PDP product is also disabled, as well as hidden.
            isEnabled = false
            visibility = INVISIBLE
        } else {
            // Make sure it is visible
            visibility = VISIBLE

            // Update state
            isWishlisted = FeatureFlags.isInWishlist(product.productId)
            // Uses the same added drawable that the toggle animation ends on, so both paths look
            // the same.
            if (isWishlisted) {
                setImageResource(R.drawable.ic_wishlist_added)
            } else {
                setImageResource(R.drawable.ic_wishlist_transparent)
            }
        }
    }

    companion object {
        /**
         * Resets the alpha and scale that the toggle animation changed.
         */
        fun showAddedState(view: WishlistHeartView) {
            view.setImageResource(R.drawable.ic_wishlist_added)
            view.alpha = 1f
            view.scaleX = 1f
            view.scaleY = 1f
        }
    }
}
