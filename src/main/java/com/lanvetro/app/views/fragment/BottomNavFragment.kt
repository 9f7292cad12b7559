/*
 * Drives a bottom navigation bar shared by tab fragments. It wires the bar to the fragment's
 * NavController and routes taps through a login check for the wishlist and bag tabs. It shows
 * count badges that it takes from an activity-scoped HomeViewModel, and it reacts to navigator
 * events while the fragment is resumed. onViewCreated binds the view and gets the view model
 * before anything else runs. onResume subscribes to nav bundles and onPause disposes of them.
 * Badges use an inflated TextView for the two brands BrandUtils checks and the material
 * BadgeDrawable for every other brand.
 */
package com.lanvetro.app.views.fragment

import tracking.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.HomeNav
import com.lanvetro.app.home.HomeNavBundle
import com.lanvetro.app.home.homefragment.HomeViewModel
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.views.dialog.LoginPromptDialog
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.poqstudio.app.platform.lanvetro.R
import gb.FeatureFlags
import app.databinding.BottomNavigationBinding
import app.core.RepoFactory
import io.reactivex.disposables.Disposable
import app.home.nav.HomeNavigator
import app.checkout2.BrandUtils
import utils.EasterEggUtils
import utils.RxUtils

/**
 * Subclasses pick their tab through selectedTabIndex; everything else about the bar is handled
 * here.
 */
abstract class BottomNavFragment : Fragment() {

    /**
     * Zero-based index into the bar's menu. onResume checks it and updateBadgeColors uses it: 2 is
     * the bag, 3 the wishlist and 4 the profile. It must be less than the menu's item count.
     */
    abstract val selectedTabIndex: Int
    private lateinit var homeViewModel: HomeViewModel
    /**
     * Set in onViewCreated; calling any badge or label method before that throws because the
     * property is still uninitialized.
     */
    lateinit var bottomNavBinding: BottomNavigationBinding

    companion object {
        private fun onBagCountChanged(fragment: BottomNavFragment, count: Int) {
            fragment.updateBagBadge(count)
        }

        private fun onWishlistCountChanged(fragment: BottomNavFragment, count: Int) {
            fragment.updateWishlistBadge(count)
        }

        private fun onProfileCountChanged(fragment: BottomNavFragment, count: Int) {
            fragment.updateProfileBadge(count)
        }

        /**
         * A false return leaves the tapped tab unselected. For wishlist and bag without a stored
         * username, it saves a backAction that navigates to that tab and shows a login prompt
         * instead.
         */
        private fun onNavItemSelected(fragment: BottomNavFragment, item: MenuItem): Boolean {
            return when (item.itemId) {
                R.id.nav_item_wishlist -> {
                    if (SettingsRepo(fragment.requireContext()).hasUsername()) {
                        NavigationUI.onNavDestinationSelected(
                            item,
                            NavHostFragment.findNavController(fragment),
                        )
                    } else {
                        (fragment.activity as? HomeActivity)?.let { activity ->
                            activity.backAction = {
                                NavHostFragment.findNavController(fragment)
                                    .navigate(R.id.nav_item_wishlist)
                            }
                            LoginPromptDialog()
                                .show(LoginPromptDialog.PromptType.WISHLIST, activity)
                        }
                        // Returned even when the host is not a HomeActivity and no prompt is
                        // shown, so the tab simply does not switch.
                        false
                    }
                }
                R.id.nav_item_bag -> {
                    if (SettingsRepo(fragment.requireContext()).hasUsername()) {
                        NavigationUI.onNavDestinationSelected(
                            item,
                            NavHostFragment.findNavController(fragment),
                        )
                    } else {
                        (fragment.activity as? HomeActivity)?.let { activity ->
                            activity.backAction = {
                                NavHostFragment.findNavController(fragment)
                                    .navigate(R.id.nav_item_bag)
                            }
                            LoginPromptDialog()
                                .show(LoginPromptDialog.PromptType.BAG, activity)
                        }
                        false
                    }
                }
                else -> {
                    (fragment.activity as? HomeActivity)?.backAction = null
                    NavigationUI.onNavDestinationSelected(item, NavHostFragment.findNavController(fragment))
                }
            }
        }

        /**
         * Tapping the selected tab again navigates to its destination again, except for profile
         * and bag, which ignore the repeat tap.
         */
        private fun onNavItemReselected(fragment: BottomNavFragment, menuItem: MenuItem) {
            when (menuItem.itemId) {
                R.id.nav_item_profile,
                R.id.nav_item_bag,
                -> return
                else -> NavigationUI.onNavDestinationSelected(menuItem, NavHostFragment.findNavController(fragment))
            }
        }

        private fun onLabelVisibilityChanged(
            fragment: BottomNavFragment,
            labelVisibility: Boolean?,
        ) {
            fragment.updateLabelVisibility(labelVisibility)
        }

        private fun handleNavBundle(fragment: BottomNavFragment, navBundle: HomeNavBundle) {
            // A null activity makes both checks true (null != false), so the event is dropped, as
            // are events that arrive while the activity is finishing or destroyed and the none
            // bundle.
            if (fragment.activity?.isFinishing != false ||
                fragment.activity?.isDestroyed != false ||
                navBundle.isNone
            ) {
                return
            }

            when (navBundle.homeNav.type) {
                HomeNav.Type.wishListUpdate -> {
                    // The wishlist count comes from FeatureFlags here and goes straight to the
                    // badge; it does not go through the view model's LiveData.
                    fragment.updateWishlistBadge(
                        FeatureFlags.getWishlistCount()
                    )
                }
                HomeNav.Type.basketUpdate -> {
                    (fragment.activity as? HomeActivity)?.viewModel?.refreshBasketCount()
                    AnalyticsTracker.sendBasketUpdate()
                }
                else -> {}
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bottomNavBinding = BottomNavigationBinding.bind(view)
        (activity as? HomeActivity)?.let {
            val repoFactory = RepoFactory.createHomeScreenSource(it)
            homeViewModel = ViewModelProvider(it, repoFactory)
                .get(HomeViewModel::class.java)
        }
        val navController = NavHostFragment.findNavController(this)
        // Must run before setupBottomNavBar, whose listeners replace the item-selected and
        // reselected listeners installed here, so taps go through onNavItemSelected.
        NavigationUI.setupWithNavController(bottomNavBinding.bottomNavigation, navController)

        setupBottomNavBar()

        homeViewModel.basketCountLiveData.observe(viewLifecycleOwner) { onBagCountChanged(this, it) }
        homeViewModel.wishlistCountLiveData.observe(viewLifecycleOwner) {
            onWishlistCountChanged(this, it)
        }
        homeViewModel.inboxCountLiveData.observe(viewLifecycleOwner) {
            onProfileCountChanged(this, it)
        }

        showEasterEggIcon()
    }

    /**
     * Only changes an icon. Turning the setting off later does not restore the original icon until
     * the view is recreated.
     */
    fun showEasterEggIcon() {
        if (EasterEggUtils.isEnabled(bottomNavBinding.root.context)) {
            bottomNavBinding.bottomNavigation.let { bottomNavSelect ->
                bottomNavSelect.menu.getItem(4).apply {
                    setIcon(R.drawable.ic_nav_easter_egg)
                }
            }
        }
    }

    private var navSubscription: Disposable? = null

    fun subscribeToNavBundles() {
        // An upstream error is turned into the none bundle, which handleNavBundle ignores, and the
        // stream then ends. This subscription is replaced on every onResume.
        navSubscription = HomeNavigator.getInstance().navRequests
            .onErrorReturnItem(HomeNavBundle.none)
            .subscribe { navBundle -> handleNavBundle(this@BottomNavFragment, navBundle) }
    }
    /**
     * Null leaves the current mode as is; false hides labels and true shows them, overriding the
     * mode chosen in setupBottomNavBar.
     */
    fun updateLabelVisibility(labelVisibility: Boolean?) {
        labelVisibility?.let {
            bottomNavBinding.bottomNavigation.labelVisibilityMode =
                if (it == false) BottomNavigationView.LABEL_VISIBILITY_UNLABELED else BottomNavigationView.LABEL_VISIBILITY_LABELED
        }
    }

    /**
     * For a positive count it shows a badge, then recolours it. For zero or less it hides the
     * TextView badge and clears the item icon's overlay, which removes any drawable added to that
     * view's overlay.
     */
    fun updateBagBadge(count: Int) {
        val bottomNavView = bottomNavBinding.bottomNavigation.findViewById<View>(
            R.id.bottom_navigation,
        ) as BottomNavigationView

        // Lanvetro and NastyGal use the inflated TextView badge. Other brands use the material
        // badge.
        if (count > 0) {
            if (BrandUtils.isNastyGal() || BrandUtils.isLanvetro()) {
                setBadgeCount(bottomNavView, R.id.nav_item_bag, count)
            } else {
                bottomNavBinding.bottomNavigation.getOrCreateBadge(R.id.nav_item_bag).apply {
                    number = count
                    backgroundColor = ContextCompat.getColor(requireContext(), R.color.iconTintReverse)
                    // Five characters include the overflow plus sign, so a count of 12345 shows as
                    // 9999+.
                    maxCharacterCount = 5
                }
            }

            updateBadgeColors()
        } else {
            setBadgeCount(bottomNavView, R.id.nav_item_bag, count)
            bottomNavBinding.bottomNavigation.findViewById<BottomNavigationItemView>(R.id.nav_item_bag).getChildAt(0).overlay.clear()
        }
    }

    /**
     * Only material badges are recoloured; the inflated TextView badges return null from getBadge
     * and keep the colour setBadgeCount gives them. The badge of the selected tab gets the
     * highlight colour.
     */
    fun updateBadgeColors() {
        val iconTintSelected = if (selectedTabIndex == 3) R.color.navHighlight else R.color.iconTint
        val bagTintSelected = if (selectedTabIndex == 2) R.color.navHighlight else R.color.iconTint
        val profileTintSelected = if (selectedTabIndex == 4) R.color.navHighlight else R.color.iconTint

        val wishlistBadge = bottomNavBinding.bottomNavigation.getBadge(R.id.nav_item_wishlist)
        wishlistBadge?.apply {
            badgeTextColor = ContextCompat.getColor(requireContext(), iconTintSelected)
        }

        val bagBadge = bottomNavBinding.bottomNavigation.getBadge(R.id.nav_item_bag)
        bagBadge?.apply {
            badgeTextColor = ContextCompat.getColor(requireContext(), bagTintSelected)
        }

        val profileBadge = bottomNavBinding.bottomNavigation.getBadge(R.id.nav_item_profile)
        profileBadge?.apply {
            badgeTextColor = ContextCompat.getColor(requireContext(), profileTintSelected)
        }
    }

    /**
     * postValue may be called from any thread; the inbox observer then runs updateProfileBadge on
     * the main thread.
     */
    fun postInboxCount(count: Int) {
        homeViewModel.inboxCountLiveData.postValue(count)
    }

    /**
     * Same flow as updateBagBadge, for the profile item.
     */
    fun updateProfileBadge(count: Int) {
        val bottomNavView = bottomNavBinding.bottomNavigation.findViewById<View>(
            R.id.bottom_navigation,
        ) as BottomNavigationView

        if (count > 0) {
            if (BrandUtils.isNastyGal() || BrandUtils.isLanvetro()) {
                setBadgeCount(bottomNavView, R.id.nav_item_profile, count)
            } else {
                bottomNavBinding.bottomNavigation.getOrCreateBadge(R.id.nav_item_profile).apply {
                    number = count
                    backgroundColor = ContextCompat.getColor(requireContext(), R.color.iconTintReverse)
                    maxCharacterCount = 5
                }
            }

            updateBadgeColors()
        } else {
            setBadgeCount(bottomNavView, R.id.nav_item_profile, count)
            bottomNavBinding.bottomNavigation.findViewById<BottomNavigationItemView>(R.id.nav_item_profile).getChildAt(0).overlay.clear()
        }
    }

    /**
     * Like updateBagBadge, but it also toggles isVisible on the material badge, so a badge hidden
     * at zero shows again on the next positive count.
     */
    fun updateWishlistBadge(count: Int) {
        val bottomNavView = bottomNavBinding.bottomNavigation.findViewById<View>(
            R.id.bottom_navigation,
        ) as BottomNavigationView

        if (count > 0) {
            if (BrandUtils.isNastyGal() || BrandUtils.isLanvetro()) {
                setBadgeCount(bottomNavView, R.id.nav_item_wishlist, count)
            } else {
                bottomNavView.getOrCreateBadge(R.id.nav_item_wishlist).apply {
                    isVisible = true
                    number = count
                    backgroundColor = ContextCompat.getColor(requireContext(), R.color.iconTintReverse)
                    maxCharacterCount = 5
                }
            }

            updateBadgeColors()
        } else {
            // getBadge returns null if no material badge was ever made, so nothing is done then.
            bottomNavView.getBadge(R.id.nav_item_wishlist)?.apply {
                isVisible = false
            }
            setBadgeCount(bottomNavView, R.id.nav_item_wishlist, count)
            bottomNavBinding.bottomNavigation.findViewById<BottomNavigationItemView>(R.id.nav_item_wishlist).getChildAt(0).overlay.clear()
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with subscribeToNavBundles in onResume, so navigator events are only handled
        // while the fragment is resumed.
        RxUtils.dispose(navSubscription)
    }

    override fun onResume() {
        super.onResume()
        subscribeToNavBundles()

        bottomNavBinding.bottomNavigation.apply {
            // Re-checks this fragment's tab, since the bar may have marked another item checked
            // while this fragment was away.
            menu.getItem(selectedTabIndex).isChecked = true
        }
    }

    /**
     * Inflates the menu_item_badge layout into the item view only once; later calls find and reuse
     * the same TextView. Returns null if the item view is missing.
     */
    fun findOrCreateBadgeView(bottomNavView: View, menuItemId: Int): TextView? {
        val menuItemView = bottomNavView.findViewById<ViewGroup>(menuItemId) ?: return null
        var badgeView = menuItemView.findViewById<TextView>(R.id.menuItemBadge)

        if (badgeView == null) {
            LayoutInflater.from(menuItemView.context)
                .inflate(R.layout.menu_item_badge, menuItemView, true)

            badgeView = menuItemView.findViewById(R.id.menuItemBadge)
        }

        return badgeView
    }

    /**
     * When hidden, the old text stays and is only overwritten on the next positive count; the text
     * colour is set on every call.
     */
    fun setBadgeCount(bottomNavView: BottomNavigationView, menuItemId: Int, count: Int) {
        val badgeView = findOrCreateBadgeView(bottomNavView, menuItemId)

        if (badgeView != null) {
            val visible = count > 0
            if (visible) {
                badgeView.text = count.toString()
            }
            badgeView.visibility = if (visible) TextView.VISIBLE else TextView.GONE
            badgeView.setTextColor(ContextCompat.getColor(requireContext(), R.color.iconTintReverse))
        }
    }

    fun setupBottomNavBar() {

        // Stores listed here get tab labels under the rules below; any other store stays unlabeled
        // until navLabelsLiveData sends a value.
        val storesWithBagIncludedLabels = listOf(
            Store.UK, Store.US, Store.AU, Store.IE, Store.IL,
        )

        val isStoreSupportedByRemoteConfig = storesWithBagIncludedLabels.contains(
            SettingsRepo(requireContext()).getStore(),
        )

        bottomNavBinding.bottomNavigation.let { bottomNavView ->
            bottomNavView.labelVisibilityMode = if (BrandUtils.isLanvetro()) {
                if (isStoreSupportedByRemoteConfig) {
                    BottomNavigationView.LABEL_VISIBILITY_LABELED
                } else {
                    // The flag is read here, but labels stay hidden either way
                    LanvetroApp.remoteConfig.isTabBarLabelsHidden()
                    BottomNavigationView.LABEL_VISIBILITY_UNLABELED
                }
            } else if (isStoreSupportedByRemoteConfig && !LanvetroApp.remoteConfig.isTabBarLabelsHidden()) {
                BottomNavigationView.LABEL_VISIBILITY_LABELED
            } else {
                BottomNavigationView.LABEL_VISIBILITY_UNLABELED
            }

            bottomNavView.setOnNavigationItemSelectedListener { onNavItemSelected(this, it) }
            bottomNavView.setOnNavigationItemReselectedListener { onNavItemReselected(this, it) }
        }

        // Values arriving later override the mode chosen above, through updateLabelVisibility; a
        // null value changes nothing.
        homeViewModel.navLabelsLiveData.observe(viewLifecycleOwner) {
            onLabelVisibilityChanged(this, it)
        }
    }
}
