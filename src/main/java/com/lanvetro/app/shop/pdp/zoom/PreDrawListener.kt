/*
 * Pre-draw hook for the zoom image that unregisters itself on the first draw pass and hides the
 * loading indicator.
 */
package com.lanvetro.app.shop.pdp.zoom

import android.view.ViewTreeObserver
import loading.LoadingIndicator

internal class PreDrawListener(val fragment: ZoomFragment) :
    ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        fragment.binding.zoomImage.viewTreeObserver.removeOnPreDrawListener(this)
        fragment.activity?.let { LoadingIndicator.hide(it) }
        return true
    }
}
