/*
 * Shows a floating action button only for coming-soon products, with an icon that tells whether
 * the selected variant already has a match in ScarcitySubscriptionStore.
 */
package com.lanvetro.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.poqstudio.app.platform.lanvetro.R
import androidx.core.content.ContextCompat
import app.content.ScarcitySubscriptionStore
import app.product.ProductItem2

class NotifyMeFabView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defaultStyle: Int = 0
) : FloatingActionButton(context, attributeSet, defaultStyle) {

    var inNotifyMeList = false

    init {
        backgroundTintList = ContextCompat.getColorStateList(context, R.color.fabBg)
        imageTintList = ContextCompat.getColorStateList(context, R.color.fabIcon)
    }

    fun bindProduct(productItem: ProductItem2?, baseUrl: String?) {
        // A null product returns before any change, so visibility, icon and inNotifyMeList stay as
        // they were.
        if (productItem == null) {
            return
        }
        if (!productItem.isComingSoon()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        // Looked up by the selected variant id and baseUrl; the result is kept in inNotifyMeList
        // and chooses between the enabled and plain notify-me icons.
        inNotifyMeList = ScarcitySubscriptionStore.hasMatchingSku(
            productItem.productSwatchSelectedVariantId,
            baseUrl
        )
        setImageResource(
            if (inNotifyMeList) {
                R.drawable.ic_notify_me_enabled
            } else {
                R.drawable.ic_notify_me
            }
        )
    }
}
