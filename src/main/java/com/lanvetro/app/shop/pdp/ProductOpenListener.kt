/*
 * Handles taps on related product tiles. When the nav controller is on the pdp destination, it
 * opens another product page. It passes the id, image URL, current colour and product sets, with
 * the tapped view as the shared element.
 */
package com.lanvetro.app.shop.pdp

import android.content.Context
import android.view.View
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import com.lanvetro.app.Analytics
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.poqstudio.app.platform.lanvetro.R
import app.core.PdpDirections
import app.product.ProductItem2
import androidx.core.view.ViewCompat

/**
 * Opens the tapped similar or recent product with a shared image transition and tracks it.
 */
internal class ProductOpenListener(
    private val context: Context,
    private val fragment: PDPFragment
) : (ProductItem2, View, Int) -> Unit {

    override fun invoke(product: ProductItem2, view: View, position: Int) {
        // The image URL serves both as the transition name and as the destination's image
        // argument, so both screens refer to the same image.
        val transitionKey = product.getImageUrl(context, null)
        if (NavHostFragment.findNavController(fragment).currentDestination?.id == R.id.pdp) {
            ViewCompat.setTransitionName(view, transitionKey)
            val extras = FragmentNavigatorExtras(
                view to transitionKey
            )

            val builder = PdpDirections.navigateToPdp(product.productId)
            builder.setImageUrl(transitionKey)
            builder.setColorId(product.currentColorId)
            // A null productSets list is passed on as null rather than as an empty array.
            builder.setProductSets(product.productSets?.toTypedArray())

            Navigation.findNavController(view).navigate(
                builder,
                extras
            )
        }
        // Tracking runs on every tap, even when no navigation happens; an item that is not a
        // PDPProduct makes the cast throw.
        Analytics.getInstance(context.applicationContext).trackProduct(product as PDPProduct)
    }
}
