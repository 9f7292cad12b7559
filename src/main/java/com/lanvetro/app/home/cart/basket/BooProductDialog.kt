package com.lanvetro.app.home.cart.basket

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import api.BoopiFacadeProvider
import app.checkout2.ProductVariantState
import app.core.RepoFactory
import app.databinding.AddBasketDialogBinding
import app.product.ProductItem2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.shop.sizeGuide.SizeGuideWebViewActivity
import com.lanvetro.app.shop.swatches.SizeAdapter2
import com.lanvetro.mobile.service.retro.model.CustomerProductListItem
import com.lanvetro.mobile.service.retro.model.VariationAttrValue
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.poqstudio.app.platform.lanvetro.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import swatches.SwatchAdapter
import timber.log.Timber

/**
 * The quick "add to bag" sheet: it loads the product, lets the user pick colour, size and
 * quantity, and then adds the variant to the basket (from a product list), hands the variant back
 * to the caller (editing a bag line, or a wishlist item), or just confirms a product added
 * elsewhere (the message form).
 */
class BooProductDialog private constructor(
    private val activity: Activity,
    private val productId: String?,
    private val preselectedColorId: String?,
    private val preselectedSizeValue: String?,
    private val initialQuantity: Int
) : BottomSheetDialog(activity) {

    /** Told about a product added from this sheet, and asked to open the bag. */
    interface BasketActionListener {
        fun onAddedToBasket() {}
        fun onViewBagNavigated()
    }

    /** Gets the chosen variant id (null when none was chosen) and quantity instead of a basket add. */
    interface BasketUpdateListener {
        fun onItemUpdated(productId: String?, quantity: Int)
    }

    /** Gets the wishlist item with the chosen variant and quantity. */
    interface WishListAddListener {
        fun onItemAdded(customerProductListItem: CustomerProductListItem)
    }

    private val binding = AddBasketDialogBinding.inflate(layoutInflater)
    private val disposables = CompositeDisposable()

    /** The product being chosen from; set once it has loaded. */
    lateinit var product: PDPProduct

    var sizeAdapter: SizeAdapter2? = null
    lateinit var lengthSizeAdapter: SizeAdapter2
    lateinit var waistSizeAdapter: SizeAdapter2

    private var quantity = initialQuantity
    private var actionListener: BasketActionListener? = null
    private var updateListener: BasketUpdateListener? = null
    private var thriftListener: BasketUpdateListener? = null
    private var wishListAddListener: WishListAddListener? = null
    private var wishlistItem: CustomerProductListItem? = null
    private var addedMessage: String? = null
    private var location: SubscriptionLocation? = null
    private var thriftItem: ProductItem? = null

    /** Quick add from a product list. thriftItem is the thrift-plus line already in the bag, if any. */
    constructor(
        activity: Activity,
        item: ProductItem2,
        selectedSwatch: VariationAttrValue?,
        listener: BasketActionListener,
        location: SubscriptionLocation,
        thriftItem: ProductItem?
    ) : this(activity, item.productId, selectedSwatch?.value ?: item.currentColorId, null, 1) {
        actionListener = listener
        this.location = location
        this.thriftItem = thriftItem
    }

    /** Change the colour, size or quantity of a bag line (with setUpdateMode), or add it again. */
    constructor(activity: Activity, item: ProductItem, listener: BasketActionListener) :
            this(activity, item.product_id, item.color?.takeIf { it.isNotEmpty() }, item.size?.takeIf { it.isNotEmpty() }, item.quantity) {
        actionListener = listener
    }

    /** Pick the variant of a wishlist item. */
    constructor(
        activity: Activity,
        state: ProductVariantState,
        item: CustomerProductListItem,
        listener: WishListAddListener
    ) : this(activity, state.product.id, state.colorCode.takeIf { it.isNotEmpty() }, state.sizeCode.takeIf { it.isNotEmpty() }, item.quantity) {
        product = state.product
        wishlistItem = item
        wishListAddListener = listener
    }

    /** Only confirms that the named product is in the bag. */
    constructor(activity: Activity, productName: String) : this(activity, null, null, null, 1) {
        addedMessage = productName
    }

    fun setUpdateMode(listener: BasketUpdateListener) {
        updateListener = listener
    }

    fun setOnThriftSelected(listener: BasketUpdateListener) {
        thriftListener = listener
    }

    fun showDialog() {
        if (!activity.isFinishing) show()
    }

    fun closeDialog() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.addToBasketClose.setOnClickListener { closeDialog() }
        binding.cancelButton.setOnClickListener { closeDialog() }
        binding.successViewBagButton.setOnClickListener {
            closeDialog()
            actionListener?.onViewBagNavigated()
        }
        binding.successCheckoutButton.setOnClickListener {
            closeDialog()
            actionListener?.onViewBagNavigated()
        }
        binding.addToBasketButton.setOnClickListener { onConfirm() }
        binding.sizeGuideLinkButton.setOnClickListener { SizeGuideWebViewActivity.openSizeGuide(activity) }

        val message = addedMessage
        when {
            message != null -> showSuccess(message)
            ::product.isInitialized -> bindProduct()
            productId != null -> loadProduct(productId)
        }
    }

    override fun dismiss() {
        disposables.clear()
        super.dismiss()
    }

    private fun loadProduct(id: String) {
        setLoading(true)
        disposables.add(
            BoopiFacadeProvider.getFacade(activity).getProductDetails(activity, id)
                // A bag line names its variant: the sheet offers the variant's master, in its colour.
                .flatMap { p -> if (p.masterId == p.id) Single.just(p) else BoopiFacadeProvider.getFacade(activity)
                    .getProductDetails(activity, p.masterId).doOnSuccess { it.selectedColorId = it.getColorIdFromProductId(it.masterId, id) } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    product = it
                    setLoading(false)
                    bindProduct()
                }, {
                    Timber.e(it)
                    setLoading(false)
                    closeDialog()
                })
        )
    }

    private fun bindProduct() {
        // A preselection counts only when it is one of this product's colours or sizes.
        product.selectedColorId = preselectedColorId?.takeIf { id -> product.colorSwatches.any { it.value == id } }
            ?: product.currentColorId
        product.selectedSizeValue = preselectedSizeValue?.takeIf { value -> product.allSizes.any { it.value == value } }

        binding.colourRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        binding.colourRecycler.adapter = SwatchAdapter(activity, product, SizeChangeListener(product, this))

        binding.sizeRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        sizeAdapter = SizeAdapter2(product, SizeValueListener(product, this))
        binding.sizeRecycler.adapter = sizeAdapter
        binding.lengthSizeContainer.visibility = View.GONE

        refreshSizeLayout()
        refreshColor()
        refreshPrice()
        updateQuantity(quantity)
        refreshQuantityStepper()
    }

    /** Leg lengths are picked separately only when the product offers a "length" attribute. */
    fun isLegLengthEnabled(): Boolean =
        product.variation_attributes?.any { it.id.equals("length", true) } == true

    fun setSelectedSize(size: VariationAttrValue?) {
        product.selectedSizeValue = size?.value
        binding.sizeSelectedLabel.text = size?.name.orEmpty()
    }

    fun updateQuantity(newQuantity: Int) {
        quantity = newQuantity
        binding.quantityStepper.quantity = newQuantity
    }

    fun refreshQuantityStepper() {
        // In the bag's edit sheet the stepper changes the line's quantity; it shows once the stock
        // lookup finds the variant in stock.
        binding.quantityStepper.setBasket(updateListener != null)
        binding.quantityStepper.setOnStockUpdated { _, stock -> binding.quantityStepper.isEnabled = (stock ?: 0) > 0 }
        val variant = product.variants?.firstOrNull { it.product_id == product.fullSku }
        binding.quantityStepper.computeMaxQuantity(variant, thriftListener != null, maxOf(quantity, 1))
    }

    fun refreshPrice() {
        binding.selectedVariationPriceLabel.setPriceInfo(product.booPrice, false)
    }

    fun refreshWaist() {
        binding.sizeSelectedLabel.text = product.selectedSize?.name.orEmpty()
    }

    fun refreshColor() {
        binding.selectedVariationLabel.text = product.colorName.orEmpty()
        binding.colourRecycler.adapter?.notifyDataSetChanged()
    }

    fun refreshSizeLayout() {
        // A one-size product needs no size choice: its only size is taken.
        val sizes = product.getSizeVariants()
        if (sizes.size == 1) setSelectedSize(sizes.first()) else refreshWaist()
        binding.sizeLayout.visibility = if (sizes.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun onConfirm() {
        val chosen = if (product.selectedSize != null || product.getSizeVariants().isEmpty()) product.fullSku else null
        val count = binding.quantityStepper.quantity.takeIf { it > 0 } ?: 1
        val thrift = thriftListener
        val update = updateListener
        when {
            // The thrift-plus line already in the bag gets the extra quantity.
            thrift != null -> thrift.onItemUpdated(thriftItem?.item_id, count)
            update != null -> update.onItemUpdated(chosen, count)
            wishListAddListener != null -> {
                if (chosen == null) return showSizeMissing()
                val item = wishlistItem ?: CustomerProductListItem.create(chosen, count)
                item.product_id = chosen
                item.quantity = count
                wishListAddListener?.onItemAdded(item)
                closeDialog()
            }
            chosen == null -> showSizeMissing()
            else -> addToBasket(chosen, count)
        }
    }

    private fun showSizeMissing() {
        binding.sizeSelectedLabel.text = activity.getString(R.string.select_size)
    }

    private fun addToBasket(variantId: String, count: Int) {
        setLoading(true)
        val item = ProductItem.withProductId(variantId).apply { quantity = count }
        disposables.add(
            RepoFactory.createBasketRepo(activity).addItemsToBasket(arrayListOf(item))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ basket ->
                    setLoading(false)
                    TrackAddToBagCallback(this)(basket, SettingsRepo(activity).locale.language)
                    actionListener?.onAddedToBasket()
                    showSuccess(product.name ?: variantId)
                }, {
                    Timber.e(it)
                    setLoading(false)
                    binding.basketDialogInStockTextView.text = it.message
                })
        )
    }

    private fun showSuccess(productName: String) {
        binding.mainContainer.visibility = View.GONE
        binding.successLayout.visibility = View.VISIBLE
        binding.successProductLabel.text = activity.getString(R.string.Item_added_to_bag_s, productName)
    }

    private fun setLoading(loading: Boolean) {
        binding.progressLayout.visibility = if (loading) View.VISIBLE else View.GONE
    }
}
