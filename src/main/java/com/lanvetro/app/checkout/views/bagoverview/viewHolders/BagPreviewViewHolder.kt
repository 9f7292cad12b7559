/*
 * Shows one bag item as a small preview image and reports onBagUpdated when tapped. bindItem loads
 * the related product if it is missing. loadPreviewImage draws the image only if the holder still
 * shows that item and its activity is not destroyed.
 */
package com.lanvetro.app.checkout.views.bagoverview.viewHolders

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.checkout.views.bagoverview.BagOverviewAdapter
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.poqstudio.app.platform.lanvetro.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import productloading.RelatedProductLoader
import app.checkout2.ContextHelper

class BagPreviewViewHolder(itemView: View, val listener: BagOverviewAdapter.BagItemListener): RecyclerView.ViewHolder(itemView) {

    val context = itemView.context
    /**
     * Holds the latest bound item. Async results for any other item are dropped by an identity
     * check.
     */
    private var boundItem: ProductItem? = null
    
    fun bindItem(item: ProductItem) {
        itemView.setOnClickListener { listener.onBagUpdated() }
        boundItem = item

        if (item.relatedProduct != null) {
            loadPreviewImage(item)
        } else {
            RelatedProductLoader.loadRelatedProduct(context, item) { itemWithRelatedProduct ->
                if (boundItem === item) loadPreviewImage(itemWithRelatedProduct)
            }
        }
    }

    private fun loadPreviewImage(item: ProductItem) {
        val product = item.relatedProduct
        product?.apply {
            // The image URL is sized to iv_item_preview_width pixels.
            val imageUrl = product.getImageUrl(itemView.context, context.resources.getDimensionPixelSize(R.dimen.iv_item_preview_width))

            // Skips the Glide load when the hosting activity is already destroyed, which can
            // happen if the async loader returns after the screen closed.
            if (!ContextHelper.asActivity(itemView.context).isDestroyed) {
                // The row's root view must itself be an ImageView, or this cast throws
                // ClassCastException.
                val previewImage = itemView as ImageView
                Glide
                    .with(itemView)
                    .applyDefaultRequestOptions(RequestOptions().skipMemoryCache(true))
                    .load(imageUrl)
                    .into(previewImage)
            }
        }
    }
}
