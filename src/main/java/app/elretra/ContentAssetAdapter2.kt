package app.elretra

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.content.ContentAssetListener
import app.databinding.ItemElreTraBinding
import app.product.ProductItem2

/**
 * The product cards of a content asset (slider, recently viewed, carousel grid page). Cards get
 * imageWidth-sized images; prices show when priceEnabled; grid cards have rounded corners. Without
 * a listener the wishlist heart is hidden. stockLevels, by product id, puts a low-stock badge on a
 * card.
 */
class ContentAssetAdapter2(
    private val items: List<ProductItem2>,
    private val viewModel: ContentAssetListener?,
    private val stockLevels: Map<String, Int>? = null,
    private val imageWidth: Int = 0,
    private val priceEnabled: Boolean = true,
    private val isGrid: Boolean = false
) : RecyclerView.Adapter<ElreTraViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ElreTraViewHolder =
        ElreTraViewHolder(
            ItemElreTraBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            priceEnabled,
            isGrid
        )

    override fun onBindViewHolder(holder: ElreTraViewHolder, position: Int) {
        val item = items[position]
        holder.bind(viewModel, item, viewModel == null, stockLevels?.get(item.productId), imageWidth, position, items.size)
    }
}
