/*
 * Binds one row of the selectable wish-list grid: it loads product details when they are missing,
 * then shows the image, price and out-of-stock label and keeps the checkbox state. Selection lives
 * only in the selectedItems set from the constructor, and the holder reads the adapter's enabled
 * and active flags to decide what to show. setItemSelected and setSelectionMode both report to
 * listener.onSelectionChanged after each change, and a row tap in selection mode calls
 * notifyDataSetChanged so every row redraws.
 */
package hb

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import app.databinding.WishlistItemBinding2
import bg.ViewAnimatorCompat
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.mobile.service.retro.model.CustomerProductListItem
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.poqstudio.app.platform.lanvetro.R
import app.checkout2.BrandUtils
import app.checkout2.ContextHelper
import app.checkout2.ViewUtils
import androidx.core.content.ContextCompat
import java.util.HashSet

class SelectableItemViewHolder constructor(private val binding: WishlistItemBinding2, private val adapter: WishListAdapter, private val selectedItems: HashSet<CustomerProductListItem>, private val listener: WishListAdapter.WishListListener) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Item from the last bindItem call; holders are recycled, so a product load for an earlier
     * item is ignored when this no longer matches.
     */
    private var boundItem: CustomerProductListItem? = null

    init {
        // After first layout the image height becomes width times usual_image_ratio, e.g. width
        // 300 and ratio 1.5 give 450. The listener removes itself so this runs once per holder,
        // and returning false cancels the current draw so the new height applies first.
        binding!!.wishlistProductImage.viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        binding!!.wishlistProductImage.viewTreeObserver.removeOnPreDrawListener(this)
                        val layoutParams: ViewGroup.LayoutParams = binding!!.wishlistProductImage.getLayoutParams()
                        layoutParams.height = (binding!!.wishlistProductImage.getWidth() * ViewUtils.Companion.getDimenFloat(binding.getRoot().getContext(), R.dimen.usual_image_ratio)).toInt()
                        binding!!.wishlistProductImage.setLayoutParams(layoutParams)
                        return false
                    }
                }
        )
    }

    fun bindItem(item: CustomerProductListItem) {
        boundItem = item
        if (item.product != null) {
            bindProductDetails(item)
        } else {
            // The callback rebinds only while this holder still shows the same item.
            ProductLoader.loadProduct(
                    binding.getRoot().getContext(),
                    item,
                    object : WishListAdapter.ProductLoadCallback<CustomerProductListItem> {
                        override fun onLoaded(obj: CustomerProductListItem) {
                            if (boundItem !== item) {
                                return
                            }
                            bindProductDetails(item)
                        }
                    }
            )
        }
    }

    private fun bindImageClick(item: CustomerProductListItem, url: String) {
        // In selection mode setSelectionMode owns the row click, so no product click is bound.
        if (adapter!!.isSelectionEnabled()) {
            return
        }
        // Inside CheckoutActivity a tap on the row does not open the product.
        if (ContextHelper.Companion.asActivity(binding!!.root.context) !is CheckoutActivity) {
            binding!!.root.setOnClickListener { view ->
                val productId = if (item.product_id != null) item.product_id else item.getMasterId()
                listener!!.onImageClick(view, productId, item.product.selectedColorId, url, null)
            }
        }
    }

    private fun isSelected(item: CustomerProductListItem): Boolean {
        return selectedItems!!.contains(item)
    }

    /**
     * Returns the set size after the change; adding an item already present or removing an absent
     * one leaves it unchanged.
     */
    private fun updateSelection(item: CustomerProductListItem, selected: Boolean): Int {
        if (selected) {
            selectedItems!!.add(item)
        } else {
            selectedItems!!.remove(item)
        }
        return selectedItems!!.size
    }

    fun setItemSelected(item: CustomerProductListItem, selected: Boolean, notifyDataSetChanged: Boolean) {
        val size: Int = selectedItems!!.size
        val count: Int = updateSelection(item, selected)
        // Deselecting the last item (going from 1 or more to 0) re-enables selection on the
        // adapter, unless setSelectionMode is leaving selection and deselects it.
        if (size > 0 && count == 0 && adapter!!.isSelectionEnabled()) {
            adapter!!.setSelectionEnabled(true, false)
        }
        // Checked only when the item is selected and selection is enabled; in selection mode
        // unchecked rows fade to 0.8 alpha.
        val newState: Boolean = isSelected(item) and adapter!!.isSelectionEnabled()
        binding!!.root.setAlpha(if (!newState && adapter.isSelectionEnabled()) 0.8f else 1f)
        binding!!.checkbox.setChecked(newState)
        // Rebinds every row so the other checkboxes and alphas follow the new selection.
        if (notifyDataSetChanged) {
            adapter!!.notifyDataSetChanged()
        }
        listener!!.onSelectionChanged()
    }

    fun setSelectionMode(item: CustomerProductListItem, setItemVisible: Boolean) {
        val selectionEnabled: Boolean = adapter!!.isSelectionEnabled()
        // outgoing means enabled but no longer active, incoming means active but not yet enabled;
        // only these two transitions animate, over 300 ms.
        val outgoing: Boolean = !adapter.isSelectionActive() && selectionEnabled
        val incoming: Boolean = adapter.isSelectionActive() && !selectionEnabled
        if (setItemVisible) {
            adapter!!.setSelectionEnabled(selectionEnabled, false)
        }
        // Deselects through setItemSelected so the checkbox, alpha and listener update before the
        // whole set is cleared below.
        if (!selectionEnabled && isSelected(item)) {
            setItemSelected(item, false, false)
        }
        if (!selectionEnabled) {
            selectedItems!!.clear()
        }
        ViewAnimatorCompat.animate(binding!!.root)
            .duration(if (outgoing || incoming) 300L else 0L)
            .build()
            .start()
        listener!!.onSelectionChanged()
        binding!!.checkbox.setVisibility(if (!selectionEnabled) View.GONE else View.VISIBLE)
        // In selection mode a tap toggles this item and refreshes the adapter; otherwise the row
        // click listener is cleared.
        binding!!.root.setOnClickListener(if (!selectionEnabled) null else View.OnClickListener { setItemSelected(item, !isSelected(item), true) })
    }

    /**
     * Needs item.product to be non-null; bindItem calls it only after that holds.
     */
    fun bindProductDetails(item: CustomerProductListItem) {
        val product: PDPProduct = item.product
        val colorId: String? = product.getColorIdFromProductId(product.id, item.product_id)
        product.selectedColorId = colorId
        val imageSize: Int
        // Uses the laid-out height, or before layout a third of the screen width, e.g. 1080 px
        // wide gives 360.
        imageSize = if (binding!!.wishlistProductImage.getHeight() > 0) binding!!.wishlistProductImage.getHeight() else Resources.getSystem().getDisplayMetrics().widthPixels / 3
        val imageUrl = product.getImageUrl(binding!!.getRoot().getContext(), imageSize)
        ProductLoader.loadImage(binding.getRoot().getContext(), binding!!.wishlistProductImage, imageUrl)
        // Reapplies the stored selection to the checkbox and alpha without a full refresh.
        setItemSelected(item, isSelected(item), false)
        binding!!.outOfStockText.visibility =
                if (!item.isOrderable() && !item.isPremier() && item.stock == 0) View.VISIBLE else View.GONE
        // The branded layout shows the base and promo price for the selected colour, with a null
        // colour id passed as an empty string.
        if (BrandUtils.isLanvetro()) {
            binding!!.wishlistProductPrice.currency = product.currency
            binding!!.wishlistProductPrice.setPrices(
                    product.getBasePriceForColor(colorId.orEmpty()),
                    product.getPromoPriceForColor(colorId.orEmpty())
            )
            binding!!.divider.visibility = View.VISIBLE
            binding!!.getRoot().setBackground(ContextCompat.getDrawable(binding.getRoot().getContext(), R.drawable.bg_unpreferred))
        } else {
            binding!!.wishlistProductPrice.setVisibility(View.GONE)
        }
        bindImageClick(item, imageUrl)
    }
}
