package app.product

import android.view.View

/**
 * Callbacks from product list items; positions are adapter positions, nullable for notify-me.
 */
interface ProductItemListener {
	fun onColorSelected(adapterPosition: Int, colorId: String)
	fun onSizeSelected(product: ProductItem2, adapterPosition: Int)
	fun onImageClicked(product: ProductItem2, v: View, adapterPosition: Int)
	fun onWishlistClicked(product: ProductItem2)
	fun onProductClicked(product: ProductItem2)
	fun onPageChanged(adapterPosition: Int)
	fun onNotifyMeChanged(product: ProductItem2, notify: Boolean, position: Int?)
	/** The swatch preview has more colours than fit; the listener may show them all. */
	fun onShowMoreSwatches(productIndex: Int) {}
}
