/*
 * Drives a RecyclerView of bag items that can be preceded by a content-asset row and a
 * swipe-to-delete label, and followed by a thrift offer row. getItemViewType maps each adapter
 * position to a row type, and item rows turn their position into an index in items through
 * thriftOffset, which is negative by the number of header rows. Setters replace state and call
 * notifyDataSetChanged, while mode picks preview or full item holders. Swipe-to-delete is wired
 * when the adapter attaches, and deletions, selections and thrift add-to-bag events go out through
 * BagItemListener.
 */
package com.lanvetro.app.checkout.views.bagoverview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RowBagOverviewFullBinding
import app.databinding.ThriftItemBinding
import utils.isSwipeToDeleteSupported
import app.widgets.GenericViewHolder
import app.widgets.RemovableAdapter
import app.widgets.SwipeToDeleteCallback
import com.lanvetro.app.checkout.views.bagoverview.viewHolders.BagFullViewHolder
import com.lanvetro.app.checkout.views.bagoverview.viewHolders.BagPreviewViewHolder
import com.lanvetro.app.checkout.views.bagoverview.viewHolders.ThriftViewHolder
import com.lanvetro.app.zalmelin.AppConfig
import com.lanvetro.app.views.contentslot.ContentAssetView
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.poqstudio.app.platform.lanvetro.R

class BagOverviewAdapter(
    mode: Mode,
    private val swipeToDeleteEnabled: Boolean,
    private val thriftDisabled: Boolean = false,
    private val listener: BagItemListener,
    private val appConfig: AppConfig,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    RemovableAdapter {

    var mode: Mode = mode
        private set
    var items: List<ProductItem> = emptyList()
    private var contentAssetId: String? = null
    var product: PDPProduct? = null
    /**
     * Read from appConfig once at construction; the shown code never reassigns it.
     */
    private var thriftEnabled: Boolean = appConfig.thriftPlus?.enabled ?: false
    var hazardousItemIds: List<String> = emptyList()

    /**
     * The ordinals of these entries are the view type ints passed between getItemViewType,
     * onCreateViewHolder and onBindViewHolder.
     */
    enum class ViewType {
        CONTENT_ASSET_VIEW,
        SWIPE_TO_DELETE_LABEL,
        THRIFT,
        ITEM;
    }

    enum class Mode {
        PREVIEW,
        FULL
    }

    interface BagItemListener {
        fun canSwipeToDelete(): Boolean
        fun onItemDeleted(position: Int, item: ProductItem)
        fun onItemSelected(item: ProductItem)
        fun onItemInfoClicked(item: ProductItem)
        fun onProductViewClicked(
            view: View,
            productId: String,
            productName: String?,
            imageUrl: String,
            categories: Array<String>?
        )

        fun onBagUpdated()

        fun onThriftAddToBag(productId: String, quantity: Int)
    }

    fun setPreviewMode() {
        mode = Mode.PREVIEW
        notifyDataSetChanged()
    }

    fun setFullMode() {
        mode = Mode.FULL
        notifyDataSetChanged()
    }

    fun setItemsWithHazardous(items: ArrayList<ProductItem>, hazardousItems: List<String>) {
        hazardousItemIds = hazardousItems
        this.items = items
        notifyDataSetChanged()
    }

    fun setItemsOnly(items: List<ProductItem>) {
        this.hazardousItemIds = emptyList()
        this.items = items
        notifyDataSetChanged()
    }

    fun setContentAssetId(contentAssetId: String?) {
        this.contentAssetId = contentAssetId
        notifyDataSetChanged()
    }

    /**
     * Only item rows can be swiped away; header and thrift rows refuse.
     */
    override fun canRemoveAt(position: Int): Boolean {
        return getItemViewType(position) == ViewType.ITEM.ordinal
    }

    /**
     * The item is looked up past the header rows, while the listener receives the adapter position
     * as passed in.
     */
    override fun removeItem(position: Int) {
        val offset = thriftOffset(hasContentAsset(), isSwipeActive())
        listener.onItemDeleted(position, items[offset + position])
    }

    /**
     * Each true flag adds one row for the content asset, swipe label or thrift offer. For example,
     * 3 items with a content asset and active swipe but no thrift give 5. An empty list shows
     * nothing, not even headers.
     */
    override fun getItemCount(): Int {
        val offset = hasContentAsset().compareTo(other = false) * 1 +
            isSwipeActive().compareTo(other = false) * 1 +
            shouldShowThrift().compareTo(other = false) * 1

        return when {
            items.isEmpty() -> 0
            else -> items.size + offset
        }
    }

    override fun getItemId(position: Int): Long {
        val viewType = getItemViewType(position)
        return when {
            // Header and thrift rows get fixed ids 0 to 2, and items use the hash of their
            // product_id.
            viewType == ViewType.CONTENT_ASSET_VIEW.ordinal -> 0L
            viewType == ViewType.SWIPE_TO_DELETE_LABEL.ordinal -> 1L
            viewType == ViewType.THRIFT.ordinal -> 2L
            else -> {
                // skip the header rows shown before the first item
                val offset = thriftOffset(hasContentAsset(), isSwipeActive())

                items[position + offset].product_id.hashCode().toLong()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // When shown, the thrift row always takes the final position, after every item.
        val isLastLocation = (shouldShowThrift() && position == itemCount - 1)
        return when {
            // The order matters: a content asset holds position 0 and pushes the swipe label to 1;
            // without one, the label takes 0.
            hasContentAsset() && position == 0 -> ViewType.CONTENT_ASSET_VIEW.ordinal
            hasContentAsset() && position == 1 && isSwipeActive() -> ViewType.SWIPE_TO_DELETE_LABEL.ordinal
            !hasContentAsset() && position == 0 && isSwipeActive() -> ViewType.SWIPE_TO_DELETE_LABEL.ordinal
            isLastLocation -> ViewType.THRIFT.ordinal
            else -> ViewType.ITEM.ordinal
        }
    }

    private fun hasContentAsset() = contentAssetId != null

    private fun isSwipeActive() = swipeToDeleteEnabled && isSwipeToDeleteSupported()

    /**
     * Thrift shows only in full mode, when enabled in config and not disabled for this adapter,
     * when the bag is not a single premier item, when no item already matches the thrift sku, and
     * when the product reports its first variant in stock. A null product hides it.
     */
    private fun shouldShowThrift(): Boolean =
        thriftEnabled && mode == Mode.FULL && (items.size != 1 || !items.first().isPremier()) && findThriftItem() == null && !thriftDisabled &&
            (product?.isVariantInStock(product?.variants?.firstOrNull()?.product_id ?: "") ?: false)

    private fun findThriftItem() = items.firstOrNull { it.isThrift(appConfig.thriftPlus?.sku) }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // Swipe handling is attached only when both the constructor flag and
        // isSwipeToDeleteSupported allow it; otherwise rows cannot be swiped.
        if (isSwipeActive()) {
            ItemTouchHelper(SwipeToDeleteCallback(this)).attachToRecyclerView(
                recyclerView
            )
            recyclerView.itemAnimator = DefaultItemAnimator()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val offset = thriftOffset(hasContentAsset(), isSwipeActive())

        if (getItemViewType(position) == ViewType.CONTENT_ASSET_VIEW.ordinal) {
            // Content loads only while the view has zero measured height, so rebinding an asset
            // row that is already laid out does not reload it.
            if (holder.itemView.measuredHeight == 0) {
                (holder.itemView as ContentAssetView).loadContent(contentAssetId)
            }
        } else if (getItemViewType(position) == ViewType.THRIFT.ordinal) {
            (holder as? ThriftViewHolder)?.bindProduct(product, appConfig.thriftPlus?.maxQuantity)
        } else if (getItemViewType(position) == ViewType.ITEM.ordinal) {
            // The holder cast follows the current mode, so item holders must have been created
            // under that same mode.
            when (mode) {
                // The last argument is true only for the final entry in items.
                Mode.FULL -> {
                    (holder as BagFullViewHolder).bindItem(
                        items[position + offset],
                        hazardousItemIds.contains(items[position + offset].product_id),
                        position + offset == items.size - 1
                    )
                }

                Mode.PREVIEW -> (holder as BagPreviewViewHolder).bindItem(items[position + offset])
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when {
            viewType == ViewType.CONTENT_ASSET_VIEW.ordinal -> GenericViewHolder(
                ContentAssetView(
                    parent.context
                )
            )

            viewType == ViewType.SWIPE_TO_DELETE_LABEL.ordinal -> GenericViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.swipe_to_delete_label,
                    parent,
                    false
                ) as AppCompatTextView
            )

            // The thrift row's add-to-bag taps are forwarded to the listener with the product id
            // and quantity.
            viewType == ViewType.THRIFT.ordinal -> ThriftViewHolder(
                ThriftItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            ) { productId, quantity ->
                listener.onThriftAddToBag(productId, quantity)
            }

            else -> when (mode) {
                Mode.PREVIEW -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_bag_overview, parent, false)
                    BagPreviewViewHolder(
                        view,
                        listener
                    )
                }

                Mode.FULL -> {
                    BagFullViewHolder(
                        RowBagOverviewFullBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        ),
                        listener,
                        swipeToDeleteEnabled,
                        appConfig.thriftPlus?.sku
                    )
                }
            }
        }
    }

    // Shift from an adapter position to an index in items, past the header rows
    private fun thriftOffset(
        hasContentAsset: Boolean,
        active: Boolean
    ) =
        when {
            // Two header rows shift by -2, so position 2 reads items[0]; one header gives -1 and
            // none gives 0.
            hasContentAsset && active -> -2
            !hasContentAsset && !active || hasContentAsset && active -> 0
            else -> -1
        }
}
