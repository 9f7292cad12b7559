/*
 * Shows one square picture per colour swatch of a product and keeps the selected colour id in the
 * adapter. Binding puts a border on the swatch whose value matches that id and loads its image
 * with Glide. A tap moves the id, rebinds the old and new rows so the border follows, then reports
 * the new value.
 */
package swatches

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.checkout2.ProductUrlBuilder
import app.product.ProductItem2
import com.bumptech.glide.Glide
import com.poqstudio.app.platform.lanvetro.R

/**
 * The colours of a product as a grid of swatch pictures. The current colour is framed; tapping
 * another colour frames it and reports its id.
 */
class SwatchAdapter(
    private val context: Context,
    private val product: ProductItem2,
    private val onColorSelected: (colorId: String) -> Unit
) : RecyclerView.Adapter<SwatchAdapter.SwatchViewHolder>() {

    private val swatches = product.colorSwatches
    /**
     * The swatch side in pixels is used both for the view's layout size and for the size asked of
     * the image URL.
     */
    private val size = context.resources.getDimensionPixelSize(R.dimen.swatch_size_bottom_sheet)
    private var selectedColorId: String? = product.currentColorId

    class SwatchViewHolder(val image: AppCompatImageView) : RecyclerView.ViewHolder(image)

    override fun getItemCount(): Int = swatches.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwatchViewHolder {
        val image = AppCompatImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(size, size)
            // The inset is a tenth of the side, so a 100 px swatch gets 10 px on every edge and
            // the border background stays visible around the picture.
            val padding = size / 10
            setPadding(padding, padding, padding, padding)
        }
        return SwatchViewHolder(image)
    }

    override fun onBindViewHolder(holder: SwatchViewHolder, position: Int) {
        val swatch = swatches[position]
        holder.image.contentDescription = swatch.name
        holder.image.background = if (swatch.value == selectedColorId)
            ContextCompat.getDrawable(context, R.drawable.size_selected_border) else null
        Glide.with(context)
            .load(ProductUrlBuilder.buildSwatchUrl(context, product.productId, swatch.value, swatch.name, size))
            .into(holder.image)
        holder.image.setOnClickListener {
            // This is looked up before the id changes. It is -1 when no swatch matched the old id,
            // and then only the tapped row is refreshed.
            val previous = swatches.indexOfFirst { it.value == selectedColorId }
            selectedColorId = swatch.value
            if (previous >= 0) notifyItemChanged(previous)
            notifyItemChanged(holder.bindingAdapterPosition)
            onColorSelected(swatch.value)
        }
    }
}
