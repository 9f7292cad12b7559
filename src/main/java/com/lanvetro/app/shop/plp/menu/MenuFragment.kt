/*
 * Builds the shop menu screen from the data MenuViewModel publishes: observeViewModel registers
 * one observer per stream, and each observer updates one part of the layout. Menus flow into
 * buildTopLevelMenu, which shows tabs when there is more than one top level menu and otherwise
 * lists the sub menus of the only one. Selecting a tab triggers MenuTabListener, which asks the
 * view model for that menu's slots and story assets; the results come back through updateSlots and
 * updateZalmeLin. Scroll offsets are kept in viewModel.selectedTab and in each Menu.position, and
 * onPause writes them back. onCreateView must run before anything else touches binding or
 * viewModel.
 */
package com.lanvetro.app.shop.plp.menu

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.zalmelin.adapter.ContentAssetAdapter
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.shop.plp.menu.model.Menu
import com.lanvetro.app.views.contentslot.ContentSlot
import com.lanvetro.app.views.fragment.BottomNavFragment
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.forter.mobile.fortersdk.models.NavigationType
import com.google.android.material.tabs.TabLayout
import com.poqstudio.app.platform.lanvetro.R
import app.core.BrandConfig
import app.core.RepoFactory
import app.databinding.FragmentMenuBinding
import kotlinx.coroutines.launch
import logging.CrashLogger
import app.menu.MenuAdapter
import menu.MenuNavArguments
import content.ContentNavigator
import tracking.AnalyticsTracker
import app.checkout2.AppBarScrollHelper
import app.checkout2.BrandUtils
import app.checkout2.ColorNameFormatter.TextFormatter
import app.checkout2.Resource
import app.checkout2.ViewUtils

/**
 * Shows the shop menu. When there is more than one top level menu they are shown as tabs,
 * the sub menus of the selected one are shown in a list.
 */
class MenuFragment(
    val menuIndex: Int = 1
) : BottomNavFragment() {

    /**
     * With no arguments an empty Bundle is parsed, so menuId is null and the screen shows the top
     * level menus rather than a named sub menu.
     */
    val navArgs: MenuNavArguments by lazy { MenuNavArguments.fromBundle(arguments ?: Bundle()) }

    private lateinit var binding: FragmentMenuBinding

    private lateinit var viewModel: MenuViewModel

    /**
     * Built on first access, which needs binding to be inflated already; that first access also
     * attaches the adapter to primaryList with a linear layout and one divider. That divider
     * becomes decoration index 0, which showSubMenu keeps and the NastyGal branch of
     * buildTopLevelMenu removes. Clicks go to viewModel.menuItemSelected.
     */
    val menuAdapter: MenuAdapter by lazy {
        MenuAdapter(requireContext()) { viewModel.menuItemSelected(it) }.apply {
            // Stable ids must be set before the adapter is attached to the RecyclerView below,
            // because RecyclerView.Adapter throws once it has observers.
            setHasStableIds(true)

            with(binding.primaryList) {
                layoutManager = LinearLayoutManager(context)
                adapter = this@apply

                val dividerDecorator = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                ContextCompat.getDrawable(context, R.drawable.divider)?.let { dividerDecorator.setDrawable(it) }
                addItemDecoration(dividerDecorator)
            }
        }
    }

    /**
     * MenuTabListener looks up menus by tab position, so the tabs added afterwards must follow the
     * same order as this list.
     */
    internal fun setupTabs(menus: List<Menu>) {
        binding.tabs.apply {
            visibility = View.VISIBLE
            removeAllTabs()
            clearOnTabSelectedListeners()
            // Old tabs and their listener are cleared here; buildTopLevelMenu adds the new ones
            // right after.
            addOnTabSelectedListener(MenuTabListener(menus, this@MenuFragment, this))
        }
    }

    /**
     * Connects the toolbar to the nav controller, using BrandConfig's ids as top level
     * destinations. When a menuId argument is present, it switches the screen into sub menu mode.
     */
    internal fun populateAppBar() {
        with(activity) {
            if (this is HomeActivity) {
                setupToolbar(this@MenuFragment.binding.appBar.toolbar)
            }
        }

        binding.appBar.toolbar.apply {
            NavigationUI.setupWithNavController(
                this,
                NavHostFragment.findNavController(this@MenuFragment),
                AppBarConfiguration.Builder(BrandConfig.getNavItemIds()).build()
            )
        }

        // Here this is the menuId string. It becomes the toolbar title and part of the tracked
        // screen name.
        navArgs.menuId?.run {
            binding.tabs.visibility = View.GONE

            binding.appBar.toolbar.title = this
            binding.appBar.toolbar.setNavigationIcon(R.drawable.ic_back)

            context?.let {
                Analytics.trackScreen("${ScreenValue.SHOP.getScreenName()} - $this")
                Analytics.getInstance(it.applicationContext).logEvent("Showing Shop Sub Menu $this")
            }
        }
    }

    /**
     * More than one menu produces tabs, and the tab selection then fills the list. A single menu
     * fills the list directly from its sub menus and loads its slots at index 0.
     */
    internal fun buildTopLevelMenu(menus: List<Menu>) {
        lifecycleScope.launch {
            if (menus.size > 1) {
                setupTabs(menus)
                if (menus.isNotEmpty()) {
                    for ((index,menu) in menus.withIndex()) {
                        with(binding.tabs.newTab().setText(menu.name).setTag(menu.id)) {
                            binding.tabs.addTab(this, false)
                            val tabLayout = LayoutInflater.from(context).inflate(R.layout.custom_tab_layout, binding.tabs, false) as RelativeLayout
                            val tabTitle = tabLayout.findViewById<TextView>(R.id.tab_title)
                            // The divider in the custom tab view is hidden on the first tab only,
                            // so the separators sit between tabs.
                            if (index == 0) {
                                tabLayout.findViewById<View>(R.id.divider).visibility = View.GONE
                            }
                            if (BrandUtils.isNastyGal()) {
                                tabTitle.text = TextFormatter.format(text.toString(), false)
                            } else {
                                tabTitle.text = text
                            }
                            customView = tabLayout
                        }
                    }
                }

                binding.tabs.getTabAt(binding.tabs.selectedTabPosition)?.let {
                    setTabTitleStyle(it.customView?.findViewById(R.id.tab_title))
                }
                // select() fires MenuTabListener.onTabSelected, which loads that menu's slots,
                // story slider and sub menu list. If the stored position is out of range, getTabAt
                // returns null and no tab is selected.
                binding.tabs.getTabAt(viewModel.getCurrentTabPosition())?.select()
            } else {
                binding.tabs.visibility = View.GONE
                // The second argument is true only when the screen was opened for a named sub
                // menu.
                menuAdapter.setMenus(menus.first().sub_menu.toList(), navArgs.menuId != null)
                // A position stored from an earlier tabbed showing can exceed the single menu
                // here. For example, position 1 with one menu makes menus[1] throw; the exception
                // is logged and the first menu is loaded instead.
                try {
                    viewModel.loadAboveAndBelowSlotsForMenu(menus[viewModel.getCurrentTabPosition()],0)
                    viewModel.loadStorySliderForMenu(menus[viewModel.getCurrentTabPosition()])
                } catch (ex: Exception) {
                    CrashLogger.log(ex)
                    viewModel.loadAboveAndBelowSlotsForMenu(menus.first(),0)
                    viewModel.loadStorySliderForMenu(menus.first())
                }
            }
            // For NastyGal every decoration is dropped, including the divider added by
            // menuAdapter, and replaced by MenuItemDecoration spacing.
            if (BrandUtils.isNastyGal()) {
                while (binding.primaryList.itemDecorationCount > 0) {
                    binding.primaryList.removeItemDecorationAt(0)
                }
                binding.primaryList.addItemDecoration(MenuItemDecoration(requireContext()))
            }
            // Restores the scroll offset that onPause saved.
            binding.scrollView.smoothScrollTo(0, viewModel.selectedTab)
        }
    }

    internal fun observeNavigation(navDirections: Resource<out NavDirections>) {
        // The navigation event is consumed through getContentIfNotHandled, and a null result
        // leaves the screen where it is.
        val directions = navDirections.getContentIfNotHandled()
        directions?.let {
            NavHostFragment.findNavController(this@MenuFragment).navigate(it)
            // The optional title argument of the destination is appended to the tracked screen
            // name after navigating.
            directions.arguments["title"]?.run {
                Analytics.trackScreen("${ScreenValue.SHOP} - ${navArgs.menuId} - $this")
            }
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they are removed with the view and added again
     * on the next onViewCreated without piling up.
     */
    private fun observeViewModel() {
        viewModel.getStateLiveData().observe(viewLifecycleOwner, Observer(this::viewModelStateChanged))
        viewModel.getNavigationEvents().observe(viewLifecycleOwner, Observer(this::observeNavigation))
        viewModel.getMenuSlotsLiveData().observe(viewLifecycleOwner, Observer(this::updateSlots))
        viewModel.getMenus().observe(viewLifecycleOwner, Observer(this::buildTopLevelMenu))
        viewModel.getSelectedSubmenu().observe(viewLifecycleOwner, Observer(this::showSubMenu))
        viewModel.getStoryAssets().observe(viewLifecycleOwner, Observer(this::updateZalmeLin))
        // A product list event opens its navigationUri through ContentNavigator, passing the title
        // as the category title extra. Events without a list or without a URI are ignored.
        viewModel.getProductListEvents().observe(viewLifecycleOwner, Observer { event ->
            val productList = event.data
            val url = productList?.navigationUri
            if (productList != null && url != null) {
                ContentNavigator.navigate(
                    binding.root.context,
                    url,
                    Bundle().apply {
                        putSerializable("com.lanvetro.app.home.HomeActivity.EXTRA_CAT_TITLE", productList.title)
                    },
                    productList.addCustomerDetails
                )
            }
        })
        // Pricing policy is only requested for the US store (see onViewCreated). Non-empty JSON
        // shows the asset; empty JSON hides it; null event data leaves the view unchanged.
        viewModel.getPricingPolicyEvents().observe(viewLifecycleOwner, Observer { event ->
            event.data?.let { result: ContentAssetResult ->
                if (!result.c_JSONData.isNullOrEmpty()) {
                    binding.headerBar.contentAsset.apply {
                        visibility = View.VISIBLE
                        setContent(result, null, null)
                    }
                } else {
                    binding.headerBar.contentAsset.visibility = View.GONE
                }
            }
        })
    }

    /**
     * The first slot feeds bannerView and the second feeds promoBanner, and only the first id of
     * each is loaded. An empty id list passes null and hides that view.
     */
    private fun updateSlots(slots: Pair<ContentSlot, ContentSlot>) {
        binding.bannerView.loadContentWithExpiry(slots.first.slotIds.firstOrNull(), true)
        binding.bannerView.visibility = if (slots.first.slotIds.isEmpty()) View.GONE else View.VISIBLE

        binding.promoBanner.loadContentWithExpiry(slots.second.slotIds.firstOrNull(), true)
        binding.promoBanner.visibility = if (slots.second.slotIds.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * The adapter is created once and then only given new items, so its state survives later
     * emissions.
     */
    private fun updateZalmeLin(assets: List<ContentAsset>) {
        binding.secondaryList.run {
            visibility = if (assets.isNullOrEmpty()) View.GONE else View.VISIBLE

            if (adapter == null) {
                adapter = ContentAssetAdapter(assets.toMutableList(), viewModel)
            } else {
                (binding.secondaryList.adapter as ContentAssetAdapter).updateItems(assets)
            }

            binding.secondaryList.adapter = adapter
            // PREVENT_WHEN_EMPTY keeps RecyclerView from restoring layout state until the adapter
            // has items.
            adapter?.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
        if (viewModel.savedListState != null) {
            // Posted so the saved state is applied after the list has laid out the new items.
            binding.secondaryList.post(::restoreScrollPosition)
        }
        // The separator follows the list, so it is hidden exactly when there are no story assets.
        binding.separatorView.visibility = binding.secondaryList.visibility
    }

    /**
     * Banners are hidden while a sub menu is shown. A null sub_menu leaves the list and its layout
     * as they were, but the scroll still runs.
     */
    internal fun showSubMenu(menu: Menu) {
        binding.bannerView.visibility = View.GONE
        binding.promoBanner.visibility = View.GONE

        with(menu.sub_menu) {
            if (this != null) {
                menuAdapter.setMenus(this, true)
                // The grid dividers of an earlier showing go; the list's own divider (the first) stays.
                while (binding.primaryList.itemDecorationCount > 1) binding.primaryList.removeItemDecorationAt(1)

                if (menu.isGridLayout()) {
                    binding.primaryList.layoutManager = GridLayoutManager(requireContext(), 2)
                    // A VERTICAL DividerItemDecoration draws lines between rows, and a HORIZONTAL
                    // one draws lines between columns, which explains the swapped names. Both use
                    // the same divider drawable.
                    val horizontalDecorator = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
                    val verticalDecorator = DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL)
                    ResourcesCompat.getDrawable(resources, R.drawable.divider, requireActivity().theme)?.apply {
                        horizontalDecorator.setDrawable(this)
                        verticalDecorator.setDrawable(this)
                    }
                    binding.primaryList.addItemDecoration(horizontalDecorator)
                    binding.primaryList.addItemDecoration(verticalDecorator)
                } else {
                    binding.primaryList.layoutManager = LinearLayoutManager(requireContext())
                }
            }
        }

        binding.scrollView.smoothScrollTo(0, viewModel.selectedTab)
    }

    /**
     * Sets the text type face to bold when selected or regular if not.
     *
     * @param titleText the text view to set the style to.
     * @param isSelected if set the text will be styled to bold else it will be styled to regular.
     */
    internal fun setTabTitleStyle(titleText: TextView?, isSelected: Boolean = true) {
        // A null view is skipped. The same font is used for both states, and only the style
        // changes between bold and normal.
        titleText?.run {
            val customFont = ResourcesCompat.getFont(requireContext(), R.font.category_tab_section_font)
            setTypeface(customFont, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    /**
     * Holds the menus list from the same buildTopLevelMenu call, so tab.position indexes into it
     * directly.
     */
    class MenuTabListener(
        private val menus: List<Menu>,
        private val fragment: MenuFragment,
        private val layout: TabLayout
    ) : TabLayout.OnTabSelectedListener {

        /**
         * Loads the slots and story slider for the chosen menu, refills the list with its sub
         * menus, bolds the tab, and then applies the offset that onTabUnselected stored in that
         * menu.
         */
        override fun onTabSelected(tab: TabLayout.Tab) {
            val menu = menus[tab.position]
            with(fragment) {
                viewModel.loadAboveAndBelowSlotsForMenu(menu,tab.position)
                viewModel.loadStorySliderForMenu(menu)
                menuAdapter.setMenus(menu.sub_menu.toList(), navArgs.menuId != null)
                ViewUtils.setTabTypeface(binding.tabs, tab, true)
                fragment.setTabTitleStyle(binding.tabs.getTabAt(tab.position)?.customView?.findViewById(R.id.tab_title))
                val position = menu.position
                // Posted so the offset is applied only after the list has been refilled and laid
                // out.
                binding.scrollView.post { layout.scrollTo(0, position) }

                layout.context?.run {
                    Analytics.trackScreen("${ScreenValue.SHOP.getScreenName()} - ${tab.text}")
                    Analytics.getInstance(applicationContext).logEvent("Shop Menu Tab Selected: ${tab.text.toString()}")
                }
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        /**
         * Saves the current scroll offset into the menu being left, so that reselecting it can
         * restore the offset, and returns its title to normal style.
         */
        override fun onTabUnselected(tab: TabLayout.Tab) {
            val menu = menus[tab.position]
            menu.position = fragment.binding.scrollView.scrollY
            ViewUtils.setTabTypeface(fragment.binding.tabs, tab, false)
            fragment.setTabTitleStyle(
                fragment.binding.tabs.getTabAt(tab.position)?.customView?.findViewById(R.id.tab_title),
                false
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Analytics.trackScreen(ScreenValue.SHOP)
        // The view model is built by the factory from navArgs, so the sub menu id decides what it
        // loads.
        viewModel = ViewModelProvider(
            this, RepoFactory.createFeedbackSource(
                requireContext(),
                navArgs
            )
        ).get(MenuViewModel::class.java)
        // The binding is inflated only once per fragment instance, so a view recreated from the
        // back stack reuses the same hierarchy and lazy menuAdapter.
        if (!::binding.isInitialized) {
            binding = FragmentMenuBinding.inflate(inflater).apply {
                lifecycleOwner = this@MenuFragment
            }
        }
        return binding.root
    }

    internal fun showZeroState() = binding.zeroState.showLoading()
    internal fun hideZeroState() = binding.zeroState.hide()

    /**
     * Reports menuIndex (default 1) to BottomNavFragment as this screen's bottom navigation slot.
     */
    override val selectedTabIndex: Int get() = menuIndex

    internal fun viewModelStateChanged(viewState: MenuViewModel.ObservableState) {
        when (viewState) {
            MenuViewModel.ObservableState.REFRESHING -> showZeroState()
            // The error view's retry calls loadMenuFromArgs to load the menu again from the same
            // arguments.
            MenuViewModel.ObservableState.ERROR -> binding.zeroState.showError { viewModel.loadMenuFromArgs() }
            MenuViewModel.ObservableState.SHOW_TABS -> binding.tabs.visibility = View.VISIBLE
            MenuViewModel.ObservableState.HIDE_TABS -> binding.tabs.visibility = View.GONE
            MenuViewModel.ObservableState.HIDE_LOADING -> hideZeroState()
            else -> { /* no op */ }
        }
    }

    override fun onCreateOptionsMenu(menu: android.view.Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.plp_menu, menu)
    }

    override fun onPause() {
        // selectedTab holds a scroll offset, not a tab index, and buildTopLevelMenu and
        // showSubMenu scroll back to it.
        viewModel.selectedTab = binding.scrollView.scrollY
        // The tab index is stored only when tabs are visible; on a single menu or sub menu screen
        // the earlier stored position is kept.
        if (binding.tabs.visibility == View.VISIBLE) {
            viewModel.tabSelected(binding.tabs.selectedTabPosition)
        }
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.trackNavigation(NavigationType.SEARCH, MenuFragment::class.java.simpleName)
        if(BrandUtils.isLanvetro()) {
            // restoreScrollPosition acts only when this list has a LinearLayoutManager.
            binding.secondaryList.layoutManager = LinearLayoutManager(binding.secondaryList.context)
        }
        if(BrandUtils.isUsStore(binding.root.context)) {
            viewModel.loadPricingPolicy()
        }
        setHasOptionsMenu(true)
        // The app bar is set up before observers are registered, so the toolbar is ready when
        // menus and state arrive.
        populateAppBar()
        observeViewModel()
        AppBarScrollHelper.attach(binding.scrollView, binding.appBar.appBar)
    }

    /**
     * With any other layout manager the safe cast yields null and nothing is restored.
     */
    internal fun restoreScrollPosition() {
        (binding.secondaryList.layoutManager as? LinearLayoutManager)?.onRestoreInstanceState(viewModel.savedListState)
    }

    /**
     * Adds bottom padding below every item except the last. It assumes an adapter is attached when
     * offsets are measured.
     */
    inner class MenuItemDecoration(private val context: Context): RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position != parent.adapter!!.itemCount - 1)
                outRect.bottom = context.resources.getDimensionPixelSize(R.dimen.ng_menu_padding)
        }
    }
}
