/*
 * Shows a paged product grid for a category, a text search or a visual search, with
 * ProductsViewModel doing all loading and MultiProductsAdapter holding the rows. onCreateView
 * inflates the binding and gets the ViewModel. onViewCreated then seeds the ViewModel from the
 * navigation args or the bundle extras, wires the observers, listeners and grid, and finally
 * restores the saved scroll state or loads products. LiveData observers append or replace adapter
 * items, refresh the sort, filter and title UI, and react to loading, error, basket and wishlist
 * states. The scroll listener asks for more pages near the end, and onDestroyView saves the list
 * state that restoreScrollOrLoad reads for the next view. Row toggles, the refine bottom sheet and
 * the sort popup each change ViewModel state and then reload or redraw.
 */
package com.lanvetro.app.shop.plp.products

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.cart.basket.BooProductDialog
import com.lanvetro.app.home.premier.PremierPopupDialog
import com.lanvetro.app.shop.ProductsViewModel
import com.lanvetro.app.shop.search.SearchPresenterLogic
import com.lanvetro.app.shop.swatches.SwatchBottomSheetDialog
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.app.utils.PopupHelper
import com.lanvetro.app.views.dialog.LoginPromptDialog
import com.lanvetro.app.views.fragment.BottomNavFragment
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductSearchHit
import com.lanvetro.mobile.service.retro.model.results.ProductSearchResult
import com.lanvetro.mobile.service.retro.model.visual_search.VisualSearchPLPModel
import com.forter.mobile.fortersdk.models.TrackType
import com.poqstudio.app.platform.lanvetro.R
import app.databinding.ProductsBinding
import fc.LoginActionHost
import dialogs.DialogHelper
import app.checkout2.BrandUtils
import app.checkout2.ContextFlags
import app.checkout2.ViewUtils
import app.product.ProductItem2
import tracking.AnalyticsTracker
import app.widgets.GridSpacingDecoration
import wb.RefineListener
import logging.CrashLogger
import dialog.AlertDialogBuilder
import app.plp.rows.MultiProductsAdapter
import app.plp.rows.ProductsFragmentArgs
import unnamed.VisualSearchAdapter
import app.core.AppPreferences
import app.core.BrandConfig
import app.checkout.BasketManager
import app.core.CountryCache
import app.core.PdpDirections
import app.core.RepoFactory
import java.util.Date

/**
 * Fragment to display paginated list of products
 * Acts as both a Search Results and Category Listing Page
 */
class ProductsFragment : BottomNavFragment() {

    /**
     * View binding assigned in onCreateView and replaced for each new view; being lateinit,
     * reading it before onCreateView throws.
     */
    private lateinit var binding: ProductsBinding
    /**
     * Scoped to this fragment through ViewModelProvider(this, ...), so it outlives each view and
     * keeps savedListState, refineFilters and paging across view rebuilds.
     */
    lateinit var viewModel: ProductsViewModel
    /**
     * The spacing decoration currently attached to plpRecycler, kept so updateRowLayout can remove
     * it before adding another; without that, spacing would stack on every layout change.
     */
    private var gridDecoration: RecyclerView.ItemDecoration? = null

    /**
     * Parsed once, on first use; with no arguments an empty Bundle is parsed instead, so the
     * getters below still run and fall back to the bundle extras.
     */
    val navArgs: ProductsFragmentArgs by lazy { ProductsFragmentArgs.fromBundle(arguments ?: Bundle()) }

    /**
     * Guard read by the scroll listener so a page request is not started while this flag is set.
     */
    private var loadingMore = false

    /**
     * Created on first access with the category id at that moment; as a fragment property it
     * survives view destruction, which is why restoreScrollOrLoad checks whether it still holds
     * items.
     */
    val plpAdapter by lazy {
        MultiProductsAdapter(getCategoryId()).apply {
            // ALLOW lets RecyclerView apply a pending layout-manager state as soon as this adapter
            // is attached, without waiting for data.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
        }
    }

    /**
     * Loads products on view enter
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before any request is made, so the ViewModel's search uses the term from the
        // navigation args.
        viewModel.lastSearchTerm = navArgs.searchParams
        // Refine options are seeded before loading, so the first request already carries the
        // category, the search category and any pre-set filters from getExtraFilters.
        viewModel.initRefineOptions(getCategoryId(), getSearchCategory(), getExtraFilters())
        viewModel.loadSelectedItem()

        // The hide flag is read straight from the bundle written by newInstance; when it is set
        // the toolbar is removed and never bound to the activity's action bar.
        if (arguments != null && requireArguments().getBoolean("EXTRA_HIDE_APP_BARr", false)) {
            binding.toolbar.visibility = View.GONE
        } else {
            (activity as? HomeActivity)?.setupToolbar(binding.toolbar)
            // The parent name is the first title; updateResultTitle later replaces it with a title
            // that includes the result counts.
            getParentName()?.let { (activity as? HomeActivity)?.supportActionBar?.title = it }
        }
        // Needs viewModel and binding to exist, since it may request pricing content, which
        // arrives through pricingLiveData.
        onScreenOpened()

        // Without this flag onCreateOptionsMenu is never called and plp_menu is not inflated.
        setHasOptionsMenu(true)

        binding.plpRecycler.adapter = plpAdapter

        // Observers are registered before restoreScrollOrLoad can start a request, so the first
        // states, products and errors reach this view.
        observeViewModel()
        setupRowToggleListeners()
        setupAdapterListeners()
        setupGridLayout()

        // Applies the ViewModel's row type to the toggle icons, the spacing decoration and the
        // adapter's grid mode.
        updateRowLayout()
        setupScrollListener()

        // The refine sheet starts hidden and is opened only from the filter button.
        binding.refineBottomSheet.hideSheet()
        // Must run after setupGridLayout, because the restore casts the layout manager to
        // GridLayoutManager and does nothing if another one is set.
        restoreScrollOrLoad()
    }

    /**
     * Restore scroll position or load products from VM
     */
    fun restoreScrollOrLoad() {
        // restoredPosition is set only in onDestroyView. A non-null value means the view is being
        // rebuilt. If plpAdapter still holds its products, only the scroll position is restored;
        // if it is empty because the fragment was recreated, products are loaded as well.
        if (viewModel.savedListState != null) {
            // Posted so the saved state is applied after the current setup finishes, with adapter
            // and layout manager both attached.
            binding.plpRecycler.post {
                (binding.plpRecycler.layoutManager as? GridLayoutManager)
                    ?.onRestoreInstanceState(viewModel.savedListState)
            }
        }
        if (viewModel.savedListState == null) {
            loadProducts()
        } else if (plpAdapter.itemCount == 0) {
            // The ViewModel kept the page it reached; the new adapter starts again from the first.
            viewModel.pageNumber = 0
            loadProducts()
        }
    }

    /**
     * Use a 6-span grid layout manager with span sizes taken from the adapter
     */
    fun setupGridLayout() {
        // Six spans divide evenly by one, two and three, so items taking 6, 3 or 2 spans give one,
        // two or three per row; for example two spans each fills a row with three items.
        val layoutManager = GridLayoutManager(context, 6)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Queried on every layout, so after setGridMode and notifyDataSetChanged the
                // adapter's new span sizes take effect without replacing the layout manager.
                return plpAdapter.getSpanSize(position)
            }
        }
        binding.plpRecycler.layoutManager = layoutManager
    }

    /**
     * Called when reentering the fragment to repopulate info
     */
    override fun onResume() {
        // Title and filter label are rebuilt on each resume, since counts and refinements in the
        // ViewModel may have changed while another screen was shown.
        super.onResume()
        updateResultTitle()
        updateFilterLabel()
    }

    /**
     * Inflates the menu and hides search when showing visual search results on thrift
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.plp_menu, menu)

        // Only the thrift brand hides search, and only when visual search models came in the args.
        if (!(getVisualSearchModels().isNullOrEmpty()) && BrandUtils.isThrift()) {
            menu.findItem(R.id.action_search).isVisible = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with attachToRoot false; the root is returned and attached by the fragment
        // framework.
        binding = ProductsBinding.inflate(inflater, container, false)
        // The factory from RepoFactory builds the ViewModel only the first time; later views of
        // this fragment get the same instance.
        viewModel = ViewModelProvider(this, RepoFactory.createProfileSource(inflater.context))
            .get(ProductsViewModel::class.java)
        return binding.root
    }

    override fun onDestroyView() {
        val layoutManager = binding.plpRecycler.layoutManager
        // Saved before super.onDestroyView while the binding is still valid; restoreScrollOrLoad
        // reads it when the next view is built.
        viewModel.savedListState = layoutManager?.onSaveInstanceState()
        // Subscriptions held by the refine sheet are disposed with the view that owns it.
        binding.refineBottomSheet.clearDisposables()
        super.onDestroyView()
    }

    /**
     * Watch for scrolls to reach bottom and load more via [ProductsViewModel.loadNextPage]
     */
    fun setupScrollListener() {
        binding.plpRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(-1) is true once the list is away from its top, so the app
                // bar gets elevation 1 on thrift or 9 otherwise, and 0 when back at the top.
                if (binding.plpRecycler.canScrollVertically(-1)) {
                    binding.appBar.elevation = if (BrandUtils.isThrift()) 1f else 9f
                } else {
                    binding.appBar.elevation = 0f
                }
                // Only downward scrolls count, and none while loadingMore is set.
                if (dy > 0 && !isLoadingMore()) {

                    (binding.plpRecycler.layoutManager as? GridLayoutManager)?.let {
                        // Example: 10 children shown, first visible at 40, itemCount 51 gives
                        // total 50; 10 + 40 >= 50, so a page is requested unless total equals
                        // viewModel.totalCount.
                        val visibleCount = it.childCount
                        val total = (it.itemCount - 1)
                        val firstVisible = it.findFirstVisibleItemPosition()
                        if (visibleCount + firstVisible >= total && total != viewModel.totalCount) {
                            setLoadingMore(true)
                            CrashLogger.log("PLP visibleCount: $visibleCount firstVisible: $firstVisible total: $total")
                            // New items come back through moreProductsLiveData, whose observer
                            // appends them to plpAdapter.
                            viewModel.loadMoreProducts()
                            setLoadingMore(false)
                        }
                    }
                }
            }
        })
    }

    /**
     * Parse Category ID from Args or Arguments or set default
     */
    private fun getCategoryId(): String? {
        // The nav arg wins; only when it is null is the bundle extra written by newInstance read,
        // and with no arguments at all a default value is returned.
        val categories = navArgs.categoryId ?: if (arguments != null)
            arguments?.getString("com.lanvetro.app.home.shop.products.EXTRA_CATEGORY_ID") else ""

        return categories
    }

    /**
     * Search category from Args or Arguments or set default
     */
    fun getSearchCategory(): String? {
        // Same fallback order as getCategoryId: nav arg first, then the bundle extra.
        val searchCategory = navArgs.searchCategory ?: if (arguments != null)
            arguments?.getString("com.lanvetro.app.home.shop.products.EXTRA_SEARCH_CATEGORY") else ""
        return searchCategory
    }

    fun getSearchQuery(): String? {
        // Used by loadProducts only when no category id is present; newInstance never writes this
        // key.
        val query = navArgs.searchParams ?: if (arguments != null)
            arguments?.getString("com.lanvetro.app.home.shop.products.EXTRA_SEARCH_PARAM") else ""
        return query
    }


    /**
     * Pass in extra filters to be pre-set
     */
    fun getExtraFilters(): Map<String, String> {
        // Nav arg first, then the serialized bundle extra; a null or non-Map value gives an empty
        // map.
        val filterMap = (navArgs.extraFilters
            ?: arguments?.getSerializable("com.lanvetro.app.home.shop.products.EXTRA_EXTRA_FILTERS"))
            as? Map<String, String> ?: emptyMap()
        return filterMap
    }

    /**
     * Parse parent name from args
     */
    fun getParentName(): String? {
        // Used as the toolbar title prefix and, when non-null, as the suffix of the tracked screen
        // name.
        val searchTitle = navArgs.parentName ?: if (arguments != null)
            arguments?.getString("com.lanvetro.app.home.shop.products.EXTRA_PARENT_NAME") else ""
        return searchTitle
    }

    /**
     * Show/Hide Loading view
     */
    fun showLoading() {
        // Skipped when the fragment is detached, so a late loading state does nothing.
        context?.let { binding.plpZeroStateView.showLoading() }

    }

    fun hideLoading() {
        context?.let { binding.plpZeroStateView.hide() }

    }

    /**
     * Visual search results passed in the args
     */
    fun getVisualSearchModels(): List<VisualSearchPLPModel>? {
        // Null when the arg is absent or is not a List.
        return navArgs.arSearchModel as? List<VisualSearchPLPModel>
    }

    /**
     * Matches the source string to an enum constant by name; any other string, or null, gives
     * null.
     */
    fun getVisualSearchSource(): SearchPresenterLogic.SourceOfVisualSearch? {
        val source = navArgs.source
        return when (source) {
            SearchPresenterLogic.SourceOfVisualSearch.CAMERA.name -> SearchPresenterLogic.SourceOfVisualSearch.CAMERA
            SearchPresenterLogic.SourceOfVisualSearch.GALLERY.name -> SearchPresenterLogic.SourceOfVisualSearch.GALLERY
            SearchPresenterLogic.SourceOfVisualSearch.OTHER.name -> SearchPresenterLogic.SourceOfVisualSearch.OTHER
            else -> null
        }
    }

    /**
     * Display an error alert dialog for client errors, otherwise the zero state view with a retry
     */
    fun showError(cause: Throwable, retry: () -> Unit) {

        // Returns early when detached or the activity is finishing, because requireContext would
        // throw and no dialog or error view should be shown then.
        if (context == null || activity == null || activity?.isFinishing == true) {
            return
        }

        // Client errors show their message in a plain dialog with no retry; every other error goes
        // to the zero-state view, whose retry runs the given callback.
        if (cause is LanvetroClientException) {
            AlertDialogBuilder(requireContext())
                .setTitle(R.string.error)
                .setMessage(cause.message)
                .show()
        } else {
            binding.plpZeroStateView.showError(DialogHelper.getErrorMessage(requireContext(), cause)) {
                retry()
            }
        }
    }

    /**
     * Tracks the screen and loads the header content when enabled
     */
    fun onScreenOpened() {
        if (getParentName() != null) {
            // Screen name is the PLP name plus the parent name, or the category id when no parent
            // name is available.
            Analytics.trackScreen(ScreenValue.PLP.screenName + " -" + getParentName())
        } else {
            Analytics.trackScreen(ScreenValue.PLP.screenName + " -" + getCategoryId())
        }
        // Pricing content is requested only when content slots are enabled; the result is handled
        // by the pricingLiveData observer.
        if (BrandUtils.isContentSlotEnabled(binding.root.context)) {
            viewModel.getPricingPolicy()
        }
    }

    /**
     * Listen for changes and populate UI
     */
    fun observeViewModel() {
        // Every observer uses viewLifecycleOwner, so each is removed in onDestroyView and
        // registered once more for the next view instead of piling up.
        viewModel.loadingState.observe(viewLifecycleOwner) { handleState(it) }

        // Wrapped in events, so when a rebuilt view re-observes, a page already appended is not
        // appended a second time.
        viewModel.moreProductsLiveData.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                plpAdapter.addProducts(it)
                viewModel.clearLoadingMore()
            }
        }

        // A new search replaces the list: the adapter is cleared before the first page is added.
        viewModel.newSearchProductsLiveData.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                plpAdapter.clearProducts()
                plpAdapter.addProducts(it)
                viewModel.clearLoadingMore()
            }
        }
        // Not an event, so the last result is delivered again to each new view and re-binds the
        // sort and filter buttons.
        viewModel.searchResultLiveData.observe(viewLifecycleOwner) {
            setupSortOptions(it)
            setupFilterButton(it)
            updateResultTitle()
        }
        // Posted so the footer change runs after the current scroll or layout pass rather than
        // inside it.
        viewModel.loadingMoreLiveData.observe(viewLifecycleOwner) { isLoading ->
            binding.plpRecycler.post { plpAdapter.setShowLoadingFooter(isLoading) }
        }
        viewModel.errorLiveData.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                // Retry calls loadProducts again with the ViewModel's current filters and sort.
                showError(it) { loadProducts() }
            }
        }
        // Any handled wishlist change redraws every row so heart states match.
        viewModel.wishlistStatusLiveData.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() == true) plpAdapter.notifyDataSetChanged()
        }
        // Non-empty JSON data shows the content asset and sets the app bar height to 77dp
        // converted to pixels; otherwise only the asset is hidden.
        viewModel.pricingLiveData.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { result ->
                if (!result.c_JSONData.isNullOrEmpty()) {
                    binding.productPlaceholder.contentAsset.apply {
                        visibility = View.VISIBLE
                        setContent(result, null, null)
                    }
                    binding.appBar.layoutParams.height = ViewUtils.dpToPxXdpi(binding.root.context, 77)
                } else {
                    binding.productPlaceholder.contentAsset.visibility = View.GONE
                }
            }
        }
        // Keeps the sort button text matching the chosen option, including when a new view
        // re-observes.
        viewModel.sortingOptions.observe(viewLifecycleOwner) {
            binding.plpSort.text = it.label
        }
    }

    /**
     * Re-apply the row layout and redraw the list
     */
    fun refreshGrid() {
        // Layout first, then a full redraw, so every item is rebound with the new grid mode and
        // span sizes.
        updateRowLayout()
        plpAdapter.notifyDataSetChanged()
    }

    fun handleState(state: ProductsViewModel.State?) {
        // Null states and states arriving while detached are ignored.
        if (context == null || state == null) return
        when (state) {
            ProductsViewModel.State.LOADING_ON -> showLoading()
            ProductsViewModel.State.LOADING_OFF -> hideLoading()
            // Refreshing needs no change here.
            ProductsViewModel.State.REFRESHING -> {
            }

            // An empty result pops back to the previous screen instead of showing an empty grid.
            ProductsViewModel.State.NO_VISUAL_SEARCH_RESULTS,
            ProductsViewModel.State.NOTHING_FOUND -> NavHostFragment.findNavController(this@ProductsFragment).popBackStack()

            ProductsViewModel.State.ADD_TO_BASKET_SUCCESS -> {
                // The timestamp is stored before the activity check, so it is recorded even when
                // no dialog is shown.
                AppPreferences.getInstance(requireContext()).homeBasketTimestamp = Date().time
                if (activity == null || activity?.isFinishing == true) return
                AlertDialogBuilder(requireContext())
                    .setTitle(R.string.generic_dialog_title_done)
                    .setMessage(getString(R.string.item_added_to_bag))
                    .setPositiveButton(R.string.view_bag) { dialog, _ ->
                        dialog.dismiss()
                        // Goes to the bag destination; the negative button just closes the dialog.
                        NavHostFragment.findNavController(this@ProductsFragment).navigate(R.id.nav_item_bag)
                    }
                    .setNegativeButton(R.string.Continue_shopping, null)
                    .show()
            }
            // Redraws all rows so the new wishlist state shows.
            ProductsViewModel.State.ADD_TO_WISHLIST_SUCCESS -> {
                plpAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Load products for the category, the search query or the visual search results
     */
    private fun loadProducts() {
        // Category id beats search query, which beats visual search; only one of the three loads
        // runs per call.
        if (getCategoryId() != null) {
            viewModel.getProducts()
            context?.applicationContext?.run { Analytics.getInstance(this).logEvent("PLP opened for ${getCategoryId()}") }
        } else if (getSearchQuery() != null) {
            viewModel.searchProducts(getSearchQuery())
            context?.applicationContext?.run { Analytics.getInstance(this).logEvent("Query results in PLP for ${getSearchQuery()}") }

            // The filter label is refreshed only on the search path.
            updateFilterLabel()
        } else if (!(getVisualSearchModels().isNullOrEmpty())) {
            // The visual path starts no product request here; applyVisualSearch sets filters and
            // asks the ViewModel for the SKU list.
            getVisualSearchModels()?.let {
                showVisualSearchResults(it)
            }
        }
    }

    /**
     * Show the sort options dropdown by anchoring to the view itself
     */
    fun setupSortOptions(result: ProductSearchResult?) {
        // A null result or missing options returns early, leaving any earlier click listener in
        // place.
        val options = result?.sortingOptions ?: return
        // Pagination is reset and the choice stored in sortingOptions before loadProducts, so the
        // reload starts from the first page with the new order.
        val onSortChosen: (PDPProduct.SortingOptions) -> Unit? = { optionChosen ->
            context?.run {
                viewModel.resetPagination()
                binding.plpSort.text = optionChosen.label
                viewModel.sortingOptions.setValue(optionChosen)
                loadProducts()
            }
        }
        // With no options the sort button gets no listener.
        if (options.size > 0) {
            binding.plpSort.setOnClickListener {
                // Labels are built at click time from options captured when the result arrived;
                // thrift lists a sort-by entry first and also passes its flag to PopupHelper.
                val sortLabels: MutableList<String?> = if (BrandUtils.isThrift())
                    mutableListOf(getString(R.string.sort_by)) else ArrayList()
                sortLabels.addAll(options.map { it.label })
                PopupHelper.showPopup(
                    requireContext(),
                    sortLabels,
                    binding.plpSort,
                    binding.plpSort.text.toString(),
                    BrandUtils.isThrift()
                ) { position ->
                    onSortChosen(options[position])
                }
            }
        }
    }

    /**
     * Open the refine dialog when the results have hits
     */
    fun setupFilterButton(result: ProductSearchResult?) {
        // The button only gets a listener when hits is non-null; otherwise any earlier listener
        // remains.
        if (result?.hits != null) {
            binding.plpFilter.setOnClickListener {
                Analytics.trackScreen(navArgs.parentName + ScreenValue.PLP_FILTER.screenName)
                binding.plpRecycler.stopScroll()
                binding.appBar.setExpanded(true)
                binding.refineBottomSheet.apply {
                    this.activity = requireActivity()
                    // previousSelected is the ViewModel's own map, passed as the baseline the
                    // sheet compares against.
                    previousSelected = viewModel.refineFilters
                    filterItemCount = viewModel.calculatedPage
                    previousItemCount = viewModel.previousItemCount
                    // Each set is copied, so changes made in the dialog stay out of
                    // viewModel.refineFilters. The ViewModel is only updated through the
                    // listener below, and only when filtersChanged is true.
                    currentSelected = HashMap()
                    for ((key, value) in previousSelected) {
                        currentSelected[key] = HashSet(value)
                    }
                    // When filters changed, the ViewModel takes the new selection, pagination
                    // resets, products reload and counts and title update; the label refreshes in
                    // every case.
                    listener = RefineListener { selectedRefinements, filtersChanged, activeFilterCount, itemCount ->
                        if (context != null) {
                            if (filtersChanged) {
                                viewModel.setFiltersChanged(filtersChanged)
                                viewModel.refineFilters = selectedRefinements
                                viewModel.resetPagination()
                                loadProducts()
                                viewModel.updateFilteredCount(itemCount)
                                viewModel.setActiveAdvancedFilters(activeFilterCount)
                                updateResultTitle()
                            }
                            updateFilterLabel()
                        }
                    }
                    // Runs after all fields are set, so the sheet builds its rows from the current
                    // selection and counts.
                    bindRefinements(result)
                }
                binding.refineBottomSheet.expandSheet()
            }
        }
    }

    /**
     * Update the toolbar title with the parent name and the result counts
     */
    fun updateResultTitle() {
        if (context == null) return
        // Counts above 500 show as "500+". With page counts on: 120 of 800 gives the
        // filter_item_count text with 120 and 500+; 0 of 42 gives "Name (42)". With them off, 800
        // gives "Name (500+)".
        val title: String? = when {
            viewModel.showPageCount() -> when {
                viewModel.calculatedPage != 0 && viewModel.totalCount != 0 -> {
                    val counts = if (viewModel.calculatedPage > 500 && viewModel.totalCount > 500) {
                        String.format(getString(R.string.filter_item_count), "500+", "500+")
                    } else if (viewModel.calculatedPage <= 500 && viewModel.totalCount > 500) {
                        String.format(getString(R.string.filter_item_count), viewModel.calculatedPage, "500+")
                    } else {
                        String.format(
                            getString(R.string.filter_item_count),
                            viewModel.calculatedPage,
                            viewModel.totalCount
                        )
                    }
                    String.format("%s (%s)", getParentName(), counts)
                }
                viewModel.calculatedPage == 0 -> {
                    if (viewModel.totalCount != 0) {
                        if (viewModel.totalCount > 500) {
                            String.format("%s (%s)", getParentName(), "500+")
                        } else {
                            String.format("%s (%s)", getParentName(), viewModel.totalCount)
                        }
                    } else {
                        getParentName()
                    }
                }
                else -> {
                    getParentName()
                }
            }

            viewModel.totalCount > 500 -> String.format(
                "%s (%s)", getParentName(), "500+"
            )
            viewModel.totalCount != 0 -> String.format(
                "%s (%s)", getParentName(), viewModel.totalCount
            )
            else -> getParentName()
        }
        // A null title leaves the action bar title as it was.
        title?.let { (activity as? HomeActivity)?.setActionBarTitle(it, true) }
    }


    fun setLoadingMore(loading: Boolean) {
        loadingMore = loading
    }

    fun isLoadingMore() = loadingMore

    /**
     * Set the click listeners that switch the row layout
     */
    fun setupRowToggleListeners() {
        binding.singleColumn.setOnClickListener {
            // Picking the current mode skips the redraw, but the analytics calls below still run.
            if (viewModel.resolveRowType() != RowType.ROW_1x1) {
                viewModel.setRowType(RowType.ROW_1x1)
                refreshGrid()
            }
            context?.let {
                Analytics.getInstance(it.applicationContext).logEvent("PLP view set to 1 column")
                Analytics.getInstance(it.applicationContext).trackGridMode(RowType.ROW_1x1)
            }
        }
        binding.doubleColumn.setOnClickListener {
            if (viewModel.resolveRowType() != RowType.ROW_2x2) {
                viewModel.setRowType(RowType.ROW_2x2)
                refreshGrid()
            }
            context?.let {
                Analytics.getInstance(it.applicationContext).logEvent("PLP view set to 2 columns")
                Analytics.getInstance(it.applicationContext).trackGridMode(RowType.ROW_2x2)
            }
        }
        binding.tripleColumn.setOnClickListener {
            if (viewModel.resolveRowType() != RowType.ROW_3x4) {
                viewModel.setRowType(RowType.ROW_3x4)
                refreshGrid()
            }
            context?.let {
                Analytics.getInstance(it.applicationContext).logEvent("PLP view set to 3 columns")
                Analytics.getInstance(it.applicationContext).trackGridMode(RowType.ROW_3x4)
            }
        }
    }

    /**
     * Set the adapter listeners
     */
    fun setupAdapterListeners() {
        plpAdapter.run {
            // Logged-in users add at once; others get a login prompt, and when the activity is a
            // LoginActionHost the same add is queued to run after login.
            setAddToWishlist { product ->
                if (ContextFlags.isLoggedIn(context)) {
                    AnalyticsTracker.trackEvent(TrackType.TAP, "ADDED_ITEM_TO_WISHLIST")
                    viewModel.addToWishList(product.productWishlistId)
                } else {
                    activity?.let {
                        (it as? LoginActionHost)?.setAfterLogin {
                            viewModel.addToWishList(product.productWishlistId)
                        }
                        LoginPromptDialog().show(LoginPromptDialog.PromptType.WISHLIST, it)
                    }
                }
            }
            // Same login handling as adding, but for removal.
            setRemoveFromWishlist { product ->
                if (ContextFlags.isLoggedIn(context)) {
                    viewModel.removeFromWishList(product.productWishlistId)
                } else {
                    activity?.let {
                        (it as? LoginActionHost)?.setAfterLogin {
                            viewModel.removeFromWishList(product.productWishlistId)
                        }
                        LoginPromptDialog().show(LoginPromptDialog.PromptType.WISHLIST, it)
                    }
                }
            }
            // Same login-then-retry handling, with a notify prompt type.
            setNotifyProduct { product, addRequest, listIndex ->
                val isLoggedIn = ContextFlags.isLoggedIn(activity)
                if (isLoggedIn) {
                    viewModel.notifyMeClicked(product)
                } else {
                    activity?.let {
                        (it as? LoginActionHost)?.setAfterLogin {
                            viewModel.notifyMeClicked(product)
                        }
                        LoginPromptDialog().show(LoginPromptDialog.PromptType.NOTIFY, it)
                    }
                }
            }
            // The row index is kept so a colour chosen in the dialog updates that row.
            setClickListener { product, productIndex -> showSwatchDialog(product, productIndex) }
            setOpenProduct { product, sharedTransitionView, _ ->
                context?.run {
                    Analytics.getInstance(this.applicationContext).trackProductOpened(
                        (product as ProductSearchHit),
                        getCategoryId() ?: ""
                    )
                    onProductOpened(product, sharedTransitionView)
                }
            }
            setAddToBasket { product, listIndex -> onProductAddClicked(product, listIndex) }
        }
    }

    private fun onProductAddClicked(product: ProductItem2, listIndex: Int) {
        // Premier products open the premier popup and are never added from here.
        if (product.isPremier()) {
            activity?.let {
                PremierPopupDialog(it, 0).dialog.show()
            }
        } else {
            // Products already in the basket are added again straight away; others open the
            // product dialog to pick options.
            if (BasketManager.getInstance().getBasketProductIds(context).indexOf(product.productId) != -1) {
                viewModel.addToBasket(product.productId)
            } else {
                activity?.let {
                    val dialog = BooProductDialog(
                        it, product,
                        product.selectedSwatch,
                        object : BooProductDialog.BasketActionListener {
                            override fun onAddedToBasket() {
                                // The selected item is reloaded after an add, so the next dialog
                                // receives the current value.
                                viewModel.loadSelectedItem()
                            }

                            override fun onViewBagNavigated() {
                                NavHostFragment.findNavController(this@ProductsFragment).navigate(R.id.nav_item_bag)
                            }
                        },
                        SubscriptionLocation.PLP,
                        viewModel.selectedItemLiveData.value
                    )
                    viewModel.selectedItemLiveData.value?.product_id.let {
                        // The thrift selection handler is attached only when the product counts as
                        // thrift for the selected item's product id.
                        if (product.isThrift(it)) {
                            dialog.setOnThriftSelected(BasketSelectionHandler(dialog, this))
                        }
                    }
                    dialog.showDialog()
                }
            }
        }
    }

    /**
     * Open the product details page, or the premier landing page for the premier product
     */
    private fun onProductOpened(product: ProductItem2, view: View) {
        // The image URL is both the view's transition name and the shared element name, so the
        // details screen can match the image.
        val imageUrl = product.getImageUrl(requireActivity(), null)
        view.transitionName = imageUrl
        val extras = FragmentNavigatorExtras(view to product.getImageUrl(requireActivity(), null))
        val directions = PdpDirections.navigateToPdp(product.productId)
        directions.setImageUrl(imageUrl)
        directions.setColorId(product.currentColorId)
        var productSets: Array<String>? = null
        // Product sets are passed only for set products; otherwise null.
        if (product.isProductSet()) {
            productSets = product.productSets?.toTypedArray()
        }
        directions.setProductSets(productSets)
        // The loyalty program product opens its landing page instead of the details screen.
        if (product.productId != BrandConfig.loyaltyProgram) {
            NavHostFragment.findNavController(this@ProductsFragment).navigate(directions, extras)
        } else {
            NavHostFragment.findNavController(this@ProductsFragment).navigate(
                PdpDirections.navigateToLanding("app-premier-product-landing-page")
                    .setProductId(BrandConfig.loyaltyProgram)
            )
        }
    }

    /**
     * Launch swatch dialog
     */
    private fun showSwatchDialog(
        product: ProductItem2,
        productIndex: Int
    ) {
        // A detached fragment shows no dialog.
        if (context == null) return
        val dialog = SwatchBottomSheetDialog(requireContext(), product)
        // The callback returns early if the fragment detached while the dialog was open.
        dialog.onColorSelected = onColorSelected@{ selectedColorId ->
            if (context == null) return@onColorSelected
            plpAdapter.updateSwatch(productIndex, selectedColorId)
        }

        // Shows the dialog only when it is not already showing.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    fun updateRowLayout() {
        // The old decoration is removed first so spacing is not applied twice.
        gridDecoration?.let {
            binding.plpRecycler.removeItemDecoration(it)
        }
        // Throws if resolveRowType returns null.
        when (viewModel.resolveRowType()!!) {
            // One column uses no spacing decoration.
            RowType.ROW_1x1 -> {
                binding.singleColumn.setImageResource(R.drawable.ic_1_column_filled)
                binding.doubleColumn.setImageResource(R.drawable.ic_2_column)
                binding.tripleColumn.setImageResource(R.drawable.ic_3_column)
            }
            RowType.ROW_2x2 -> {
                binding.singleColumn.setImageResource(R.drawable.ic_1_column)
                binding.doubleColumn.setImageResource(R.drawable.ic_2_column_filled)
                binding.tripleColumn.setImageResource(R.drawable.ic_3_column)
                // Two columns get spacing from plp_item_margin.
                gridDecoration = GridSpacingDecoration(
                    2, resources.getDimensionPixelSize(R.dimen.plp_item_margin)
                ).also { binding.plpRecycler.addItemDecoration(it) }
            }
            RowType.ROW_3x4 -> {
                binding.singleColumn.setImageResource(R.drawable.ic_1_column)
                binding.doubleColumn.setImageResource(R.drawable.ic_2_column)
                binding.tripleColumn.setImageResource(R.drawable.ic_3_column_filled)
                // Three columns get spacing from plp_item_margin.
                gridDecoration = GridSpacingDecoration(
                    3, resources.getDimensionPixelSize(R.dimen.plp_item_margin)
                ).also { binding.plpRecycler.addItemDecoration(it) }
            }
        }

        // Set last, so getSpanSize returns sizes for the new mode on the next layout.
        plpAdapter.setGridMode(viewModel.resolveRowType()!!)
    }


    fun setupVisualSearchHeader(models: List<VisualSearchPLPModel>) {

        binding.plpVisualSearchHeader.visibility = View.VISIBLE
        // On thrift the row toggles are hidden and the header, not the app bar, carries elevation.
        if (BrandUtils.isThrift()) {
            binding.plpVisualSearchHeader.elevation = 1f
            binding.appBar.elevation = 0f
            binding.singleColumn.visibility = View.GONE
            binding.doubleColumn.visibility = View.GONE
            binding.tripleColumn.visibility = View.GONE

            val defaultSpace = requireContext().resources.getDimension(R.dimen.default_view_padding).toInt()

            binding.visualSearchRecycler.setPadding(
                defaultSpace, defaultSpace, requireContext().resources.getDimension(R.dimen.visual_search_recycler_bottom_padding).toInt(), defaultSpace
            )
        }
        // The header can be set up again on each visual reload, so a layout manager is created
        // only once.
        if (binding.visualSearchRecycler.layoutManager == null) {
            binding.visualSearchRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
        // A tap applies the model at the tapped index.
        binding.visualSearchRecycler.adapter = VisualSearchAdapter(models) {
            applyVisualSearch(models[it])
        }
    }

    private fun applyVisualSearch(visualSearchPLPModel: VisualSearchPLPModel) {
        // Filters are narrowed to the root category and to SKUs gathered from all visual models,
        // then the SKU list for the chosen model is requested.
        viewModel.refineFilters["cgid"] = HashSet(listOf("root"))
        viewModel.refineFilters["ID"] =
            HashSet(getVisualSearchModels()?.let { viewModel.getSkusFromVisualSearch(it) })
        viewModel.getListOfSkusFromVisualSearch(visualSearchPLPModel)
    }


    fun showVisualSearchResults(models: List<VisualSearchPLPModel>) {
        setupVisualSearchHeader(models)
        // The first model is applied on entry.
        applyVisualSearch(models.first())
        val source = getVisualSearchSource()
        // For OTHER both the change-image button and the model strip are hidden; a null source
        // leaves the button shown but its click does nothing.
        if (source == SearchPresenterLogic.SourceOfVisualSearch.OTHER) {
            binding.useDifferentImage.visibility = View.GONE
            binding.visualSearchRecycler.visibility = View.GONE
        } else {
            binding.useDifferentImage.visibility = View.VISIBLE

            binding.useDifferentImage.setOnClickListener {
                // Opens search in visual mode with the same source, so the next image comes from
                // camera or gallery as before.
                when (source) {
                    SearchPresenterLogic.SourceOfVisualSearch.CAMERA -> {
                        val directions = PdpDirections.navigateToSearch()
                        directions.setVisualSearch(true)
                        directions.setSource(SearchPresenterLogic.SourceOfVisualSearch.CAMERA.name)
                        NavHostFragment.findNavController(this@ProductsFragment).navigate(directions)
                    }
                    SearchPresenterLogic.SourceOfVisualSearch.GALLERY -> {
                        val directions = PdpDirections.navigateToSearch()
                        directions.setVisualSearch(true)
                        directions.setSource(SearchPresenterLogic.SourceOfVisualSearch.GALLERY.name)
                        NavHostFragment.findNavController(this@ProductsFragment).navigate(directions)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Update the filter label to show whether results are filtered
     */
    fun updateFilterLabel() {
        // With no active refinements the ViewModel's advanced filter count is reset to 0 to match
        // the plain label.
        if (viewModel.hasActiveRefinements()) {
            binding.plpFilter.text = resources.getText(R.string.filtered)
        } else {
            binding.plpFilter.text = resources.getText(R.string.filter)
            viewModel.setActiveAdvancedFilters(0)
        }
    }

    /**
     * This screen belongs to bottom navigation tab index 1.
     */
    override val selectedTabIndex: Int get() = 1

    companion object {

        /**
         * Writes the bundle keys read by the getters' fallbacks; no search param is written, so
         * fragments built here load by category id.
         */
        fun newInstance(searchTitle: String, categoryId: String?, extraFilters: HashMap<String, String>, hideBar: Boolean): ProductsFragment {
            return ProductsFragment().apply {
                val bundle = Bundle()
                bundle.putString("com.lanvetro.app.home.shop.products.EXTRA_CATEGORY_ID", categoryId)
                bundle.putString("com.lanvetro.app.home.shop.products.EXTRA_PARENT_NAME", searchTitle)
                bundle.putSerializable("com.lanvetro.app.home.shop.products.EXTRA_EXTRA_FILTERS", extraFilters)
                bundle.putBoolean("EXTRA_HIDE_APP_BARr", hideBar)
                arguments = bundle
            }
        }
    }
}
