/*
 * Shows a product's size variants as a list of cells and records which size the shopper picks.
 * refreshSizes sets the colour on the product, reloads the variants from it and redraws every row;
 * the init block calls it so the list exists before any adapter callback. Each bind reads
 * product.selectedSizeValue to choose the selected, unavailable or available style, and each click
 * writes that field and then calls onSizeSelected. BrandUtils flags decide cell widths when
 * holders are created and the colours, border and cross when rows are styled.
 */
package com.lanvetro.app.shop.swatches

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.mobile.service.retro.model.VariationAttrValue
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.poqstudio.app.platform.lanvetro.R
import app.databinding.SizeRowBinding
import kotlin.math.roundToInt
import app.checkout2.BrandUtils
import app.checkout2.SyteRetryCounter

class SizeAdapter2(
    private val product: PDPProduct,
    private val onSizeSelected: (String) -> Unit
): RecyclerView.Adapter<SizeAdapter2.SizeViewHolder>() {

    /**
     * Assigned only in refreshSizes, which init calls, so it is set before getItemCount or any
     * bind reads it.
     */
    private lateinit var sizeVariantList: ArrayList<VariationAttrValue>

    class SizeViewHolder(val binding: SizeRowBinding): RecyclerView.ViewHolder(binding.root) {
        var sizeText: TextView = binding.sizeText
        var sizeBackground: View = binding.sizeBackground
        var sizeNotAvailableCross: ImageView = binding.sizeNotAvailableCross
    }

    init {
        refreshSizes(null)
    }

    fun refreshSizes(colorId: String?) {
        // A null colorId keeps the product's current colour, and the colour is set before the
        // variants are read.
        colorId?.run { product.selectedColorId = this }
        sizeVariantList = product.getSizeVariants()
        // The whole list is replaced, so every row is redrawn rather than a range.
        notifyDataSetChanged()
    }

    override fun getItemCount() = sizeVariantList.size

    override fun onBindViewHolder(holder: SizeViewHolder, position: Int) {
        val context = holder.binding.root.context
        val sizeData = sizeVariantList[position]
        // && binds tighter than ||, so this is true when the SKU check is on, or when the image
        // check is on and the variant is not orderable.
        val isOrderable = SyteRetryCounter.isSkuEndpointEnabled(context) || SyteRetryCounter.isImageEndpointEnabled(context) && !sizeData.orderable

        // Holders are recycled, so the Lanvetro border and bold typeface from a previous selected
        // row must be cleared before restyling.
        resetTextStyle(context, holder)

        // Branch order matters: the selected row takes the first or second branch even if it is
        // unorderable. Example: a selected row with isOrderable false falls to the second branch,
        // which passes true and hides the cross. An unorderable row of a coming-soon product falls
        // through to the available style.
        when {
            isOrderable && sizeData.value == product.selectedSizeValue -> applySelectedStyle(context, holder, sizeData.orderable)
            sizeData.value == product.selectedSizeValue -> applySelectedStyle(context, holder, true)
            !sizeData.orderable && !product.isComingSoon() -> applyUnavailableStyle(context,holder)
            else -> applyAvailableStyle(context,holder)
        }

        // Reads holder.adapterPosition when it runs instead of the bound position, and the index
        // check skips holders with no position (-1).
        fun handleItemPressed() {
            if (holder.adapterPosition in sizeVariantList.indices) {
                product.selectedSizeValue = sizeVariantList[holder.adapterPosition].value
                onSizeSelected(product.selectedSizeValue!!)
            }
        }
        // With only one variant it is selected on every bind of that row, and onSizeSelected fires
        // each time.
        if (sizeVariantList.size == 1) {
            handleItemPressed()
        }


        // Spaces become line breaks unless the flag is set, so "UK 10" shows as "UK" over "10".
        holder.sizeText.text = when (BrandUtils.isFeatureDisabled()) {
            true -> sizeData.name
            else -> sizeData.name.replace(" ", "\n")
        }
        // Redrawing all rows is what takes the selected style off the previously chosen row.
        holder.binding.root.setOnClickListener {
            fun onColorFilterClick(view: View) {
                handleItemPressed()
                notifyDataSetChanged()
            }
            onColorFilterClick(it)
        }

    }

    /**
     * The first variant's name sets the width of every cell. first() cannot fail here because
     * holders are created only while getItemCount is above zero.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SizeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = SizeRowBinding.inflate(inflater, parent, false)
        if (BrandUtils.isFeatureDisabled()) {
            val layoutParams = FrameLayout.LayoutParams(binding.root.layoutParams)
            layoutParams.height = binding.root.layoutParams.height
            val sizeBackgroundLayoutParams = binding.sizeBackground.layoutParams
            sizeBackgroundLayoutParams.height = binding.sizeBackground.layoutParams.height
            val sizeTextLayoutParams = binding.sizeText.layoutParams
            sizeTextLayoutParams.height = binding.sizeText.layoutParams.height
            // Widen the cell according to the length of the size name
            if (sizeVariantList.size == 1) {
                // Integer division: with width 40 and "One Size" (8 chars), 8/4 = 2, so the root
                // is 40*3 = 120, the background 40*2.75 = 110 and the text 40*2.5 = 100.
                layoutParams.width = binding.root.layoutParams.width * ((sizeVariantList.first().name.length / 4) + 1)
                sizeBackgroundLayoutParams.width = (binding.root.layoutParams.width.toDouble() * ((sizeVariantList.first().name.length / 4) + 0.75)).roundToInt()
                sizeTextLayoutParams.width = (binding.root.layoutParams.width.toDouble() * ((sizeVariantList.first().name.length / 4) + 0.5)).roundToInt()
            } else {
                // Names of one or two characters keep the layout widths. Example: width 40 and a
                // 4-char name give a root of 64, a background of 54 and a text width of 44.
                if (sizeVariantList.first().name.length > 2) {
                    layoutParams.width = (binding.root.layoutParams.width.toDouble() * (1 + (0.15 * sizeVariantList.first().name.length))).toInt()
                    sizeBackgroundLayoutParams.width = (binding.root.layoutParams.width.toDouble() * (0.75 + (0.15 * sizeVariantList.first().name.length))).roundToInt()
                    sizeTextLayoutParams.width = (binding.root.layoutParams.width.toDouble() * (0.5 + (0.15 * sizeVariantList.first().name.length))).roundToInt()
                }
            }
            // The root needs its new FrameLayout params object assigned, and the assignments also
            // make the views lay out again.
            binding.root.layoutParams = layoutParams
            binding.sizeBackground.layoutParams = sizeBackgroundLayoutParams
            binding.sizeText.layoutParams = sizeTextLayoutParams
        }
        return SizeViewHolder(binding)
    }

    /**
     * Only Lanvetro rows get the border and bold text in applySelectedStyle, so only they need
     * undoing. Background resource 0 removes the border.
     */
    private fun resetTextStyle(context: Context,holder: SizeViewHolder){
        if(BrandUtils.isLanvetro()) {
            holder.binding.root.setBackgroundColor(ContextCompat.getColor(context, R.color.sizeFrame))
            holder.sizeText.setBackgroundResource(0)
            holder.sizeText.typeface = Typeface.create(holder.sizeText.typeface, Typeface.NORMAL)
        }
    }

    /**
     * Hides the cross, which the unavailable and selected styles may have shown on this recycled
     * holder.
     */
    private fun applyAvailableStyle(context: Context,holder: SizeViewHolder) {
        holder.binding.root.setBackgroundColor(ContextCompat.getColor(context, if (BrandUtils.isFeatureDisabled()) R.color.defaultBackground else R.color.sizeFrame))
        when (BrandUtils.isFeatureDisabled()) {
            true -> holder.sizeBackground.background = context.resources.getDrawable(R.drawable.bg_square_selector)
            else -> holder.sizeBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.sizeBackgroundAvailable))
        }
        holder.sizeText.setTextColor(ContextCompat.getColor(context, R.color.sizeTextAvailable))
        holder.sizeNotAvailableCross.visibility = View.GONE
    }

    /**
     * Same frame and background as available rows; only the text colour and the visible cross mark
     * the size as unavailable.
     */
    private fun applyUnavailableStyle(context: Context,holder: SizeViewHolder) {
        holder.binding.root.setBackgroundColor(ContextCompat.getColor(context, if (BrandUtils.isFeatureDisabled()) R.color.defaultBackground else R.color.sizeFrame))
        when (BrandUtils.isFeatureDisabled()) {
            true -> holder.sizeBackground.background = context.resources.getDrawable(R.drawable.bg_square_selector)
            else -> holder.sizeBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.sizeBackgroundAvailable))
        }
        if(BrandUtils.isLanvetro())
            holder.sizeText.setTextColor(ContextCompat.getColor(context, R.color.sizeTextUnavailable))
        else
            holder.sizeText.setTextColor(ContextCompat.getColor(context, R.color.text))
        holder.sizeNotAvailableCross.visibility = View.VISIBLE
    }
    /**
     * When isOrderable is false the cross shows, and on Lanvetro the text stays normal weight in the
     * unavailable colour.
     */
    private fun applySelectedStyle(context: Context,holder: SizeViewHolder, isOrderable: Boolean) {
        // These colours apply on every brand; the Lanvetro block below adds the border and weight.
        holder.binding.root.setBackgroundColor(ContextCompat.getColor(context, R.color.sizeFrameSelected))
        holder.sizeBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.sizeBackgroundSelected))
        holder.sizeText.setTextColor(ContextCompat.getColor(context, R.color.sizeTextSelected))
        if(BrandUtils.isLanvetro()) {
            holder.sizeText.setBackgroundResource(R.drawable.size_selected_border)
            holder.sizeText.setTypeface(holder.sizeText.typeface, if (isOrderable) Typeface.BOLD else Typeface.NORMAL)
            if (!isOrderable)
                holder.sizeText.setTextColor(ContextCompat.getColor(context, R.color.sizeTextUnavailable))
        }
        // The cross shows on every brand when isOrderable is false.
        holder.sizeNotAvailableCross.visibility = if(isOrderable) View.GONE else View.VISIBLE
    }


}
