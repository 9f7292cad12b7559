/*
 * Bottom sheet that shows a grid of colour swatches for a product. Tapping a swatch stores the
 * colour on the product, refreshes the price and colour label, and passes the colour id to
 * onColorSelected. The grid is built inside a post so the recycler's width is known when the
 * column count is worked out. onColorSelected must be set before onCreate runs to receive the
 * initial current-colour call.
 */
package com.lanvetro.app.shop.swatches

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.poqstudio.app.platform.lanvetro.R
import app.databinding.SwatchSheetBinding
import app.product.ProductItem2
import swatches.SwatchAdapter
import swatches.SwatchGridUtils
import app.checkout2.BrandUtils
import app.checkout2.ColorNameFormatter

class SwatchBottomSheetDialog(
    context: Context,
    private val product: ProductItem2
) : BottomSheetDialog(context) {

    private lateinit var binding: SwatchSheetBinding

    /**
     * Optional; while null, picks only update the sheet itself.
     */
    var onColorSelected: ((colorId: String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SwatchSheetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Uses the full screen width, with height wrapping the content.
        window?.setLayout(context.resources.displayMetrics.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT)

        // Lanvetro fits as many swatch-size columns as the laid-out width allows; other brands use
        // 8 fixed columns.
        binding.recycler.post {
            val spanCount = when (BrandUtils.isLanvetro()) {
                true -> SwatchGridUtils.calculateColumnCount(
                    parentView = binding.recycler,
                    childWidthInPx = context.resources.getDimension(R.dimen.swatch_size_bottom_sheet).toInt()
                )
                else -> 8
            }
            binding.recycler.layoutManager = GridLayoutManager(context, spanCount)
            binding.recycler.adapter = SwatchAdapter(context, product) { colorId ->
                product.selectedColorId = colorId
                updatePriceAndColour()
                onColorSelected?.invoke(colorId)
            }
        }

        // Fires once at creation with the current colour, before any tap.
        product.currentColorId?.let {
            onColorSelected?.invoke(it)
        }

        fun onCloseClick(view: View) {
            dismiss()
        }
        // The local function has the View parameter, so its reference fits the click listener.
        binding.closeButton.setOnClickListener(::onCloseClick)

        updatePriceAndColour()
    }

    /**
     * Reads the product's price and colorName again on each call; a null name is formatted as an
     * empty string.
     */
    private fun updatePriceAndColour() {
        binding.price.setPriceInfo(
            product.booPrice,
            false
        )
        binding.label.text = context.getString(R.string.Colour_format).format(ColorNameFormatter.TextFormatter.format(product.colorName.orEmpty(), false))
    }
}
