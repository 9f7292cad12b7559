/*
 * Shows one product and keeps the page in step with ProductViewModel. onViewCreated sets up
 * adapters and listeners and observes the view model's LiveData. It then requests the product
 * named in the arguments, plus the pricing policy text and link. Each product the view model posts
 * runs bindProduct, which fills the views and sets the click handlers. It also starts the
 * follow-up loads (images, product sets, related products, the payment calculator) and records the
 * shown variant id. A guest who taps the heart or notify-me gets a login prompt, and an action is
 * left with the host activity to run after login. Tapping an image locks paging and expands the
 * app bar before the zoom screen opens.
 */
package com.lanvetro.app.shop.pdp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checkout2.BrandUtils
import app.checkout2.BrowserUtils
import app.checkout2.ContextFlags
import app.checkout2.ViewUtils
import app.core.AppPreferences
import app.core.RepoFactory
import app.databinding.FragmentPdpBinding
import app.plp.rows.MultiProductsAdapter
import app.product.info.ProductInfoDialog
import app.product.ProductMessage
import com.bumptech.glide.Glide
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.shop.ProductViewModel
import com.lanvetro.app.shop.pdp.infopopup.AddedToWishlistBottomSheetDialog
import com.lanvetro.app.shop.swatches.SizeAdapter2
import com.lanvetro.app.shop.swatches.SwatchBottomSheetDialog
import com.lanvetro.app.zalmelin.adapter.ContentAssetAdapter
import com.lanvetro.app.views.dialog.LoginPromptDialog
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.poqstudio.app.platform.lanvetro.R
import fc.LoginActionHost

/**
 * The product page: images, name, price, wish-list heart, colour (a tap on the colour label opens
 * the swatch sheet) and size (the chips in the swatch row), add to bag and notify-me for the product
 * in the arguments, the products of a set, and similar products; for this brand the similar and the
 * recently viewed products as two product rows (ProductViewModel.getSimilarAndRecentItems), whose
 * tiles report to the view model as their ContentAssetListener.
 */
class PDPFragment : Fragment() {

    lateinit var binding: FragmentPdpBinding
    lateinit var viewModel: ProductViewModel
    /**
     * Lazy, so the arguments are first read when onViewCreated asks for productId and colorId.
     */
    val args: PDPFragmentArgs by lazy { PDPFragmentArgs.fromBundle(NavArgsLookup(this).invoke()) }
    /**
     * Created for every brand, because its listeners are set and similarItems feeds it even when
     * it is not the recycler's adapter.
     */
    val multiProductsAdapter by lazy { MultiProductsAdapter(null) }
    private val imageAdapter = ImageAdapter()
    /**
     * Lazy because it needs viewModel, which is only assigned in onCreateView. The view model
     * receives the tiles' clicks as their ContentAssetListener.
     */
    private val ancillaryAdapter by lazy { ContentAssetAdapter(mutableListOf(), viewModel) }
    /**
     * Null until the first product is bound; openSwatchSheet refreshes sizes through it, if set.
     */
    private var sizeAdapter: SizeAdapter2? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPdpBinding.inflate(inflater, container, false)
        // Scoped to this fragment, built by the product details factory from RepoFactory.
        viewModel = ViewModelProvider(this, RepoFactory.createProductDetailsSource(inflater.context))[ProductViewModel::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imagePager.adapter = imageAdapter
        // For this brand the ancillary rows stack vertically. For other brands the recycler is a
        // single horizontal row of similar products.
        if (BrandUtils.isLanvetro()) {
            binding.ancillaryRecycler.layoutManager = LinearLayoutManager(requireContext())
            binding.ancillaryRecycler.adapter = ancillaryAdapter
        } else {
            binding.ancillaryRecycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            binding.ancillaryRecycler.adapter = multiProductsAdapter
        }
        multiProductsAdapter.setOpenProduct(ProductOpenListener(requireContext(), this))
        multiProductsAdapter.setClickListener(SwatchDialogOpener(requireContext(), this))
        binding.productSet.swatchSelectedListener = ProductUpdateReference(viewModel)
        binding.productSet.buyProductListener = ProductBuyReference(viewModel)
        // A null id from the product set is dropped instead of being passed on.
        binding.productSet.addToWishlistListener = { id -> id?.let(WishlistAddReference(viewModel)) }
        binding.productSet.removeFromWishlistListener = { id -> id?.let(WishlistRemoveReference(viewModel)) }

        // Every product posted rebinds the whole page, including the follow-up requests
        // bindProduct makes.
        viewModel.currentProduct.observe(viewLifecycleOwner) { bindProduct(it) }
        viewModel.pdpImageUrls.observe(viewLifecycleOwner) { it.data?.let(imageAdapter::submit) }
        viewModel.productSetList.observe(viewLifecycleOwner) { binding.productSet.showProducts(it) }
        viewModel.similarItems.observe(viewLifecycleOwner) { multiProductsAdapter.addProducts(it.data.orEmpty()) }
        viewModel.ancillaryContent.observe(viewLifecycleOwner) { ancillaryAdapter.updateItems(it) }
        viewModel.pricingPolicyText.observe(viewLifecycleOwner) { ViewUtils.setHtmlText(binding.pricingPolicyText, it) }
        viewModel.pricingPolicyLinkAsset.observe(viewLifecycleOwner) { binding.productPrice.contentAsset.setContent(it.data, null, null) }
        viewModel.wishlistState.observe(viewLifecycleOwner) { onWishlistMessage(it) }
        viewModel.productCalculatorAsset.observe(viewLifecycleOwner) {
            binding.paymentCalculatorContentAsset.setContent(it.data, null, null)
        }
        // The event's value is not used; the bell is rebound to the current product, and only if
        // one is loaded.
        viewModel.notifyEvent.observe(viewLifecycleOwner) {
            viewModel.currentProduct.value?.let { product -> binding.notifyMeFab.bindProduct(product, customerId()) }
        }
        viewModel.deeplinkUri.observe(viewLifecycleOwner) { uri ->
            uri.getContentIfNotHandled()?.let { HomeActivity.openDeeplink(context, it, null) }
        }
        viewModel.unsupportedDeeplink.observe(viewLifecycleOwner) { url ->
            url.getContentIfNotHandled()?.let { BrowserUtils.openUrl(requireContext(), it) }
        }
        viewModel.errorEvent.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it.message, Toast.LENGTH_SHORT).show()
        }
        viewModel.loadingState.observe(viewLifecycleOwner) { onState(it) }

        // Runs on each view creation, with the product and colour from the arguments.
        viewModel.getPDP(args.productId, args.colorId)
        viewModel.getPricingPolicyAsset()
        viewModel.getPricingPolicyLink()
    }

    private fun bindProduct(product: PDPProduct) {
        val context = requireContext()
        // Hides the zero-state view, which may still show an error from a failed fetch.
        binding.pdpZeroStateView.visibility = View.GONE
        binding.productTitle.text = product.name
        bindPriceViewFrom(product)
        bindColourLabel(product)
        binding.nameLabel.setOnClickListener { openSwatchSheet(product) }
        binding.swatchRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The sizes shown are those of the current colour, which a full SKU needs as well.
        sizeAdapter = SizeAdapter2(product) { binding.notifyMeFab.bindProduct(product, customerId()) }.apply { refreshSizes(product.currentColorId) }
        binding.swatchRecycler.adapter = sizeAdapter
        binding.wishlist.setProduct(product)
        // For a guest, the view model's login-then-add path runs. For a signed-in user,
        // toggleWishlist's result decides: true adds the product and shows the added sheet, false
        // removes it.
        binding.wishlist.setOnClickListener {
            when {
                !ContextFlags.isLoggedIn(context) -> viewModel.loginUserAndAddToWishlist(product.productId)
                binding.wishlist.toggleWishlist() -> {
                    viewModel.addProductToWishlist(product.productId, true)
                    AddedToWishlistBottomSheetDialog(requireActivity(), product.name.orEmpty(), true).sheetDialog.show()
                }
                else -> viewModel.removeProductFromWishlist(product.productId)
            }
        }
        binding.shareProduct.setOnClickListener { product.shareAction(requireActivity()) }
        binding.fab.setOnClickListener { ProductBuyReference(viewModel).invoke(product) }
        binding.notifyMeFab.bindProduct(product, customerId())
        binding.notifyMeFab.setOnClickListener {
            // A guest logs in first, and then goes on to the notify-me sheet.
            if (ContextFlags.isLoggedIn(context)) NotifyMeAction(this, product).invoke()
            else activity?.let {
                (it as? LoginActionHost)?.setAfterLogin(NotifyMeAction(this, product))
                LoginPromptDialog().show(LoginPromptDialog.PromptType.NOTIFY, it)
            }
        }
        // The page shows the details itself: its tabs open the info dialog on Delivery or Returns.
        for (i in 0 until binding.tabLayout.tabCount) {
            // Each listener captures its own tab index i and passes it to the dialog.
            binding.tabLayout.getTabAt(i)?.view?.setOnClickListener {
                ProductInfoDialog(requireActivity(), i, product, true, InfoProductButtonsListener(this)).showDialog()
            }
        }
        // Links in the generated details content go through the same listener the info dialog's
        // buttons use.
        binding.contentAsset.setContent(product.generateProductDetailContentAsset(context),
            object : ViewUtils.LinkClickListener {
                override fun onLinkClick(link: String, flag: Boolean?) {
                    InfoProductButtonsListener(this@PDPFragment).invoke(link)
                }
            }, null)
        // Each image link is wrapped in a ProductImage. The same list goes to the view model's
        // image state and to the download, which also takes the title image id from the arguments.
        val images = product.getImages(context).map { link -> PDPProduct.ProductImage().apply { this.link = link } }
        viewModel.addImages(images, product)
        viewModel.downloadPDPImages(images, args.titleImageId, product.getColorNameFromId(context))
        // Sets passed in the arguments are used before the product's own. They are loaded only
        // when the product is a set and some list exists.
        val productSets = args.productSets?.toList() ?: product.productSets
        if (product.isProductSet() && productSets != null) {
            viewModel.retrieveProductSets(ArrayList(productSets))
        }
        // For other brands, an image URL from the arguments is used before the product's own image
        // in the similar-items request.
        if (BrandUtils.isLanvetro()) viewModel.getSimilarAndRecentItems()
        else viewModel.getSimilarItems(product.skuWithColor, args.imageUrl ?: product.getImageUrl(context, null))
        // The history keeps variant ids (product-colour-size): the one the page shows.
        viewModel.saveProductId(product.productSwatchSelectedVariantId)
        viewModel.getProductCalculator()
    }

    /** The customer whose notify-me subscriptions the bell shows. */
    private fun customerId() = AppPreferences.getInstance(requireContext()).customerId

    private fun bindColourLabel(product: PDPProduct) {
        // The colour name is empty when null. This runs again after the swatch sheet reports a new
        // colour.
        binding.nameLabel.text = getString(R.string.Colour_format).format(product.colorName.orEmpty())
    }

    /** The colour sheet: a picked colour redraws images, price and heart, the sizes and the label. */
    private fun openSwatchSheet(product: PDPProduct) {
        // This listener handles the product side of a colour change; the sizes and the label are
        // refreshed here after it runs.
        val onColour = SwatchColorChangeListener(product, this, requireContext())
        val sheet = SwatchBottomSheetDialog(requireContext(), product)
        sheet.onColorSelected = { colorId ->
            onColour(colorId)
            sizeAdapter?.refreshSizes(colorId)
            bindColourLabel(product)
        }
        sheet.show()
    }

    fun bindPriceViewFrom(product: PDPProduct) {
        binding.priceView.updatePrice(product, isProductPage = true)
    }

    /**
     * Stops swiping between images while the zoom transition is pending.
     */
    fun setImageScrollLocked(locked: Boolean) {
        binding.imagePager.isUserInputEnabled = !locked
    }

    private fun onState(state: ProductViewModel.State) {
        when (state) {
            ProductViewModel.State.LOADING_ON -> binding.progress.visibility = View.VISIBLE
            ProductViewModel.State.LOADING_OFF -> binding.progress.visibility = View.GONE
            ProductViewModel.State.ANCILLARY_LOADING_ON -> binding.ancillaryProgress.visibility = View.VISIBLE
            ProductViewModel.State.ANCILLARY_LOADING_OFF -> binding.ancillaryProgress.visibility = View.GONE
            // Hides the main progress just as LOADING_OFF does. The toast appears only when a
            // current product is loaded.
            ProductViewModel.State.ADD_TO_BASKET_SUCCESS -> {
                binding.progress.visibility = View.GONE
                viewModel.currentProduct.value?.let {
                    Toast.makeText(requireContext(), getString(R.string.Item_added_to_bag_s, it.name), Toast.LENGTH_SHORT).show()
                }
            }
            // The retry requests the same product and colour as the first load.
            ProductViewModel.State.ERROR_FETCHING_PDP -> binding.pdpZeroStateView.showError(action =
                RetryAction { viewModel.getPDP(args.productId, args.colorId) })
        }
    }

    /**
     * A message with a product id that needs a log-in prompts for it and adds the product once
     * the user is logged in; any other message redraws the heart.
     */
    private fun onWishlistMessage(message: ProductMessage) {
        if (message.loginRequired && !ContextFlags.isLoggedIn(context)) {
            activity?.let {
                (it as? LoginActionHost)?.setAfterLogin(AddToWishlistAction(message, this))
                LoginPromptDialog().show(LoginPromptDialog.PromptType.WISHLIST, it)
            }
        } else if (message.loginRequired) {
            // Login was required but the user is already signed in, so the add runs at once
            // instead of waiting for a login.
            AddToWishlistAction(message, this).invoke()
        } else {
            viewModel.currentProduct.value?.let { binding.wishlist.setProduct(it) }
        }
    }

    /**
     * Opens the zoom screen for a tapped image: the app bar is expanded first, and
     * AppBarOffsetListener navigates once it is fully open.
     */
    private fun onImageClicked(imageView: ImageView, url: String) {
        val product = viewModel.currentProduct.value ?: return
        setImageScrollLocked(true)
        val listener = AppBarOffsetListener(this, imageView, url, product)
        binding.appBar.addOnOffsetChangedListener(listener)
        binding.appBar.setExpanded(true, true)
        // bottom equal to height means the bar is already fully expanded, so the listener is
        // called at once with offset 0 instead of waiting for an offset change.
        if (binding.appBar.bottom == binding.appBar.height) {
            listener.onOffsetChanged(binding.appBar, 0)
        }
    }

    private inner class ImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Replaced whole on each submit, and every row is redrawn.
         */
        private var urls: List<String> = emptyList()

        fun submit(newUrls: List<String>) {
            urls = newUrls
            notifyDataSetChanged()
        }

        override fun getItemCount() = urls.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val imageView = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            return object : RecyclerView.ViewHolder(imageView) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val imageView = holder.itemView as ImageView
            val url = urls[position]
            // The image's URL is its transition name for shared-element transitions.
            ViewCompat.setTransitionName(imageView, url)
            Glide.with(imageView).load(url).into(imageView)
            // The listener captures this row's view and URL and is set again each time the holder
            // is rebound.
            imageView.setOnClickListener { onImageClicked(imageView, url) }
        }
    }
}
