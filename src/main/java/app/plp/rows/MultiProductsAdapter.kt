package app.plp.rows

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.core.AppPreferences
import app.databinding.Plp1x1RowBinding
import app.databinding.ProductRow2x2Binding
import app.databinding.Row3x4Binding
import app.product.ProductItem2
import app.product.ProductItemListener
import com.lanvetro.app.shop.plp.products.RowType
import com.lanvetro.app.startup.StartupRepo

/**
 * The PLP grid: one row holder per product in the current row type (1, 2 or 3 a row, on a 6-span
 * grid), and a loading footer while the next page loads. The holders report to this adapter as
 * their ProductItemListener; it hands each event on to the screen's callbacks.
 *
 * @param categoryId the category shown, if any.
 * @param showAsterisk whether prices carry the pricing-policy asterisk.
 */
open class MultiProductsAdapter(
    val categoryId: String?,
    val showAsterisk: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ProductItemListener {

    companion object {
        private const val VIEW_TYPE_PRODUCT = 0
        private const val VIEW_TYPE_FOOTER = -1
        private const val SPAN_COUNT = 6
    }

    private val products = ArrayList<ProductItem2>()
    private var rowType: RowType = RowType.ROW_2x2
    private var showLoadingFooter = false

    private var addToWishlist: ((ProductItem2) -> Unit)? = null
    private var removeFromWishlist: ((ProductItem2) -> Unit)? = null
    private var notifyProduct: ((ProductItem2, Boolean, Int?) -> Unit)? = null
    private var clickListener: ((ProductItem2, Int) -> Unit)? = null
    private var openProduct: ((ProductItem2, View, Int) -> Unit)? = null
    private var addToBasket: ((ProductItem2, Int) -> Unit)? = null

    fun setAddToWishlist(action: (ProductItem2) -> Unit) { addToWishlist = action }
    fun setRemoveFromWishlist(action: (ProductItem2) -> Unit) { removeFromWishlist = action }
    fun setNotifyProduct(action: (ProductItem2, Boolean, Int?) -> Unit) { notifyProduct = action }
    fun setClickListener(action: (ProductItem2, Int) -> Unit) { clickListener = action }
    fun setOpenProduct(action: (ProductItem2, View, Int) -> Unit) { openProduct = action }
    fun setAddToBasket(action: (ProductItem2, Int) -> Unit) { addToBasket = action }

    fun rowType(): RowType = rowType

    fun setRowType(type: RowType) {
        rowType = type
    }

    /** Switches the layout of every row; the holders are made again for the new type. */
    fun setGridMode(type: RowType) {
        if (rowType != type) {
            rowType = type
            notifyDataSetChanged()
        }
    }

    fun addProducts(items: List<ProductItem2>) {
        val start = products.size
        products.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    fun clearProducts() {
        products.clear()
        notifyDataSetChanged()
    }

    fun setShowLoadingFooter(show: Boolean) {
        if (show == showLoadingFooter) return
        showLoadingFooter = show
        if (show) notifyItemInserted(products.size) else notifyItemRemoved(products.size)
    }

    /** Shows the product at index in the colour chosen on the swatch sheet. */
    fun updateSwatch(index: Int, colorId: String?) {
        products.getOrNull(index)?.let {
            it.selectedColorId = colorId
            notifyItemChanged(index)
        }
    }

    /** Spans of the 6-span grid an item takes: the footer takes a whole line. */
    fun getSpanSize(position: Int): Int =
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) SPAN_COUNT
        else when (rowType) {
            RowType.ROW_1x1 -> SPAN_COUNT
            RowType.ROW_2x2 -> SPAN_COUNT / 2
            RowType.ROW_3x4 -> SPAN_COUNT / 3
        }

    /** Makes the row holder for the current row type. */
    open fun createViewHolder(ctx: Context): RecyclerView.ViewHolder {
        val discountThreshold = StartupRepo(ctx).config.discountPercentageThreshold
        val isSustainable = AppPreferences.getInstance(ctx).isSustainability
        val inflater = LayoutInflater.from(ctx)
        return when (rowType) {
            RowType.ROW_1x1 -> ProductViewHolder(
                Plp1x1RowBinding.inflate(inflater), this, showAsterisk, discountThreshold, isSustainable
            )
            RowType.ROW_2x2 -> ProductRow2x2ViewHolder(
                ProductRow2x2Binding.inflate(inflater), this, showAsterisk, discountThreshold, isSustainable
            )
            RowType.ROW_3x4 -> ProductRow3x4ViewHolder(
                Row3x4Binding.inflate(inflater), this, showAsterisk, isSustainable
            )
        }
    }

    override fun getItemCount(): Int = products.size + if (showLoadingFooter) 1 else 0

    override fun getItemViewType(position: Int): Int =
        // One view type a row type, so that a switch of layout makes new holders instead of reusing old ones.
        if (position >= products.size) VIEW_TYPE_FOOTER else VIEW_TYPE_PRODUCT + rowType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_FOOTER) {
            val footer = FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                addView(ProgressBar(parent.context), FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.CENTER
                ))
            }
            return object : RecyclerView.ViewHolder(footer) {}
        }
        return createViewHolder(parent.context).also {
            it.itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductRowViewHolder) {
            holder.bind(products[position], position, rowType)
        }
    }

    // ProductItemListener: the rows' events, handed on to the screen.

    override fun onColorSelected(adapterPosition: Int, colorId: String) {
        updateSwatch(adapterPosition, colorId)
    }

    override fun onSizeSelected(product: ProductItem2, adapterPosition: Int) {
        addToBasket?.invoke(product, adapterPosition)
    }

    override fun onImageClicked(product: ProductItem2, v: View, adapterPosition: Int) {
        openProduct?.invoke(product, v, adapterPosition)
    }

    /** The rows' heart turned on (or tapped while logged out): add to the wishlist. */
    override fun onWishlistClicked(product: ProductItem2) {
        addToWishlist?.invoke(product)
    }

    /** The rows' heart turned off: remove from the wishlist. */
    override fun onProductClicked(product: ProductItem2) {
        removeFromWishlist?.invoke(product)
    }

    /** The rows show one picture each: no pages to follow. */
    override fun onPageChanged(adapterPosition: Int) {}

    /** The swatch strip asks for more colours than it shows: open the swatch sheet. */
    override fun onShowMoreSwatches(productIndex: Int) {
        products.getOrNull(productIndex)?.let { clickListener?.invoke(it, productIndex) }
    }

    override fun onNotifyMeChanged(product: ProductItem2, notify: Boolean, position: Int?) {
        notifyProduct?.invoke(product, notify, position ?: products.indexOf(product))
    }
}
