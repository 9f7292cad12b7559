/*
 * Shows the signed-in customer's wishlist as a list or a three-column grid and lets the user sort,
 * edit, remove, share and move items to the basket. onCreateView builds the binding, view model
 * and adapter once, and onViewCreated wires observers, the toolbar and button listeners before
 * asking the view model to load. View model LiveData values flow into updateList and the
 * on…Changed handlers, which drive the adapter, the sort button, the zero-state view and the
 * footer. The footer changes between an add-all bar, a delete bar and a delete confirmation
 * depending on layout type, edit mode and selection. Layout type, edit mode and the options-menu
 * edit action are kept in step by setLayoutType and updateMenuEditAction.
 */
package com.lanvetro.app.wishlist

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hb.WishListAdapter
import dialogs.DialogHelper
import app.checkout2.AppBarScrollHelper
import app.checkout2.BrandUtils
import common.CenteredImageSpan
import app.checkout2.ProductVariantState
import app.checkout2.Resource
import app.checkout2.ViewUtils
import confirmation.RemoveItemDialog
import app.core.AppPreferences
import app.core.BrandConfig
import app.core.PdpDirections
import app.core.RepoFactory
import app.databinding.WishlistBinding
import dialog.AlertDialogBuilder
import logging.CrashLogger
import api.BoopiFacadeProvider
import tracking.AnalyticsTracker

import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.cart.basket.BooProductDialog
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.wishlist.WishlistFooter
import com.lanvetro.app.shop.search.SearchPresenterLogic
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.app.utils.PopupHelper
import com.lanvetro.app.views.fragment.BottomNavFragment
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.CustomerProductList
import com.lanvetro.mobile.service.retro.model.CustomerProductListItem
import com.lanvetro.mobile.service.retro.model.visual_search.VisualSearchPLPModel
import com.forter.mobile.fortersdk.models.NavigationType
import com.poqstudio.app.platform.lanvetro.R

import java.util.Locale
import io.reactivex.disposables.CompositeDisposable

class WishlistFragment : BottomNavFragment() {

    companion object {
        /**
         * Held in the companion object, so it is shared by every instance of this fragment;
         * onCreateOptionsMenu reads it to decide whether the edit item stays. updateMenuEditAction
         * sets it, and onDetach clears it.
         */
        private var pendingEditAction: Runnable? = null
    }

    /**
     * Lazy so that binding is read on first use of footer rather than at construction, when
     * binding is not yet assigned.
     */
    private val footerLazy = lazy { binding.footer }

    private lateinit var viewModel: WishlistViewModel
    private lateinit var binding: WishlistBinding
    /**
     * Created once in onCreateView and kept across view recreation together with rootView;
     * nullable checks let helpers run before it exists.
     */
    private var wishListAdapter: WishListAdapter? = null
    /**
     * Caches the inflated root, so later onCreateView calls return the same view without building
     * a new binding, view model or adapter.
     */
    private var rootView: View? = null
    /**
     * Replaced with a new instance on every onViewCreated and disposed in onDestroy; holds the
     * subscription made by onAddAllToBagClick.
     */
    lateinit var compositeDisposable: CompositeDisposable

    // 1 = three-column grid, 2 = single-column list
    private var layoutType = 2

    val footer: WishlistFooter
    get() = footerLazy.value

    /**
     * Order matters here: observers must be attached before loadWishlist triggers the requests,
     * and the toolbar is set as the support action bar before setHasOptionsMenu so the menu is
     * built against it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Analytics.trackScreen(ScreenValue.WISHLIST)

        val appBarConfiguration = AppBarConfiguration(BrandConfig.getNavItemIds())
        binding.appBar.toolbar.setupWithNavController(findNavController(), appBarConfiguration)

        (activity as? AppCompatActivity)?.setSupportActionBar(binding.appBar.toolbar)

        compositeDisposable = CompositeDisposable()
        observeViewModel()
        setHasOptionsMenu(true)
        bindButtonListeners()
        loadWishlist()

        // Links list scrolling to the layout-switch row and the app bar.
        AppBarScrollHelper.attach(binding.recyclerView, binding.topNavElements, binding.appBar.appBar)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.wishlist_menu, menu)

        // The edit action is only offered in the grid layout
        if (pendingEditAction == null) {
            // The action returns when updateMenuEditAction sets pendingEditAction and invalidates
            // the menu, which calls this method again.
            menu.removeItem(R.id.action_edit)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_edit) {
            // For the grid this runs clearSelectionOnDismiss, which toggles the adapter's edit
            // mode.
            pendingEditAction?.run()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume so a first name saved while the screen was away shows in the
        // title.
        updateActionBarTitle()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::compositeDisposable.isInitialized) {
            compositeDisposable.dispose()
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaves edit mode when the screen stops, so returning to it shows the normal item state.
        if (wishListAdapter != null && wishListAdapter!!.isEditMode()) {
            wishListAdapter!!.toggleEditMode()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing here keeps a Runnable that refers to this fragment from surviving in the shared
        // companion field after detach.
        pendingEditAction = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        AnalyticsTracker.trackNavigation(NavigationType.SEARCH, WishlistFragment::class.java.simpleName)
        // Everything inside this block runs once per fragment instance; later calls only hide the
        // footer and return the cached root.
        if (rootView == null) {
            binding = WishlistBinding.inflate(inflater, container, false)

            // The factory from RepoFactory supplies the view model's data source; scoping to this
            // fragment keeps the same view model while the fragment lives.
            viewModel = ViewModelProvider(
                this,
                RepoFactory.createBasketViewerSource(inflater.context),
            ).get(
                WishlistViewModel::class.java,
            )
            rootView = binding.root
            wishListAdapter = WishListAdapter(
                requireContext(),
                object : WishListAdapter.WishListListener {
                    override fun onAddToBagClick(customerProductListItem: CustomerProductListItem) {
                        // Read before clampItemQuantity runs; an item without a size opens the
                        // product dialog in buy-now mode, whose listener adds the chosen variant
                        // to the basket.
                        val sizeSelected = customerProductListItem.isSizeSelected()
                        clampItemQuantity(customerProductListItem)
                        if (sizeSelected) {
                            viewModel.addItemToBasket(customerProductListItem)
                        } else {
                            showProductDialogFor(customerProductListItem, true)
                        }
                    }

                    override fun onSelectionChanged() {
                        // Ignored until the wishlist has loaded; otherwise the footer is
                        // recalculated so the delete count follows the new selection.
                        val wishList = viewModel.wishlist.value ?: return
                        updateFooterForList(wishList)
                    }

                    override fun onItemClick(position: Int, customerProductListItem: CustomerProductListItem) {
                        // When isLanvetro() is true the item is removed at once. Other brands must
                        // confirm through RemoveItemDialog.
                        if (BrandUtils.isLanvetro()) {
                            // Removal goes through the view model, whose wishlist update reaches
                            // updateList through the observer.
                            viewModel.removeFromWishList(customerProductListItem.id)
                            Analytics.getInstance(requireContext().applicationContext).logEvent("Removing item from Wishlist")
                        } else {
                            val dialog = RemoveItemDialog(
                                requireContext() as Activity,
                                if (BrandUtils.isNastyGal()) {
                                    R.string.dialog_remove_product_message_crushes
                                } else {
                                    R.string.dialog_remove_product_message_wishlist
                                },
                            )
                            // On dismiss without confirming, the adapter rebinds the row at this
                            // position so it shows its current state again.
                            dialog.setOnDismissAction {
                                wishListAdapter?.notifyItemChanged(position)
                            }
                            dialog.setOnConfirmAction {
                                viewModel.removeFromWishList(customerProductListItem.id)
                                Analytics.getInstance(requireContext().applicationContext).logEvent("Removing item from Wishlist")
                            }
                            dialog.show()
                        }
                    }

                    override fun onSimilarClick(customerProductListItem: CustomerProductListItem) {
                        val product = customerProductListItem.product
                        // The image URL and SKU-with-colour are sent to visual search; results
                        // come back through visualSearchResults into onVisualSearchChanged.
                        viewModel.visualSearchForItem(product.getImageUrl(requireContext(), null), customerProductListItem.product.getSkuWithColor())
                    }

                    override fun onEditClick(customerProductListItem: CustomerProductListItem) {
                        // No buy-now flag is passed here, unlike showProductDialogFor, and the
                        // listener below updates the wishlist entry instead of adding to the
                        // basket.
                        val state = ProductVariantState(customerProductListItem.product, customerProductListItem.product_id)
                        activity?.let {
                            val attachedListener = object : BooProductDialog.WishListAddListener {
                                override fun onItemAdded(customerProductListItem: CustomerProductListItem) {
                                    clampItemQuantity(customerProductListItem)
                                    viewModel.updateItemInWishList(
                                        customerProductListItem.id,
                                        customerProductListItem,
                                    )
                                    Analytics.getInstance(requireContext().applicationContext).logEvent("Updating item in Wishlist")
                                }
                            }
                            BooProductDialog(it, state, customerProductListItem, attachedListener).showDialog()
                        }
                    }

                    override fun onImageClick(
                        sharedImage: View?,
                        product: String?,
                        selectedColour: String?,
                        title: String?,
                        productSetList: Array<String>?,
                    ) {
                        // Navigation happens only inside this block, which receives title, image
                        // view, product id and colour as non-null values; productSetList may still
                        // be null.
                        BrandUtils.runIfAllNonNull(title, sharedImage, product, selectedColour) { nonNullTitle, nonNullImage, nonNullProduct, nonNullColour ->
                            nonNullImage.transitionName = nonNullTitle

                            val extras = FragmentNavigatorExtras(nonNullImage to nonNullTitle)

                            val directions = PdpDirections.navigateToPdp(nonNullProduct)

                            directions.setColorId(nonNullColour)
                            directions.setTitle(nonNullTitle)
                            directions.setProductSets(productSetList)

                            findNavController().navigate(directions, extras)
                        }
                    }
                },
            )

            // The grid and list use different spacing, so decorations are recalculated before the
            // first layout is applied.
            binding.recyclerView.invalidateItemDecorations()
            // Starts in the single-column list; setLayoutType also installs the layout manager and
            // adapter on the recycler view.
            setLayoutType(2)
        }

        // Hidden until wishlist data arrives; updateFooterForList decides which footer to show.
        footer.hide()
        return rootView
    }

    private fun loadWishlist() {
        viewModel.getWishlist()
        // The pricing policy is only requested when BrandUtils says a content asset should be
        // shown; its result arrives in onContentAssetChanged.
        if (BrandUtils.shouldShowContentAsset(binding.root.context)) {
            viewModel.getPricingPolicy()
        }
    }

    private fun observeViewModel() {
        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and added again on the next onViewCreated.
        viewModel.wishlist.observe(viewLifecycleOwner) { updateList(it) }
        viewModel.state.observe(viewLifecycleOwner) { onStateChanged(it) }
        viewModel.wishlistItems.observe(viewLifecycleOwner) { onAddedToBagChanged(it) }
        viewModel.visualSearchResults.observe(viewLifecycleOwner) { onVisualSearchChanged(it) }
        viewModel.slotContent.observe(viewLifecycleOwner) { setAdapterMessage(it) }
        viewModel.popup.observe(viewLifecycleOwner) { handlePopup(it) }
        viewModel.contentAsset.observe(viewLifecycleOwner) { onContentAssetChanged(it) }
        viewModel.error.observe(viewLifecycleOwner) { onErrorChanged(it) }
    }

    private fun onStateChanged(state: WishlistViewModel.State?) {
        when (state) {
            WishlistViewModel.State.LOADING_ON -> showLoadingState()
            WishlistViewModel.State.LOADING_OFF -> showRecyclerView()
            WishlistViewModel.State.EMPTY_WISHLIST -> showEmptyWishlist()
            // Other state values fall through to the empty branch and change nothing.
            null -> CrashLogger.error("wishlist state is null")
            else -> {}
        }
    }

    private fun onAddedToBagChanged(event: Resource<List<CustomerProductListItem>>) {
        // Events are read through getContentIfNotHandled; a null result means nothing to show.
        event.getContentIfNotHandled()?.let { showAddedToBagMessage(it) }
    }

    private fun onVisualSearchChanged(event: Resource<ArrayList<VisualSearchPLPModel>>) {
        val results = event.getContentIfNotHandled() ?: return
        // An empty result list shows a message instead of opening a results page with nothing in
        // it.
        if (results.isEmpty()) {
            showNoVisualSearchResults()
        } else {
            navigateToVisualSearch(results)
        }
    }

    private fun onContentAssetChanged(event: Resource<ContentAssetResult>) {
        val result = event.getContentIfNotHandled() ?: return
        // The asset view is shown only when c_JSONData has text; null or empty hides it.
        if (!result.c_JSONData.isNullOrEmpty()) {
            val contentAssetView = binding.pricePanel.contentAsset
            contentAssetView.visibility = View.VISIBLE
            contentAssetView.setContent(result, null, null)
        } else {
            binding.pricePanel.contentAsset.visibility = View.GONE
        }
    }

    private fun onErrorChanged(event: Resource<Throwable>) {
        event.getContentIfNotHandled()?.let { showError(it) }
    }

    private fun handlePopup(popup: Resource<WishlistViewModel.Popup>?) {
        // Any other popup value, or an already handled or null event, does nothing.
        when (popup?.getContentIfNotHandled()) {
            WishlistViewModel.Popup.PREMIER_IS_IN_BASKET -> showAlreadyInBagError()
            WishlistViewModel.Popup.GENERAL_ERROR -> showGeneralError()
            WishlistViewModel.Popup.SOME_ITEMS_SIZE_ARE_NOT_CURRENTLY_SET -> showSizesNotSelected()
            WishlistViewModel.Popup.SOME_ITEMS_NO_LONGER_AVAILABLE -> showSomeItemsNoLongerAvailable()
            else -> {}
        }
    }

    private fun showProductDialogFor(
        customerProductListItem: CustomerProductListItem,
        isFromBuyNow: Boolean,
    ) {
        // isFromBuyNow is both passed into the variant state and checked in the listener below to
        // choose between adding to the basket and updating the wishlist entry.
        val state = ProductVariantState(customerProductListItem.product, customerProductListItem.product_id, isFromBuyNow)

        activity?.let {
            val attachedListener = object : BooProductDialog.WishListAddListener {
                override fun onItemAdded(customerProductListItem: CustomerProductListItem) {
                    clampItemQuantity(customerProductListItem)
                    if (isFromBuyNow) {
                        viewModel.addItemToBasket(customerProductListItem)
                    } else {
                        viewModel.updateItemInWishList(
                            customerProductListItem.id,
                            customerProductListItem,
                        )
                    }
                    Analytics.getInstance(requireContext().applicationContext).logEvent("Updating item in Wishlist")
                }
            }

            BooProductDialog(it, state, customerProductListItem, attachedListener).showDialog()
        }
    }

    private fun setAdapterMessage(adapterMessage: String?) {
        // In the grid the message goes to the separate content view above the list and the adapter
        // gets null; in the list the adapter shows it and the separate view is hidden, so it never
        // appears twice.
        if (layoutType == 1) {
            binding.singleContentAsset.visibility = if (adapterMessage == null) View.GONE else View.VISIBLE
            adapterMessage?.let { binding.singleContentAsset.loadContent(it) }
            wishListAdapter?.setMessage(null)
        } else {
            binding.singleContentAsset.visibility = View.GONE
            wishListAdapter?.setMessage(adapterMessage)
        }
    }

    /**
     * Used by the asynchronous add-all callbacks, which can finish after the view is gone, before
     * they touch the binding.
     */
    fun isViewActive(): Boolean {
        return isAdded() && view != null
    }

    private fun updateActionBarTitle() {
        val appActivity = activity as? AppCompatActivity ?: return

        appActivity.supportActionBar?.apply {
            val appPreferences = AppPreferences.getInstance(appActivity)
            val customerFirstName = appPreferences.customerFirstName
            // With a stored first name the title formats it into R.string.s_s_Wishlist; otherwise
            // the plain wishlist title is used.
            title = if (customerFirstName != null) {
                String.format(getString(R.string.s_s_Wishlist), appPreferences.customerFirstName)
            } else {
                getString(R.string.wishlist)
            }
        }
    }

    private fun bindButtonListeners() {
        binding.tripleLayoutButton.setOnClickListener { onGridClick(it) }
        binding.singleLayoutButton.setOnClickListener { onListClick(it) }
    }

    /**
     * After setLayoutType changes the layout manager, every row is rebound so items draw in the
     * new cell style.
     */
    private fun onGridClick(view: View) {
        setLayoutType(1)
        wishListAdapter?.notifyDataSetChanged()
    }

    private fun onListClick(view: View) {
        setLayoutType(2)
        wishListAdapter?.notifyDataSetChanged()
    }

    private fun updateColumnMargins(adapterType: Int) {
        binding.recyclerView.apply {
            // Only top and bottom margins are kept as they are; the side margins depend on the
            // layout type.
            val params = binding.recyclerView.layoutParams as? CoordinatorLayout.LayoutParams
            params?.apply {
                when (adapterType) {
                    1 -> {
                        // Converts 4 dp to pixels for the grid's side margins; at a density of
                        // 2.75 this gives (4 × 2.75).toInt() = 11 px on each side.
                        val marginDp = (4 * this@WishlistFragment.resources.displayMetrics.density).toInt()
                        setMargins(marginDp, topMargin, marginDp, bottomMargin)
                    }
                    2 -> {
                        setMargins(0, topMargin, 0, bottomMargin)
                    }
                }
            }
            layoutParams = params
        }
    }

    private fun updateSortButton(wishList: CustomerProductList) {
        binding.run {
            // Only entries that have a product are counted and captured for sorting, so a list of
            // three items with one missing product counts as two.
            val filteredList = wishList.customer_product_list_items.filter { it.product != null }.toMutableList()
            if (filteredList.size > 1) {
                // The label is reset to Recently Added only when the button first becomes visible,
                // so a later refresh keeps the user's chosen sort text.
                if (sortButton.visibility != View.VISIBLE) {
                    sortButton.apply {
                        visibility = View.VISIBLE
                        text = getString(R.string.Recently_Added)
                    }
                }
                val sortList = listOf(R.string.Recently_Added, R.string.Lower_price_first, R.string.Higher_price_first).map { getString(it) }
                sortButton.setOnClickListener {
                    // The listener captures this filtered copy; choosing an option assigns it back
                    // to the wishlist, so entries without a product leave the displayed list.
                    onSortClick(sortList, filteredList, wishList, it)
                }
            } else {
                sortButton.visibility = View.GONE
            }
        }
    }

    private fun onSortClick(
        choices: List<String>,
        items: MutableList<CustomerProductListItem>,
        wishList: CustomerProductList,
        view: View,
    ) {
        // When isLanvetro() is true a sort-by header entry comes before the choices in the popup.
        val sortOptions: MutableList<String> = if (BrandUtils.isLanvetro()) {
            // The extra header is only in the labels shown in the popup; the selected position is
            // still used to index choices.
            mutableListOf(getString(R.string.sort_by))
        } else {
            ArrayList<String>()
        }
        sortOptions.addAll(choices)
        PopupHelper.showPopup(
            requireContext(),
            sortOptions,
            binding.sortButton,
            binding.sortButton.text.toString(),
            BrandUtils.isLanvetro(),
        ) { position ->
            applySort(choices[position], items)
            // The sorted list replaces the wishlist's items, and updateList then applies the same
            // sort again through the button text set by applySort.
            wishList.customer_product_list_items = items
            updateList(wishList)
        }
    }

    /**
     * Determines if the Add All footer should be shown:
     * the list layout is active and the wishlist contains items.
     */
    private fun shouldShowAddAllFooter(wishList: CustomerProductList): Boolean {
        return wishListAdapter?.getLayoutType() == 2 &&
            wishList.customer_product_list_items.isNotEmpty()
    }

    /**
     * Determines if the Delete Selected footer should be shown.
     * Conditions:
     *  - Edit mode is on
     *  - Current wishlist adapter layout is the three-column grid
     *  - Wishlist contains items
     */
    private fun shouldShowDeleteAllFooter(wishList: CustomerProductList): Boolean {
        // Checked before the add-all condition in updateFooterForList, so in grid edit mode the
        // delete footer wins.
        return wishListAdapter?.isEditMode() == true &&
            wishListAdapter?.getLayoutType() == 1 &&
            wishList.customer_product_list_items.isNotEmpty()
    }

    private fun showAddAllFooter(wishList: CustomerProductList) {
        val configureName = BrandConfig.isGroupMember
        // Group members get a null label for the first footer action.
        val actionText = if (configureName) null else getString(R.string.share)
        // The first action runs onAddAllToBagClick, which publishes and shares the list; the
        // second, labelled ADDALL_TO_BAG, runs onRemoveAllClick, which adds every item to the
        // basket.
        footer.show(
            actionText,
            { onAddAllToBagClick(wishList, it) },
            getString(R.string.ADDALL_TO_BAG),
            { onRemoveAllClick(wishList, it) },
        )
    }

    private fun updateFooterForList(wishList: CustomerProductList) {
        when {
            shouldShowDeleteAllFooter(wishList) -> updateDeleteFooter()
            // When neither condition holds, for example an empty list or the grid outside edit
            // mode, the footer is hidden.
            shouldShowAddAllFooter(wishList) -> showAddAllFooter(wishList)
            else -> footer.hide()
        }
    }

    private fun onAddAllToBagClick(
        wishList: CustomerProductList,
        view: View,
    ) {
        // The loading state hides the list and footer until one of the two callbacks restores
        // them.
        showLoadingState()
        // The wishlist object is marked public in place before it is sent, and the request uses
        // the stored customer id; on success a share link is built from its id.
        compositeDisposable.add(
            BoopiFacadeProvider.getFacade(view.context)
                .patchWishList(AppPreferences.getInstance(view.context).customerId, wishList.also { it._public = true })
                .subscribe({ onAddAllToBagComplete(wishList) }, { onAddAllToBagError(it) }),
        )
    }

    private fun onAddAllToBagError(throwable: Throwable) {
        // The callback can run after the view is destroyed, so it stops here instead of touching
        // the binding.
        if (!isViewActive()) return

        showRecyclerView()

        // The footer is recalculated from the latest LiveData value, since showLoadingState hid
        // it.
        viewModel.wishlist.value?.also {
            updateFooterForList(it)
        }

        showError(throwable)
    }

    private fun onAddAllToBagComplete(wishList: CustomerProductList) {
        if (!isViewActive()) return

        showRecyclerView()

        viewModel.wishlist.value?.also {
            updateFooterForList(it)
        }

        // The share text is the wishlist URL built from the store URL and this list's id.
        ViewUtils.shareText(requireActivity(), buildShareText(wishList.id))
    }

    private fun onRemoveAllClick(
        wishList: CustomerProductList,
        view: View,
    ) {
        val wishListItems = wishList.customer_product_list_items
        // Every wishlist item is passed, not just the selected ones; the outcome arrives through
        // the wishlistItems and popup observers.
        viewModel.addAllToBasket(wishListItems)
    }

    private fun onViewBagClick(
        dialog: DialogInterface,
        which: Int,
    ) {
        // Navigates to the bag before dismissing the dialog that offered the button.
        findNavController().navigate(R.id.nav_item_bag)
        dialog.dismiss()
    }

    private fun onCancelDeleteClick(view: View) {
        // Hiding and then calling updateDeleteFooter takes the footer from the confirmation back
        // to the delete bar with the current selection count.
        footer.hide()
        updateDeleteFooter()
    }

    private fun buildDeleteWarning(context: Context, quantity: Int): Spanned {
        // The plural form is chosen by quantity and then formatted with it, for example 2 gives
        // the plural text with 2 in place, and the result is read as HTML.
        val selectedItems = context.resources.getQuantityString(R.plurals.delete_from_wishlist_warning, quantity)
        return ViewUtils.fromHtml(selectedItems.format(quantity))
    }

    private fun onConfirmDeleteClick(
        selectedItems: List<CustomerProductListItem>,
        view: View,
    ) {
        footer.hide()
        // Edit mode is turned off before the request, so the grid stops showing selection controls
        // while the delete runs.
        wishListAdapter?.setEditMode(false)

        // Deletion is keyed by each list item's id.
        val productIds = selectedItems.map { it.id }
        viewModel.deleteItemsFromWishlist(productIds)
    }

    private fun onDeleteSelectedClick(
        wishListAdapter: WishListAdapter,
        view: View,
    ) {
        // This path offers every item the adapter holds, not only the selected ones; nothing is
        // shown when getItems returns null.
        wishListAdapter.getItems()?.let {
            showDeleteDialog(it)
        }
    }

    private fun onDeleteAllSelectedClick(
        view: View,
        wishListAdapter: WishListAdapter,
    ) {
        // Only selected items are passed; the delete footer leaves this button without a listener
        // when nothing is selected.
        showDeleteDialog(wishListAdapter.getSelectedItems().toList())
    }

    private fun showDeleteDialog(selectedItems: List<CustomerProductListItem>) {
        footer.showConfirmation(
            buildDeleteWarning(requireContext(), selectedItems.size),
            cancelText = getString(R.string.cancel),
            onCancel = { onCancelDeleteClick(it) },
            confirmText = getString(R.string.Yes_delete_wishlist),
            onConfirm = { onConfirmDeleteClick(selectedItems, it) },
        )
        if (BrandUtils.isLanvetro()) {
            // updateDeleteFooter may have disabled this button at zero selection, so it is turned
            // back on for the confirm step.
            footer.binding.action2Button.isEnabled = true
        }
    }

    private fun updateDeleteFooter() {
        // Nothing is shown before the adapter exists.
        val adapter = wishListAdapter ?: return
        val quantity = adapter.getSelectedItems().size
        // With zero selected items a dedicated string is used and the second click listener is
        // null, so that button does nothing. When isLanvetro() is true it is also disabled.
        val deleteText = if (quantity == 0) {
            getString(R.string.Delete_zero_items)
        } else {
            // Example: with 3 selected, the plural form for 3 is chosen and formatted with 3.
            resources.getQuantityString(R.plurals.wishlist_delete_items, quantity, quantity)
        }
        footer.show(
            getString(R.string.Delete_all),
            { onDeleteSelectedClick(adapter, it) },
            deleteText,
            if (adapter.getSelectedItems().isEmpty()) null else View.OnClickListener { onDeleteAllSelectedClick(it, adapter) },
        )
        if (BrandUtils.isLanvetro()) {
            // Example: 0 selected disables the button, 2 selected enables it.
            footer.binding.action2Button.isEnabled = quantity != 0
        }
    }

    private fun buildShareText(uniqueId: String): String {
        // The wishlist URL template is formatted with the store URL for the current store setting
        // and the list id.
        val wishlist = LanvetroApp.appConfig.getWishListUrl().format(
            LanvetroApp.appConfig.getStoreUrl(requireContext(), SettingsRepo(requireContext()).getStore()),
            uniqueId,
        )

        return wishlist
    }

    private fun showGeneralError() {
        activity?.let {
            DialogHelper.showMessage(
                it,
                it.getString(R.string.generic_dialog_title_error),
                it.getString(R.string.error_general_no_oops),
                cancelable = true,
            )
        }
    }

    /**
     * Sums the quantities of all added items: two items with quantities 1 and 2 give 3, which uses
     * the multi-item message.
     */
    private fun showAddedToBagMessage(items: List<CustomerProductListItem>) {
        var totalQuantity = 0
        for (item in items) {
            totalQuantity += item.quantity
        }
        // With exactly one unit the message names the first item's product, after the HTML in the
        // string is converted to plain text.
        val message = if (totalQuantity == 1) {
            ViewUtils.fromHtml(String.format(getString(R.string.Item_added_to_bag_s), items[0].product.name)).toString()
        } else if (totalQuantity > 1) {
            String.format(getString(R.string.D_items_were_added_to_Bag), totalQuantity.toString())
        } else {
            // A total of zero or less shows no dialog and also skips the empty-wishlist check
            // below.
            return
        }
        // The dialog is skipped when the activity is gone or finishing.
        if (activity != null && activity?.isFinishing == false) {
            AlertDialogBuilder(requireActivity())
                .setTitle(R.string.generic_dialog_title_done)
                .setMessage(message)
                .show()
        }
        // Moving items to the basket can empty the wishlist, so the empty state is shown when no
        // items remain.
        if (viewModel.wishlist.value?.customer_product_list_items?.isEmpty() == true) {
            showEmptyWishlist()
        }
    }

    private fun showLoadingState() {
        binding.recyclerView.visibility = View.GONE
        footer.hide()
        // The zero-state view also serves as the loading indicator while the list is hidden.
        binding.zeroState.showLoading()
    }

    private fun showNoVisualSearchResults() {
        context?.let {
            DialogHelper.showMessage(
                it,
                null,
                it.getString(R.string.No_visual_search_results),
                cancelable = true,
            )
        }
    }

    private fun showAlreadyInBagError() {
        // The title depends on a brand check; the message formats in the premier name from
        // BrandConfig.
        val titleRes = if (BrandUtils.isNastyGal()) R.string.Crushes else R.string.wishlist
        context?.let {
            if (activity?.isFinishing == false) {
                AlertDialogBuilder(it)
                    .setTitle(titleRes)
                    .setMessage(String.format(it.getString(R.string.s_is_already_in_bag), BrandConfig.getPremierName()))
                    .show()
            }
        }
    }

    fun showError(throwable: Throwable) {
        val context = context ?: return
        // No dialog is shown while the activity is finishing or absent.
        if (activity?.isFinishing == false) {
            // Client exceptions get their own title and message plus a button that leads to the
            // bag; every other error goes through DialogHelper.
            if (throwable is LanvetroClientException) {
                AlertDialogBuilder(context)
                    .setTitle(throwable.title)
                    .setMessage(throwable.message)
                    .setNegativeButton(R.string.view_bag) { dialog, which -> onViewBagClick(dialog, which) }
                    .show()
            } else {
                DialogHelper.showError(context, throwable)
            }
        }
    }

    private fun showSomeItemsNoLongerAvailable() {
        activity?.let {
            if (!it.isFinishing) {
                val context = this.activity ?: return
                AlertDialogBuilder(context)
                    .setTitle(
                        if (BrandUtils.isNastyGal()) {
                            R.string.Crushes
                        } else {
                            R.string.wishlist
                        },
                    )
                    .setMessage(R.string.Wishlist_some_items_are_no_longer_available_error)
                    .show()
            }
        }
        // Runs even when no dialog was shown, so the list returns and the zero state is hidden
        // after loading.
        showRecyclerView()
    }

    private fun showSizesNotSelected() {
        activity?.let {
            if (!it.isFinishing) {
                val context = this.activity ?: return
                AlertDialogBuilder(context)
                    .setTitle(
                        if (BrandUtils.isNastyGal()) {
                            R.string.Crushes
                        } else {
                            R.string.wishlist
                        },
                    )
                    .setMessage(R.string.Someof_the_items_are_not_currently_set_please_select_sizes_for_all_items)
                    .show()
            }
        }
        // As above, this ends any loading state whether or not the dialog was shown.
        showRecyclerView()
    }

    private fun navigateToVisualSearch(mPDPProdsList: ArrayList<VisualSearchPLPModel>) {
        // Opens a product list screen with the visual search results and marks the search source
        // as OTHER.
        val directions = PdpDirections.navigateToPlp()
        directions.setTitle(getString(R.string.visual_search))
        directions.setVisualSearchResults(mPDPProdsList)
        directions.setSource(SearchPresenterLogic.SourceOfVisualSearch.OTHER.name)
        findNavController().navigate(directions)
    }

    private fun updateList(wishList: CustomerProductList?) {
        // A null value from the observer leaves the screen as it is.
        if (wishList == null) {
            return
        }

        updateFooterForList(wishList)

        val items = wishList.customer_product_list_items
        // Sorts the LiveData list in place by the current sort button text, so refreshed data
        // keeps the chosen order.
        applySort(binding.sortButton.text?.toString(), items)

        // A new list leaves edit mode, so selections from the old list do not carry over.
        if (wishListAdapter?.isEditMode() == true) {
            wishListAdapter?.toggleEditMode()
        }

        wishListAdapter?.setItems(items)
        updateSortButton(wishList)

        binding.run {
            // An empty list hides the list and the layout and sort row; the zero state itself
            // comes from the EMPTY_WISHLIST state.
            recyclerView.setVisibility(if (items.isEmpty()) View.GONE else View.VISIBLE)
            topNavElements.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    fun showEmptyWishlist() {
        binding.recyclerView.visibility = View.GONE
        footer.hide()
        // The list and footer are hidden even if the context is gone; only the message building
        // needs it.
        val context = context ?: return

        val emptyMessage = context.getString(
            if (BrandUtils.isNastyGal()) {
                R.string.YourCrushes_are_empty
            } else {
                R.string.YourWishlist_is_empty
            },
        ).let {
            // For isLanvetro() the heading is upper-cased using the default locale.
            if (BrandUtils.isLanvetro()) {
                it.uppercase(Locale.getDefault())
            } else {
                it
            }
        }
        // The text is HTML: the heading, a line break, then a sentence with a [HEART] token that
        // is later covered by the heart image.
        var tapText = "${emptyMessage}<br>${context.getString(R.string.Tap)}"
        tapText = "$tapText [HEART] ${context.getString(R.string.whileshopping_and_your_faves_will_nappear_here)}"
        val formattedTapText = ViewUtils.fromHtml(tapText)

        binding.zeroState.apply {
            // Heart as Drawable for spannable
            val drawable = ContextCompat.getDrawable(context, R.drawable.ic_wishlist_transparent)
            // The heart is sized 18 by 19 dp; at a density of 2 that is 36 by 38 px.
            drawable?.setBounds(
                0,
                0,
                (context.resources.displayMetrics.density * 18.0).toInt(),
                (context.resources.displayMetrics.density * 19.0).toInt(),
            )
            // Without a drawable the empty state is not shown at all.
            drawable ?: return
            val imageSpan = CenteredImageSpan(drawable)
            // The span starts one character after the token's leading space; if the token begins
            // at index 20, the span covers 21 until 28, which is the seven characters of [HEART].
            val range = formattedTapText.indexOf(" [HEART] ").let {
                it + 1..it + " [HEART] ".length - 1
            }
            val spannableTapText = SpannableString(formattedTapText).apply {
                setSpan(imageSpan, range.first, range.last, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                // Bolds the first emptyMessage.length characters, where the heading sits at the
                // start of the text.
                setSpan(StyleSpan(Typeface.BOLD), 0, emptyMessage.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // isLanvetro() uses a static drawable with 40 padding; other brands get a Lottie
            // animation with 60 padding. The button opens the shop tab.
            showEmptyState(
                message = spannableTapText,
                buttonText = context.getString(R.string.start_shopping),
                animation = if (BrandUtils.isLanvetro()) null else R.raw.lottie_anim_empty_wishlist,
                drawable = if (BrandUtils.isLanvetro()) R.drawable.ic_wish_list_empty else null,
                paddingHorizontal = if (BrandUtils.isLanvetro()) 40 else 60,
                paddingVertical = if (BrandUtils.isLanvetro()) 40 else 60,
                bgColor = ContextCompat.getColor(context, R.color.emptyScreenBackground),
                buttonClickListener = { findNavController().navigate(R.id.nav_item_shop) },
            )
        }
    }

    private fun applySort(sortText: String?, list: MutableList<CustomerProductListItem>) {
        // The text is written to the button first, so later refreshes read back the same choice.
        binding.sortButton.text = sortText
        // Matches case-insensitively against the localized option strings; any other text,
        // including null, leaves the order unchanged.
        when (sortText?.lowercase(Locale.getDefault())) {
            getString(R.string.Lower_price_first).lowercase(Locale.getDefault()) -> {
                list.sortBy { it.product.lowestPrice }
            }
            getString(R.string.Higher_price_first).lowercase(Locale.getDefault()) -> {
                list.sortByDescending { it.product.lowestPrice }
            }
            getString(R.string.Recently_Added).lowercase(Locale.getDefault()) -> {
                // Newest first; items with a null addedAt compare as smallest, so they end up
                // last.
                list.sortByDescending { it.addedAt?.time }
            }
        }
    }

    private fun setLayoutType(adapterType: Int) {
        // Stored before the check below, so setAdapterMessage uses the new type even when the
        // adapter was already in that layout.
        this.layoutType = adapterType

        // The setup below runs only when the adapter does not already use this type, so repeated
        // clicks on the same button do nothing.
        if (wishListAdapter == null || wishListAdapter!!.getLayoutType() != adapterType) {
            // Requests the content slot for this layout; the result reaches setAdapterMessage
            // through slotContent.
            viewModel.loadContentSlot(adapterType)
            wishListAdapter?.setLayoutType(adapterType)
            updateColumnMargins(adapterType)

            when (adapterType) {
                1 -> {
                    binding.singleLayoutButton.setImageResource(R.drawable.ic_list)
                    binding.tripleLayoutButton.setImageResource(R.drawable.ic_3_column_filled)

                    val layoutManager = GridLayoutManager(activity, 3)

                    layoutManager.setOrientation(RecyclerView.VERTICAL)

                    // Each position takes the span count the adapter gives, falling back to one
                    // column, so the adapter can make some rows span the full grid.
                    layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return wishListAdapter?.getSpanSize(position) ?: 1
                        }
                    }

                    binding.recyclerView.setLayoutManager(layoutManager)
                    // Offers the options-menu edit action only in the grid.
                    updateMenuEditAction(true)
                }
                2 -> {
                    binding.singleLayoutButton.setImageResource(R.drawable.ic_list_filled)
                    binding.tripleLayoutButton.setImageResource(R.drawable.ic_3_column)

                    val layoutManager = LinearLayoutManager(activity)
                    layoutManager.setOrientation(RecyclerView.VERTICAL)

                    binding.recyclerView.setLayoutManager(layoutManager)
                    updateMenuEditAction(false)
                }
            }

            // Selection is cleared and the adapter is set again so the recycler view uses the new
            // layout manager from scratch.
            wishListAdapter?.resetSelection(false, false)
            binding.recyclerView.setAdapter(wishListAdapter)

            val wishList = viewModel.wishlist.value
            // The footer depends on layout type, so it is recalculated when data has already
            // loaded.
            wishList?.also { updateFooterForList(it) }
        }
    }

    private fun updateMenuEditAction(
        enableAction: Boolean,
    ) {
        pendingEditAction = if (enableAction) {
            Runnable { clearSelectionOnDismiss() }
        } else {
            null
        }

        // Forces onCreateOptionsMenu to run again, which adds or removes the edit item based on
        // the new value.
        activity?.invalidateOptionsMenu()
    }

    private fun clearSelectionOnDismiss() {
        wishListAdapter?.toggleEditMode()
    }

    private fun showRecyclerView() {
        binding.recyclerView.visibility = View.VISIBLE
        // Rebinds all rows, since the adapter may have received data while the list was hidden.
        wishListAdapter?.notifyDataSetChanged()
        binding.zeroState.hide()
    }

    /**
     * For Lanvetro, limit the item quantity to 1.
     */
    private fun clampItemQuantity(customerProductListItem: CustomerProductListItem) {
        // Example: when isLanvetro() is true, a quantity of 3 becomes 1. Quantities of 0 or 1 are
        // left as they are.
        if (BrandUtils.isLanvetro() && customerProductListItem.quantity > 1) {
            customerProductListItem.quantity = 1
        }
    }

    override val selectedTabIndex: Int
        get() = 3
}
