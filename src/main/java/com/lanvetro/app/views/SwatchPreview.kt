package com.lanvetro.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.checkout2.ProductUrlBuilder
import app.databinding.ViewSwatchPreviewBinding
import app.product.ProductItem2
import app.product.ProductItemListener
import com.bumptech.glide.Glide
import com.poqstudio.app.platform.lanvetro.R

/**
 * A row of a product's colour swatches under its picture, as many as fit in the given width. The
 * current colour is framed; a tap picks that colour. Colours that don't fit are summed up in a
 * "+N" label that asks the listener to show them all.
 */
class SwatchPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Shows the swatches of product at adapter position, within width pixels. A thrift product
     * (its SKU is thriftSku) has no colours to pick and shows none.
     */
    fun bind(
        product: ProductItem2,
        listener: ProductItemListener,
        position: Int,
        width: Int,
        type: SwatchType,
        thriftSku: String? = null
    ) {
        removeAllViews()
        if (product.isThrift(thriftSku)) return

        val swatchSize = resources.getDimensionPixelSize(R.dimen.swatch_size_pdp)
        val swatches = product.colorSwatches
        // With more swatches than fit, one place is kept for the "+N" label.
        val fitting = if (swatchSize > 0) width / swatchSize else swatches.size
        val shown = if (swatches.size > fitting) (fitting - 1).coerceAtLeast(0) else swatches.size
        val selected = product.currentColorId

        swatches.take(shown).forEach { swatch ->
            val binding = ViewSwatchPreviewBinding.inflate(LayoutInflater.from(context), this, false)
            binding.swatchImage.contentDescription = swatch.name
            binding.swatchSelectedFrame.background = if (swatch.value == selected)
                ContextCompat.getDrawable(context, R.drawable.size_selected_border) else null
            binding.notAvailableCross.visibility = if (swatch.orderable) View.GONE else View.VISIBLE
            Glide.with(binding.swatchImage)
                .load(ProductUrlBuilder.buildSwatchUrl(context, product.productId, swatch.value, swatch.name, swatchSize))
                .into(binding.swatchImage)
            binding.root.setOnClickListener {
                product.selectedColorId = swatch.value
                listener.onColorSelected(position, swatch.value)
                bind(product, listener, position, width, type, thriftSku)
            }
            addView(binding.root)
        }

        if (shown < swatches.size) {
            val more = TextView(context)
            more.text = "+${swatches.size - shown}"
            more.gravity = Gravity.CENTER
            more.minWidth = swatchSize
            more.setOnClickListener { listener.onShowMoreSwatches(position) }
            addView(more, LayoutParams(LayoutParams.WRAP_CONTENT, swatchSize))
        }
    }
}
