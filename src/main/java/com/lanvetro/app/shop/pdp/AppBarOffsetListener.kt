/*
 * Listens to app bar offset changes on the product page. When the bar reports offset 0, it stops
 * listening and unlocks image scrolling. If the nav controller is still on the pdp destination, it
 * opens zoom for the bound product, using the image view as the shared element.
 */
package com.lanvetro.app.shop.pdp

import android.widget.ImageView
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.google.android.material.appbar.AppBarLayout
import com.poqstudio.app.platform.lanvetro.R
import androidx.core.view.ViewCompat
import zoom.ZoomDirections

/**
 * Opens the zoom screen once the app bar is fully expanded, then stops listening.
 */
class AppBarOffsetListener(
    private val fragment: PDPFragment,
    private val view: ImageView,
    private val transitionKey: String,
    private val product: PDPProduct
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(layout: AppBarLayout, offset: Int) {
        if (offset == 0) {
            with(fragment.binding) {
                // Removing itself first means any later callbacks at offset 0 cannot start a
                // second navigation.
                appBar.removeOnOffsetChangedListener(this@AppBarOffsetListener)
            }
            fragment.setImageScrollLocked(false)
            if (NavHostFragment.findNavController(fragment).currentDestination?.id == R.id.pdp) {
                // This transition name must match the one mapped in the extras below so the zoom
                // screen can pair the image.
                ViewCompat.setTransitionName(view, "zoom")
                val extras = FragmentNavigatorExtras(
                    view to "zoom"
                )
                val directions = ZoomDirections.navigateToZoom(transitionKey, product)
                NavHostFragment.findNavController(fragment).navigate(directions, extras)
            }
        }
    }
}
