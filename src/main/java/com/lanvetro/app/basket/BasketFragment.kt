/*
 * Shows the shopping bag screen by feeding a BasketViewModel's LiveData into a RecyclerView
 * adapter, a CartFooter view and an empty-state view. onCreateView builds the binding, view model
 * and adapter once and caches the root view. onViewCreated then wires the toolbar, registers the
 * observers, creates the footer and starts loading. Each observer turns one view model stream into
 * UI: basket data into rows, totals and hazmat warnings; loading states into a spinner or the
 * empty state; errors into a dialog or a snackbar. Row actions reported by the adapter listener
 * call back into the view model to edit, delete, move or add items. onResume fetches the basket
 * again and resets the toolbar title.
 */
package com.lanvetro.app.basket

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.LinearLayoutManager
import dialog.AlertDialogBuilder
import tracking.AnalyticsTracker
import app.badges.ItemCountListener
import app.checkout2.AppBarScrollHelper
import app.checkout2.BrandUtils
import app.checkout2.NumberFormatter
import app.checkout2.Resource
import app.core.AppPreferences
import app.core.BrandConfig
import app.core.CountryCache
import app.core.PdpDirections
import app.core.RepoFactory
import app.databinding.BasketFragmentBinding
import app.dialogs.ConfirmationDialog
import dialogs.DialogHelper
import logging.CrashLogger
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.checkout.views.bagoverview.BagOverviewAdapter
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.cart.basket.BooProductDialog
import com.lanvetro.app.home.cart.cart.CartFooter
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.app.views.fragment.BottomNavFragment
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.HazmatCategory
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.forter.mobile.fortersdk.models.NavigationType
import com.poqstudio.app.platform.lanvetro.R
import java.util.Date
import java.util.Locale

class BasketFragment : BottomNavFragment() {
	/**
	 * Stays non-null after the first onCreateView, so later view creations reuse the same binding,
	 * view model and adapter instead of inflating again.
	 */
	private var rootView: View? = null
	private lateinit var binding: BasketFragmentBinding
	private lateinit var viewModel: BasketViewModel

	private lateinit var cartAdapter: BagOverviewAdapter
	private lateinit var cartFooter: CartFooter

	/**
	 * Holds the last non-null basket the observer delivered; moveItemToWishlist passes it to the
	 * footer's moved-to-wishlist notice.
	 */
	var basket: Basket? = null

	/**
	 * A null basket only stops the pull-to-refresh spinner. An empty item list clears the rows and
	 * hazard ids but leaves the footer as it was. The item count badge and the wishlist counter
	 * are updated in both the empty and the filled case.
	 */
	private fun showBasket(basket: Basket?) {
		binding.swipeRefresh.isRefreshing = false
		if (basket != null) {
			this.basket = basket
			val items = basket.product_items
			if(items.isNullOrEmpty()) {
				cartAdapter.items = emptyList()
				cartAdapter.hazardousItemIds = emptyList()
				cartAdapter.notifyDataSetChanged()
			} else {
				cartAdapter.setItemsOnly(items)

				cartFooter.setTotal(basket)

				// This is true only for a single-item bag whose item matches the configured
				// thriftPlus sku; two items give false even if both are thrift items.
				cartFooter.onlyThriftPresent = items.size == 1 && items.first()
										.isThrift(CountryCache.getAppConfig(requireContext()).thriftPlus?.sku)

				// A view can have only one parent, so the footer is detached before it is added
				// again; without this, the second basket emission would fail when adding the same
				// footer.
				binding.footer.removeAllViews()
				binding.footer.addView(cartFooter)

				updateHazmatWarning(basket)
			}
			(activity as? ItemCountListener)?.updateItemCount(basket.quantityOfItems)

			viewModel.updateWishlistCounter()

		}
	}

	/**
	 * A null id hides the asset view; any other string shows it and hands the id to the adapter.
	 */
	private fun showMessage(s : String?) {
		if(s == null) binding.assetView.visibility = View.GONE else {
			binding.assetView.visibility = View.VISIBLE
			cartAdapter.setContentAssetId(s)
		}
	}

	/**
	 * This only acts when the host is HomeActivity. A stored first name is formatted into the
	 * personalised title; otherwise the plain cart title is used.
	 */
	private fun updateToolbarTitle() = (activity as? HomeActivity)?.let { activity ->
		val s = activity.let {
			if (AppPreferences.getInstance(it).customerFirstName != null) {
				getString(R.string.Someones_bag).format(AppPreferences.getInstance(it).customerFirstName)
			} else {
				getString(R.string.cart)
			}
		}
		activity.supportActionBar?.run {
			title = s
		}
	}

	private fun showEmptyBasket() = with(binding){
		context?.let {
			AppPreferences.getInstance(it).setEmptiedCartThisSession(true)
		}

		// first, prepare title
		val title = (if (BrandUtils.isLanvetro()) getString(R.string.Yourbag_is_empty)
			.uppercase(Locale.getDefault())
		else getString(R.string.Yourbag_is_empty))
		// After trimIndent the title is the first line and starts at index 0, so the bold span
		// from 0 to title.length covers exactly the title and not the second line.
		val text = """
            $title
            ${getString(R.string.Additems_to_your_bag_and_they_will_appear_here)}
            """.trimIndent()

		val spannable = SpannableString(text)
		spannable.setSpan(
			StyleSpan(Typeface.BOLD),
			0,
			title.length,
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		)
		// Lanvetro shows a 40 by 40 dp image, while other brands show a Lottie animation; in both
		// cases the action button navigates to the shop tab.
		if (BrandUtils.isLanvetro()){
			zeroState.showError(message = spannable,
								actionText = getString(R.string.start_shopping),
								image = R.drawable.ic_empty_bag, imageWidthDp = 40, imageHeightDp = 40){
				findNavController().navigate(R.id.nav_item_shop)
			}
		} else {
			zeroState.showError(message = spannable,
								actionText = getString(R.string.start_shopping),
								animation = R.raw.lottie_anim_empty_bag){
				findNavController().navigate(R.id.nav_item_shop)
			}
		}
	}

	/**
	 * Scans every hazmat category, and the last one whose totalQty exceeds its limit wins. For
	 * example, limit 2 with totalQty 3 triggers the warning, but totalQty 2 does not. When a
	 * category matches, the rows are rebound with that category's item ids flagged and the footer
	 * shows the limit; otherwise the footer warning is hidden.
	 */
	private fun updateHazmatWarning(basket: Basket) {
		var warningItem: HazmatCategory? = null
		basket.hazmatItems.forEach { item ->
			if (item.limit < item.totalQty) {
				warningItem = item
			}
		}
		warningItem?.let {warning ->
			val productItems = basket.product_items!!

			cartAdapter.setItemsWithHazardous(productItems, warning.itemsList as MutableList<String>)
			cartFooter.showHazmatWarning(warning.limit)
		} ?: cartFooter.hideHazmatWarning()
	}

	fun setLoading(loading: Boolean)  = with(binding.zeroState) {
		setLoading(loading)
	}

	/**
	 * The footer is only built while a context is attached. Its callbacks check isAdded, so stock
	 * results that arrive after the fragment detaches do not touch the UI. Observers bound to
	 * viewLifecycleOwner deliver nothing before the view is started, so the footer exists before
	 * showBasket first uses it.
	 */
	private fun configureCartFooter() {
		context?.let {
			cartFooter = CartFooter(it).apply {
				onStockChecking = { loading ->
					if (isAdded) setLoading(loading)
				}
				onStockError = { error ->
					if (isAdded) showError(error)
				}
			}
		}
	}

	/**
	 * The pricing policy is only requested for the US store. The content asset and basket are
	 * requested for every store.
	 */
	private fun refreshBasket() {
		val context = binding.root.context
		if (BrandUtils.isUsStore(context)) {
			viewModel.loadPricingPolicy()
		}
		viewModel.loadContentAsset()
		viewModel.fetchBasket()
	}

	/**
	 * The move happens only after the user confirms the dialog shown over modalBg. The footer then
	 * swaps the dialog for a moved notice, the view model moves the item and analytics events are
	 * logged.
	 */
	private fun moveItemToWishlist(item: ProductItem) {
		val productName: String = item.product_name
		cartFooter.showMoveToWishlistDialog(productName, binding.modalBg) {
			cartFooter.hideMoveToWishlist()
			// A missing item text is shown as an empty string.
			cartFooter.showMovedToWishlist(item.item_text?:"", basket)
			viewModel.moveFromCartToWishlist(item)
			context?.let { ctx ->
				Analytics.getInstance(ctx).logEvent("Move ${item.name} in Basket to Wishlist")
				BrandUtils.runIfAllNonNull(
					SecurePrefs.getInstance(ctx.applicationContext).basket,
					SettingsRepo(ctx.applicationContext).appLanguage) { basket, language ->
					Analytics.trackMoveToWishlist(item, basket, language)
				}
			}
		}
	}

	private fun showError(e: Throwable) {
		val hasTitle = e is LanvetroClientException
		if (hasTitle) {
			// The dialog is skipped when the activity is gone or finishing, so it is never
			// attached to a closing window.
			if (activity != null && requireActivity().isFinishing.not()) {
				AlertDialogBuilder(requireActivity())
					.setTitle((e as LanvetroClientException).title)
					.setMessage(e.message)
					.show()
			}
		} else {
			// Errors other than LanvetroClientException get a snackbar with the view model's retry
			// action instead of a titled dialog.
			val view = requireActivity().findViewById<View>(android.R.id.content)

			DialogHelper.showErrorSnackbar(
				view, e, 0,
				viewModel.retryAction
			)
		}
	}

	/**
	 * Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and is
	 * registered again with the next view.
	 */
	private fun observeViewModel() = with(viewModel) {
		loadingState.observe(
			viewLifecycleOwner
		) { state: BasketViewModel.State? ->
			when (state) {
				BasketViewModel.State.LOADING_ON -> {
					setLoading(true)
				}

				BasketViewModel.State.LOADING_OFF -> {
					binding.swipeRefresh.isRefreshing = false
					setLoading(false)
				}

				BasketViewModel.State.REFRESHING -> {
					binding.swipeRefresh.isRefreshing = true
				}

				BasketViewModel.State.EMPTY -> {
					showEmptyBasket()
				}

				else -> {
				}
			}
		}

		errorEvent.observe(viewLifecycleOwner) { throwableResource ->
			throwableResource.data?.let { throwable: Throwable ->
				showError(throwable)
			}
		}

		promoMessage.observe(
			viewLifecycleOwner
		) { message: String? ->
			showMessage(message)
		}

		// Pull-to-refresh calls the view model directly, so unlike refreshBasket it does not
		// reload the pricing policy or the content asset.
		binding.swipeRefresh.setOnRefreshListener {
			viewModel.refreshBasket()
		}

		this@BasketFragment.viewModel.basket.observe(viewLifecycleOwner) { basket: Basket? ->
			showBasket(basket)
		}

		// A product update rebinds every row, because any row may render it.
		this@BasketFragment.viewModel.product.observe(viewLifecycleOwner) { product: PDPProduct? ->
			cartAdapter.product = product
			cartAdapter.notifyDataSetChanged()
		}

		this@BasketFragment.viewModel.pricingPolicy.observe(
			viewLifecycleOwner
		) { contentAssetResource: Resource<*> ->
			val `object` = contentAssetResource.data as ContentAssetResult?
			if (`object` != null) {
				if (`object`.c_JSONData.isNullOrEmpty()) {
					binding.pricingPolicy.visibility = View.GONE
				} else {
					binding.pricingPolicy.visibility = View.VISIBLE
					binding.pricingPolicy.setContent(`object`, null, null)
				}
			}
		}

		viewModel.addedProductName.observe(viewLifecycleOwner) { productNameResource: Resource<*> ->
			val productName = productNameResource.data as String?
			productName?.let {
				BooProductDialog(requireActivity(), productName).show()
			}
		}
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		inflater.inflate(R.menu.home_menu, menu)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// Only the first call inflates; later calls return the cached view, and binding and
		// viewModel keep their first values.
		if (rootView == null) {
			binding = BasketFragmentBinding.inflate(inflater, container, false)
			// The view model is scoped to this fragment and built through the factory from
			// RepoFactory.
			viewModel = ViewModelProvider(
				this,
				RepoFactory.createOrderHistorySource(inflater.context)
			)[BasketViewModel::class.java]
			rootView = binding.root
			val mode: BagOverviewAdapter.Mode = BagOverviewAdapter.Mode.FULL
			cartAdapter = BagOverviewAdapter(
				mode,
				swipeToDeleteEnabled = true,
				listener =  object :  BagOverviewAdapter.BagItemListener {
					override fun onProductViewClicked(sharedImageView: View, productId: String, title: String?,
													  titleImageId: String, imageUrls: Array<String>?) {

						// The image's transition name is set to titleImageId and paired with it in
						// extras, so the destination can run a shared-element animation from this
						// image.
						ViewCompat.setTransitionName(sharedImageView, titleImageId)
						val extras = FragmentNavigatorExtras(
							sharedImageView to titleImageId)

						val destination = PdpDirections.navigateToPdp(productId).apply {
							setTitle(title)
							setTitleImageId(titleImageId)
							setImages(imageUrls)
						}
						// The loyalty programme's product id opens the landing page rather than a PDP.
						if (productId != BrandConfig.loyaltyProgram)
							findNavController().navigate(destination, extras) else findNavController().navigate(
								PdpDirections.navigateToPremierLanding(
									"app-premier-product-landing-page"
								).setProductId(BrandConfig.loyaltyProgram))
					}

					override fun onItemInfoClicked(productItem: ProductItem) {
						moveItemToWishlist(productItem)
					}

					// Opens the product dialog in update mode. A confirmed update closes the
					// dialog and edits the item only when a colour was chosen, passing both the
					// old and the new quantity.
					override fun onItemSelected(productItem: ProductItem) {
						val booProductDialog = BooProductDialog(context as Activity, productItem,
							object : BooProductDialog.BasketActionListener {
								override fun onViewBagNavigated() {
									CrashLogger.log("Dialog Response")
								}
							}).apply {
								setUpdateMode(object : BooProductDialog.BasketUpdateListener {
									override fun onItemUpdated(color: String?, quantity: Int) {
										closeDialog()
										color?.let {
											viewModel.editItem(
												productItem.item_id,
												productItem.product_id,
												it,
												productItem.quantity,
												quantity
											)
										}
									}
								})
							}
						booProductDialog.show()
					}

					override fun onItemDeleted(position: Int, productItem: ProductItem) {
						context?.let {
							// Lanvetro deletes at once. Other brands ask first: the positive button
							// deletes, and the negative button rebinds the swiped row so it
							// returns.
							if (BrandUtils.isLanvetro()){
								viewModel.deleteProduct(productItem)
							} else {
								ConfirmationDialog(it, R.string.dialog_remove_product_message_bag).apply {
									onPositive {
										viewModel.deleteProduct(productItem)
									}

									onNegative {
										cartAdapter.notifyItemChanged(position)
									}

									// The isShowing check keeps a repeated swipe from showing the
									// same dialog twice.
									if (!isShowing) show()
								}
							}
						}
					}

					override fun onThriftAddToBag(productId: String, qty: Int) {
						viewModel.addToBasket(productId, qty)
					}

					override fun canSwipeToDelete(): Boolean = true

					override fun onBagUpdated() {
						// nothing
					}
				},
				appConfig = CountryCache.getAppConfig(requireContext())
			)
			// Stable ids must be enabled before the adapter is attached to the RecyclerView, which
			// happens further down.
			cartAdapter.setHasStableIds(true)

			binding.productsRecycler.layoutManager = LinearLayoutManager(context)

			binding.productsRecycler.adapter = cartAdapter
		}
		return rootView
	}

	override fun onResume() {
		super.onResume()
		// On first display this fetch runs right after the one that onViewCreated starts through
		// refreshBasket, because onResume follows onViewCreated.
		viewModel.fetchBasket()
		updateToolbarTitle()
		Analytics.trackScreen(ScreenValue.BAG)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		AnalyticsTracker.trackNavigation(
			NavigationType.CART,
			this.javaClass.simpleName
		)

		// The timestamp is reset to now only when NumberFormatter.daysSince reports fewer than 8
		// days; for example, 3 days resets it, while 10 days leaves it unchanged.
		context?.let {
			if (NumberFormatter.daysSince(
					AppPreferences.getInstance(it).homeBasketTimestamp) < 8){
				AppPreferences.getInstance(it).homeBasketTimestamp = Date().time
			}
		}
		// Destinations from BrandConfig.getNavItemIds count as top level, so they show no up
		// arrow, and the fallback returns false when there is nothing to navigate up to.
		NavigationUI.setupWithNavController(
				binding.appBar.toolbar,
				findNavController(),
				AppBarConfiguration.Builder(BrandConfig.getNavItemIds())
						.setOpenableLayout(null)
						.setFallbackOnNavigateUpListener { false }
						.build()
		)
		(activity as? AppCompatActivity)?.setSupportActionBar(binding.appBar.toolbar)

		// Observers are registered before refreshBasket starts the requests, so the results are
		// shown once the view starts.
		observeViewModel()
		configureCartFooter()
		setHasOptionsMenu(true)

		refreshBasket()
		AppBarScrollHelper.attach(binding.productsRecycler, binding.appBar.appBar)
	}

	override val selectedTabIndex = 2
}
