/*
 * Image view that appears only for coming-soon products and shows the enabled notification icon
 * when ScarcitySubscriptionStore has a matching SKU for the selected variant.
 */
package com.lanvetro.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.poqstudio.app.platform.lanvetro.R
import app.content.ScarcitySubscriptionStore
import app.product.ProductItem2

class NotifyMeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defaultStyle: Int = 0
) : AppCompatImageView(context, attributeSet, defaultStyle) {

    var inNotifyMeList = false

    fun bindProduct(product: ProductItem2, baseUrl: String?) {
        // Products not coming soon are hidden and leave the stored inNotifyMeList flag unchanged.
        if (!product.isComingSoon()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        inNotifyMeList = ScarcitySubscriptionStore.hasMatchingSku(product.productSwatchSelectedVariantId, baseUrl)
        if (inNotifyMeList) {
            this.setImageResource(R.drawable.ic_notification_semi_enabled)
        } else {
            this.setImageResource(R.drawable.ic_notification_semi)
        }
    }
}
