/*
 * Shows the checkout basket as a collapsible panel: a title with the item count and a RecyclerView
 * that switches between a horizontal preview and a vertical full list. While attached to a window,
 * it subscribes to BasketManager's basket updates and binds each basket that has product items to
 * the title and adapter. Tapping an item opens a product dialog whose update listener calls
 * updateProduct, which sends the change through the facade, rebinds and saves the returned basket,
 * then tracks analytics. Every subscription goes into one CompositeDisposable that is cleared on
 * detach.
 */
package com.lanvetro.app.checkout.views.bagoverview

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checkout.BasketManager
import com.lanvetro.app.Analytics
import com.lanvetro.app.home.cart.basket.BooProductDialog
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.poqstudio.app.platform.lanvetro.R
import app.core.AppPreferences
import app.core.CountryCache
import app.databinding.BagOverviewExpanderBinding
import dialog.AlertDialogBuilder
import io.reactivex.disposables.CompositeDisposable
import dialogs.DialogHelper
import api.BoopiFacadeProvider
import app.checkout2.BrandUtils
import app.checkout2.ContextHelper

/**
 * Receives the adapter's item callbacks, so the adapter created in setupRecyclerView reports taps
 * and deletions back here.
 */
class BagOverviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), BagOverviewAdapter.BagItemListener {

    var comingFromBagFragment = false

    private lateinit var binding: BagOverviewExpanderBinding
    /**
     * Holds the basket-updates subscription and every network call, so detaching stops all of them
     * from delivering to this view.
     */
    private val disposables = CompositeDisposable()

    /**
     * The basket last passed to bindBasket, null until the first one arrives; deletions read its
     * id.
     */
    private var basket: Basket? = null

    init {
        // Passing this as the parent attaches the layout to the FrameLayout, and it must happen
        // before the setup calls that use binding.
        binding = BagOverviewExpanderBinding.inflate(LayoutInflater.from(context), this)
        setupRecyclerView()
        setupClickListeners()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Starts in PREVIEW mode to match the horizontal layout manager; updateLayoutForMode
            // relies on the mode and the layout agreeing.
            adapter = BagOverviewAdapter(BagOverviewAdapter.Mode.PREVIEW, false, true, this@BagOverviewView, CountryCache.getAppConfig(context))
            // A click on the list itself switches between preview and full mode.
            setOnClickListener {
                onBagUpdated()
            }
            setHasFixedSize(true)
        }
    }

    private fun setupClickListeners() {
        binding.run {
            bagExpandImage.setOnClickListener {
                // Collapsing forces the adapter into full mode and then calls updateLayoutForMode,
                // whose FULL branch restores preview mode with a horizontal layout, so the list
                // reopens as a preview. Rotation values are absolute, so 180 marks the open state
                // and 360 looks the same as the starting angle.
                if (recyclerView.visibility == VISIBLE) {
                    recyclerView.visibility = View.GONE
                    bagExpandImage.animate().rotation(360F).setDuration(500).setInterpolator(AccelerateDecelerateInterpolator()).start()
                    (binding.recyclerView.adapter as? BagOverviewAdapter)?.setFullMode()
                    updateLayoutForMode()
                } else {
                    recyclerView.visibility = View.VISIBLE
                    bagExpandImage.animate().rotation(180F).setDuration(500).setInterpolator(AccelerateDecelerateInterpolator()).start()
                }
            }

            editButton.setOnClickListener {

                // No confirmation dialog is built once the activity is finishing, since its window
                // is going away.
                if (!ContextHelper.asActivity(context).isFinishing) {

                    val builder = AlertDialogBuilder(binding.root.context)

                    builder.setTitle(R.string.LeaveCheckout)
                        .setMessage(R.string.Areyou_sure_you_want_to_leave_checkout_nAny_information_will_be_removed)
                        .setPositiveButton(R.string.OK) { dialog, id ->
                            val activity: Activity = ContextHelper.asActivity(context)
                            // Result code 1001 reaches the launching screen through its activity
                            // result before this activity closes.
                            activity.setResult(1001)
                            activity.finish()
                        }
                        .setNegativeButton(R.string.cancel) { dialog, id ->
                            dialog.dismiss()
                        }
                        .show()
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new subscription is made on every attach; baskets whose product_items is null are
        // ignored, leaving the previous contents on screen.
        disposables.add(BasketManager.getInstance().basketUpdates.subscribe { basket ->
            basket.product_items?.let {
                bindBasket(basket)
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear rather than dispose keeps the CompositeDisposable usable, so the next attach can
        // add to it again.
        disposables.clear()
    }

    override fun onBagUpdated() {
        updateLayoutForMode()
    }

    /**
     * Swipe-to-delete is turned off in this panel.
     */
    override fun canSwipeToDelete(): Boolean = false

    /**
     * Opens the product dialog in update mode; ProductEditListener routes the edited values back
     * into updateProduct.
     */
    override fun onItemSelected(productItem: ProductItem) {
        val activity: Activity = ContextHelper.asActivity(context)
        val dialogListener = DismissProductDialogListener()
        val dialog = BooProductDialog(activity, productItem, dialogListener)
        dialog.setUpdateMode(ProductEditListener(dialog, this, productItem))
        dialog.show()
    }

    override fun onProductViewClicked(sharedImageView: View, productId: String, promoAnalyticsId: String?, titleImageId: String, productImageTransitionNames: Array<String>?) {}

    override fun onItemInfoClicked(productItem: ProductItem) {}

    /**
     * Runs only when BasketManager reports a basket, and uses the id of the basket last bound
     * here.
     */
    override fun onItemDeleted(position: Int, productItem: ProductItem) {
        if (BasketManager.getInstance().hasBasket()) {
            deleteProduct(basket!!.basket_id, productItem)
        }
    }

    private fun deleteProduct(basketId: String, productItem: ProductItem) {
        // The basket returned on success is saved to BasketManager; on failure the error dialog
        // offers a retry that repeats the same deletion.
        disposables.add(BoopiFacadeProvider.getFacade(context).removeItemFromFirstBasket(context, productItem)
            .subscribe({ basket ->
                BasketManager.getInstance().saveBasket(context, basket)
            }) { error ->
                handleError(error) { deleteProduct(basketId, productItem) }
            })
    }

    private fun trackProductAdded(context: Context, item: ProductItem?, orderTotal: Double?) {
        // A null item returns before anything is tracked.
        Analytics.getInstance(context.applicationContext).trackAddToCart(listOf(item ?: return), orderTotal)
    }

    private fun trackProductRemoved(context: Context, productId: String) {
        // The removal is tracked with an item built from the product id alone.
        Analytics.getInstance(context.applicationContext)
            .trackRemoveFromBag(listOf(ProductItem.withProductId(productId)))
    }

    private fun trackProductUpdated(context: Context, item: ProductItem?, oldQuantity: Int, newQuantity: Int, orderTotal: Double?) {
        Analytics.getInstance(context.applicationContext)
            .trackBagItemUpdate(item!!, oldQuantity, newQuantity, orderTotal)
    }

    /**
     * updateProduct calls this without onRetry for client exceptions and with one for other
     * errors.
     */
    fun handleError(e: Throwable?, onRetry: (() -> Unit)? = null) {
        DialogHelper.showError(context, e, onRetry)
    }

    private fun updateLayoutForMode() {
        // The list is hidden during the swap and fades back in over 1200 ms at the end.
        binding.recyclerView.alpha = 0F
        when ((binding.recyclerView.adapter as? BagOverviewAdapter)?.mode) {
            BagOverviewAdapter.Mode.FULL -> {
                (binding.recyclerView.adapter as? BagOverviewAdapter)?.setPreviewMode()
                // A new layout manager is needed because the orientation changes; clearing the
                // pool stops views laid out for the other mode from being reused.
                binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                binding.recyclerView.recycledViewPool.clear()
                // Removes the divider that the PREVIEW branch may have added; at most one is added
                // per switch to full mode.
                if (binding.recyclerView.itemDecorationCount > 0) {
                    binding.recyclerView.removeItemDecorationAt(0)
                }
            }
            BagOverviewAdapter.Mode.PREVIEW -> {
                (binding.recyclerView.adapter as? BagOverviewAdapter)?.setFullMode()
                binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
                binding.recyclerView.recycledViewPool.clear()
                // The divider is added only when BrandUtils does not report the Lanvetro brand.
                if (!BrandUtils.isLanvetro()) {
                    binding.recyclerView.addItemDecoration(ItemDividerDecoration(binding.recyclerView.context))
                }
            }
            // Without the bag adapter there is no mode to switch.
            null -> {}
        }
        binding.recyclerView.animate().alpha(1F).setDuration(1200).start()
    }

    private fun bindBasket(basket: Basket) {

        this.basket = basket

        val itemsCount: Int = basket.getQuantityOfItems()
        val stringResId = R.plurals.Bag_items
        // The count both selects the plural form and fills its placeholder, so a count of 3 picks
        // the "other" form and inserts 3.
        val title: CharSequence = String.format(context.resources.getQuantityString(stringResId, itemsCount), itemsCount)
        val text = SpannableString(title)
        // Everything from the opening bracket on is drawn smaller
        val index = title.indexOf('(')
        if (index != -1) {
            // For a title such as "Bag (3)", index is 4, and characters 4 to 6 are drawn at 80%
            // size.
            text.setSpan(RelativeSizeSpan(0.8f), index, text.length, 0)
        }
        binding.titleView.text = text

        val adapter = binding.recyclerView.adapter

        if (adapter != null && adapter is BagOverviewAdapter) {
            // A null item list is bound as an empty list.
            adapter.setItemsOnly(basket.product_items ?: emptyList<ProductItem>())
        }
    }

    override fun onThriftAddToBag(productId: String, quantity: Int) {}

    /**
     * The new item carries only a product id and a quantity; the old entry's item id is passed
     * alongside it to addItemToBasket.
     */
    private fun updateProduct(productItemIdToRemove: String, oldProductId: String, newProductId: String, previousQuantity: Int, newQuantity: Int) {
        val newProductItem = ProductItem()
        newProductItem.product_id = newProductId
        newProductItem.quantity = newQuantity
        disposables.add(BoopiFacadeProvider.getFacade(context).addItemToBasket(ContextHelper.getActivityFromView(this), AppPreferences.getInstance(context).customerId, productItemIdToRemove, newProductItem)
            .subscribe({ basket ->
                bindBasket(basket)
                // The returned basket is bound at once and also saved to BasketManager.
                BasketManager.getInstance().saveBasket(context, basket)

                // The last matching entry of the returned basket is tracked
                val productItem = basket.product_items?.lastOrNull { it.product_id == newProductItem.product_id }

                // The same product id means only the quantity changed, which is tracked with the
                // old and new counts; a different id is tracked as a removal of the old product
                // plus an addition of the new one.
                if (oldProductId == newProductId) {
                    trackProductUpdated(context, productItem, previousQuantity, newQuantity, basket.order_total)
                } else {
                    trackProductRemoved(context, oldProductId)
                    trackProductAdded(context, productItem, basket.order_total)
                }

            }) { error ->
                if (error is LanvetroClientException) {
                    handleError(error)
                    return@subscribe
                }
                handleError(error) {
                    updateProduct(productItemIdToRemove, oldProductId, newProductId, previousQuantity, newQuantity)
                }
            })
    }

    /**
     * Listener for the product dialog; its only callback does nothing.
     */
    class DismissProductDialogListener : BooProductDialog.BasketActionListener {
        override fun onViewBagNavigated() {
        }
    }

    /**
     * Closes the dialog, and passes the edited item's item id, product id and quantity as the old
     * values; a null new product id sends no update.
     */
    class ProductEditListener(private val dialog: BooProductDialog, private val view: BagOverviewView, private val item: ProductItem) : BooProductDialog.BasketUpdateListener {
        override fun onItemUpdated(newProductId: String?, newQuantity: Int) {
            dialog.closeDialog()
            if (newProductId != null) {
                view.updateProduct(item.item_id, item.product_id, newProductId, item.quantity, newQuantity)
            }
        }
    }

    class ItemDividerDecoration(context: Context) : DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {

        /**
         * The last adapter position gets empty offsets, so no space is reserved after it; every
         * other item keeps the default divider offset.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // No divider below the last item
            if (parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
                outRect.setEmpty()
            } else {
                super.getItemOffsets(outRect, view, parent, state)
            }
        }
    }

    companion object {
        val TAG = BagOverviewView::class.java.simpleName
    }
}
