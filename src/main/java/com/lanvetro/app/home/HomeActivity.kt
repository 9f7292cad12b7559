/*
 * Hosts the app's main navigation graph and turns launch-intent extras into navigation. Companion
 * helpers build intents carrying a deeplink, a URL, a category title or a shortcut number.
 * onCreate handles notification, search, shortcut and share extras. onResume routes deeplink, URL
 * and category extras through handlePinpointIntent and removes them so they act only once.
 * Activity results and permission callbacks become navigation or are forwarded to the fragments
 * currently inside the nav host. The view model keeps the basket, wishlist and inbox counts
 * refreshed on pause, back press and resume.
 */
package com.lanvetro.app.home

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.homefragment.HomeViewModel
import com.lanvetro.app.home.profile.appsettings.AppSettingsFragment
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.pedometer.PedometerFragment
import com.lanvetro.app.shop.sizeGuide.SizeGuideWebViewActivity
import com.lanvetro.app.utils.checkNotificationsPrompt
import com.lanvetro.app.utils.requestLocationPermission
import com.lanvetro.app.utils.setGeolocationConsent
import com.lanvetro.app.utils.showAppSettingsDialog
import com.lanvetro.app.utils.showPedometerPermissionDialog
import com.lanvetro.app.views.ContentAssetWebViewActivity
import com.lanvetro.app.views.contentslot.ContentAssetJsonVO
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.product.ProductSearchHit
import com.poqstudio.app.platform.lanvetro.R
import com.yariksoffice.lingver.Lingver
import app.checkout2.BrowserUtils
import app.checkout2.FlagListener
import utils.ReviewPromptHelper
import gb.FeatureFlags
import core.ActivityTracker
import app.core.AppPreferences
import core.BoohooUriParser
import app.core.BrandConfig
import app.core.PdpDirections
import app.core.RepoFactory
import app.databinding.ActivityHomeBinding
import dialogs.DialogHelper
import pub.devrel.easypermissions.EasyPermissions
import settings.SettingsReturnListener
import fc.LoginActionHost

/**
 * Implements the settings, login, permission and flag callback interfaces so other screens and
 * EasyPermissions can call back into it; most permission callbacks are passed on to the
 * AppSettingsFragment or PedometerFragment currently shown in the nav host.
 */
class HomeActivity : AppCompatActivity(),
    SettingsReturnListener,
    LoginActionHost,
    EasyPermissions.PermissionCallbacks,
    EasyPermissions.RationaleCallbacks,
    FlagListener {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityHomeBinding

    /**
     * Resolved on first use by casting the fragment in R.id.main_content, so it must not be read
     * before setContentView in onCreate; the cast throws if that container holds no
     * NavHostFragment.
     */
    private val navController: NavController by lazy {
        (supportFragmentManager.findFragmentById(R.id.main_content) as NavHostFragment).navController
    }
    /**
     * Same host fragment as navController; used to reach its child fragments and to swap its
     * graph.
     */
    private val navHost: NavHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.main_content) as NavHostFragment
    }

    /**
     * Built by the factory the first time it is read and kept across configuration changes by the
     * viewModels delegate.
     */
    val viewModel: HomeViewModel by viewModels { RepoFactory.createHomeScreenSource(this) }

    /**
     * Holds the action stored by setAfterLogin.
     */
    override var backAction: (() -> Unit)? = null

    /** A login prompt's action runs once the customer is back logged in (onSettingsReturned). */
    override fun setAfterLogin(action: () -> Unit) {
        // Replaces any earlier action, so only the latest one is kept.
        backAction = action
    }

    /**
     * Keys read from the launch intent in onCreate; of the premier, mini game and teaser keys,
     * only the first one present (checked in that order) is acted on.
     */
    private var premierExtraKey = "RUN_PRODUCT_PREMIER"
    private val miniGameExtraKey = "RUN_MINI_GAME"
    private val teaserNotificationExtraKey = "RUN_TEASER_NOTIFICATION"
    private val customerIdExtraKey = "CUSTOMER_ID_BOOLEAN"
    private val gameUrlExtraKey = "GAME_URL_STRING"
    private val notificationIdExtraKey = "NOTIFICATION_ID"

    companion object {

        /**
         * Carries no extras, so onCreate and onResume find nothing to route and the graph's start
         * destination shows.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, HomeActivity::class.java)
        }

        /**
         * Does nothing without a context; the force-browser flag makes handlePinpointIntent open
         * the URL with BrowserUtils instead of the in-app web view.
         */
        fun openUrlInBrowser(context: Context?, url: String?) {
            if (context == null) {
                return
            }
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra("pinpoint.url", url)
            intent.putExtra("com.lanvetro.app.home.HomeActivity.EXTRA_FORCE_BROWSER", true)
            ContextCompat.startActivity(context, intent, Bundle())
        }

        /**
         * The Uri is stored as a parcelable extra, which the deeplink getter's second branch
         * reads; the category title is copied as a string so handlePinpointIntent passes the
         * extras on; the bundle is also given as activity start options.
         */
        fun openDeeplink(context: Context?, uri: Uri?, bundle: Bundle?) {
            if (context == null) {
                return
            }
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra("pinpoint.deeplink", uri)
            bundle?.get("com.lanvetro.app.home.HomeActivity.EXTRA_CAT_TITLE")?.let {
                intent.putExtra("com.lanvetro.app.home.HomeActivity.EXTRA_CAT_TITLE", it.toString())
            }
            ContextCompat.startActivity(context, intent, bundle)
        }

        /**
         * The number is dispatched by handleShortcutAction from onCreate; only 1 to 5 lead
         * anywhere.
         */
        fun openWithShortcut(ctx: Context, shortcutAction: Int, bundle: Bundle?) {
            val intent = Intent(ctx, HomeActivity::class.java)
            intent.putExtra("shortcutAction", shortcutAction)
            ContextCompat.startActivity(ctx, intent, bundle)
        }

        /**
         * A null product does nothing; otherwise the colour id and product sets go into the
         * product-page directions, reached through the activity argument because this is a
         * companion function.
         */
        private fun openProductFromSearch(activity: HomeActivity, product: ProductSearchHit?) {
            product?.let {
                val directions = PdpDirections.navigateToPdp(
                    it.productId
                )
                directions.setColorId(it.selectedColorId)
                directions.setProductSets(it.productSets?.toTypedArray())

                activity.navController.navigate(directions)
            }
        }

        /**
         * Runs whenever we navigate to a new destination in this activity's navigation graph.
         * Allows rotation on the full screen video and keeps every other screen in portrait.
         */
        private fun onNavigationDestinationChanged(
            activity: HomeActivity,
            controller: NavController,
            destination: NavDestination,
            arguments: Bundle?
        ) {
            // Only the full-screen video destination allows sensor rotation; any later destination
            // change locks portrait again.
            if (destination.id == R.id.nav_item_full_screen_video) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            } else {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    /**
     * Null when the extra is absent; handleSearchIntent passes it as the category id.
     */
    fun getSearchCategoryId() =
        intent.getStringExtra("com.lanvetro.app.home.HomeActivity.EXTRA_NAVIGATE_TO_SEARCH_CATEGORY_ID")

    /**
     * A string extra is parsed first; otherwise a Uri put as a parcelable (as openDeeplink does)
     * is returned; otherwise null. Bundle returns null from getStringExtra when the value is a
     * Uri. The intent is read on every access, so removing the extra makes later reads null.
     */
    private val deeplink: Uri?
        get() = if (intent?.getStringExtra("pinpoint.deeplink") != null && intent.getStringExtra(
                "pinpoint.deeplink"
            ) != null
        ) {
            Uri.parse(intent.getStringExtra("pinpoint.deeplink"))
        } else if (intent?.getParcelableExtra<Parcelable>("pinpoint.deeplink") is Uri) {
            intent.getParcelableExtra<Uri>("pinpoint.deeplink")
        } else {
            null
        }

    /**
     * The URL string extra, or null when absent.
     */
    private val pinpointUrl: String?
        get() = if (intent?.getStringExtra("pinpoint.url") != null) {
            intent.getStringExtra("pinpoint.url")
        } else {
            null
        }

    /**
     * Checks the extras we received, and if applicable navigates to that location
     */
    fun handlePinpointIntent() {

        // The extra is removed before navigating because this runs on every onResume, and it would
        // otherwise be replayed on each resume.
        deeplink?.let {
            intent.removeExtra("pinpoint.deeplink")

            // With a category title present the whole extras bundle is passed, so
            // navigateToDeeplink can read that title.
            if (intent.hasExtra("com.lanvetro.app.home.HomeActivity.EXTRA_CAT_TITLE")) {
                navigateToDeeplink(it, intent.extras)
            } else {
                navigateToDeeplink(it)
            }
        }

        // The force flag is read before both extras are removed, so a later resume neither reopens
        // the URL nor reuses the flag.
        pinpointUrl?.let {
            val forceBrowser =
                intent.getBooleanExtra("com.lanvetro.app.home.HomeActivity.EXTRA_FORCE_BROWSER", false)
            intent.removeExtra("pinpoint.url")
            intent.removeExtra("com.lanvetro.app.home.HomeActivity.EXTRA_FORCE_BROWSER")
            if (forceBrowser) {
                BrowserUtils.openUrl(this, it, true)
            } else {
                ContentAssetWebViewActivity.goToWebViewWithUrl(this, it)
            }
        }

        // Opens the product list for the category, with the title extra possibly null; the
        // category, title and go-straight-to-home extras are cleared first so a later resume does
        // not repeat it.
        val cgid = intent.getStringExtra("pinpoint.cgid")
        if (cgid != null) {
            val directions = PdpDirections.navigateToPlp()
            directions.setCategoryId(cgid)
            val categoryName = intent.getStringExtra("pinpoint.cgidTitle")
            directions.setTitle(categoryName)
            intent.removeExtra("pinpoint.cgidTitle")
            intent.removeExtra("pinpoint.cgid")
            intent.removeExtra("GO_TO_HOME_ACTIVITY_STRAIGHT_AWAY")
            navController.navigate(directions)
        }
    }

    // region UI

    fun navigateToDeeplink(deeplink: Uri?, bundle: Bundle? = null) {
        // The URI authority picks the branch. For "search", a deeplink whose last path part is
        // "red%20dress" splits on "/" to that part, decodes to "red dress" and is passed as the
        // title, with the parsed category id as the query.
        val info = BoohooUriParser.getAuthority(deeplink)
        // True for product, premier and sizeguide; after routing it decides whether the
        // CLOSE_ACTIVITY_AFTER_DEEPLINK_KEY extra triggers a back press.
        val navigateToPdpKey = info in listOf("product", "premier", "sizeguide")

        // Stays false only for authorities not listed in the when, which end in the error dialog.
        var handled = false

        when (info) {
            "category" -> {
                // The name is resolved in order: a ContentAssetResult name, then a
                // ContentAssetJsonVO name if still empty, and a category title string overrides
                // both; a null name reaches navigateToPlp2 as "".
                var name: String? = ""
                if (bundle?.getSerializable("asset") is ContentAssetResult) {
                    name = (bundle.getSerializable("asset") as? ContentAssetResult)?.nameInsideJSON ?: ""
                }
                if (name == "" &&
                    bundle?.getSerializable("asset") is ContentAssetJsonVO) {
                    name = (bundle.getSerializable("asset") as? ContentAssetJsonVO)?.name
                }
                bundle?.getString("com.lanvetro.app.home.HomeActivity.EXTRA_CAT_TITLE")?.let {
                    name = it
                }

                navigateToPlp2(name ?: "", cgid = BoohooUriParser.getCategoryId(deeplink))
                handled = true
            }
            "product", "branch_product" -> handled = true
            "vdp" -> {
                navController.navigate(
                    PdpDirections.navigateToVdp(
                        BoohooUriParser.getCategoryId(deeplink)
                    )
                )
                handled = true
            }
            "profile" -> {
                navController.navigate(
                    PdpDirections.navigateToProfile().setCategoryId(
                        BoohooUriParser.getCategoryId(deeplink)
                    )
                )
                handled = true
            }
            "premier" -> {
                navController.navigate(
                    PdpDirections.navigateToPremierLanding("app-premier-product-landing-page").setCategoryTitle(
                        bundle?.getString(
                            "com.lanvetro.app.home.HomeActivity.EXTRA_CAT_TITLE"
                        )
                    )
                )
                handled = true
            }
            "search" -> {
                // Splitting a string always yields at least one element, so the last part is the
                // text after the final "/".
                val urlAsString = deeplink.toString().split("/")

                if (urlAsString.isNotEmpty()) {
                    val searchTerm = Uri.decode(urlAsString.last())

                    navigateToPlp2(
                        searchTerm,
                        BoohooUriParser.getCategoryId(deeplink)
                    )
                }
                handled = true
            }
            "landing-page" -> {
                navController.navigate(
                    PdpDirections.navigateToLanding(
                        BoohooUriParser.getCategoryId(deeplink)
                    ).setCategoryTitle(
                        bundle?.getString(
                            "com.lanvetro.app.home.HomeActivity.EXTRA_CAT_TITLE"
                        )
                    )
                )
                handled = true
            }
            "pedometer" -> {
                // With no stored step challenge uid, the landing page from profileStepNav opens;
                // otherwise the pedometer opens with the uid. With limit 2, "a/b/c" yields "b/c"
                // and a value without "/" is used whole; null preferences navigate nowhere but
                // still count as handled.
                val prefs = AppPreferences.getInstance(this)
                if (prefs.stepChallengeUid.isNullOrEmpty()) {
                    prefs.profileStepNav?.split("/", limit = 2)?.lastOrNull()?.let {
                        navController.navigate(PdpDirections.navigateToLanding(it))
                    }
                } else {
                    prefs.stepChallengeUid?.split("/", limit = 2)?.lastOrNull()?.let {
                        navController.navigate(PdpDirections.navigateToPedometer(it))
                    }
                }
                handled = true
            }
            "home" -> handled = true
            "branch_cat" -> {
                // A missing "cat" parameter gives an empty category id with an empty title.
                val categoryId = deeplink?.getQueryParameter("cat") ?: ""
                navigateToPlp2("", cgid = categoryId)
                handled = true
            }
            "branch_search" -> {
                // The same "q" value is used both as the list title and as the search term.
                val query = deeplink?.getQueryParameter("q") ?: ""
                val userInputSearchTerm= deeplink?.getQueryParameter("q") ?: ""
                navigateToPlp2(query, userInputSearchTerm)
                handled = true
            }
            "sizeguide" -> {
                SizeGuideWebViewActivity.openSizeGuide(this)
                handled = true
            }
        }

        // For product authorities the product is loaded by id; every value the LiveData emits
        // while this activity is active opens the product page, and a null value does nothing.
        if (handled || info == "branch_product" || info == "product") {
            if (info == "branch_product" || info == "product") {
                val activity = this
                viewModel.loadDataForProduct(
                    BoohooUriParser.getCategoryId(
                        deeplink
                    )
                ).observe(this) {
                    openProductFromSearch(activity, it)
                }
            }
        } else {
            // Reached for any authority outside the when; the dialog can be dismissed.
            DialogHelper.showMessage(
                this, getString(R.string.Oops),
                getString(
                    R.string
                        .Somethingwent_wrong_Please_try_again_later
                ),
                cancelable = true
            )
        }

        // The overridden onBackPressed pops the back stack or finishes, then refreshes the counts.
        if (navigateToPdpKey) {
            if (intent.getBooleanExtra("CLOSE_ACTIVITY_AFTER_DEEPLINK_KEY", false)) {
                onBackPressed()
            }
        }
    }

    // Opens the product list with the given title, search term and category
    fun navigateToPlp2(
        title: String? = null,
        query: String? = null,
        cgid: String? = null
    ) {
        // Null arguments pass straight to the directions setters; each call pushes a new
        // product-list entry.
        val de = PdpDirections.navigateToPlp()
            .setTitle(title)
            .setSearchTerm(query)
            .setCategoryId(cgid)
        navController.navigate(de)
    }

    /**
     * Updates the unread inbox count; called from onPause and onBackPressed.
     */
    fun refresh() {
        viewModel.updateInboxUnreadCount()
    }

    /**
     * Checks only the fragments currently in the nav host. An AppSettingsFragment gets its flag
     * set to true and, if any permission is permanently denied, the app settings dialog; the
     * pedometer handling runs only for request code 888.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        navHost.childFragmentManager.fragments.forEach { fragment ->
            //AppSettings
            if (fragment is AppSettingsFragment) {
                fragment.onFlagChanged(true)
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    showAppSettingsDialog(this)
                }
            }

            //Pedometer
            if (fragment is PedometerFragment && requestCode == 888) {
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    // The listener gets false when the customer agrees and true when they decline.
                    requestLocationPermission(this, object : FlagListener {
                        override fun onFlagChanged(flagUpdated: Boolean) {
                            if (!flagUpdated) {
                                // Opens this package's system app-details page in its own task;
                                // the fragment check on the next line runs right after the start
                                // and does not wait for the customer to return.
                                val intent = Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:$packageName")
                                )
                                intent.addCategory(Intent.CATEGORY_DEFAULT)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                                fragment.checkGoogleFit()
                            } else {
                                // On decline, the dialog's action logs the denial and pops the
                                // pedometer screen from the nav controller that holds that
                                // fragment.
                                showPedometerPermissionDialog(this@HomeActivity) {
                                    Analytics.getInstance(this@HomeActivity).localNotificationDeny()
                                    Navigation.findNavController(this@HomeActivity, fragment.id).popBackStack()
                                }
                            }
                        }
                    })
                } else {
                    // Not permanently denied: the same dialog, logging and pop run without sending
                    // the customer to system settings.
                    showPedometerPermissionDialog(this) {
                        Analytics.getInstance(this).localNotificationDeny()
                        Navigation.findNavController(this, fragment.id).popBackStack()
                    }
                }
            }
        }
    }

    /**
     * Set outside this file; updateEditIcon does nothing while it is null.
     */
    var editMenuItem: MenuItem? = null

    /**
     * Only runs the interface default; onActivityResult calls it for request 22 with RESULT_OK.
     */
    override fun onSettingsReturned() {
        super.onSettingsReturned()
    }

    /**
     * The extra is removed before dispatching. When the extra is absent onCreate passes -1, or
     * null when there are no extras at all, and neither value navigates.
     */
    fun handleShortcutAction(shortcut: Int?) {
        intent.removeExtra("shortcutAction")
        when (shortcut) {
            1 -> navController.navigate(PdpDirections.navigateToSearch())

            2 -> navController.navigate(R.id.nav_item_bag)

            3 -> navController.navigate(R.id.nav_item_wishlist)

            4 -> {
                // Profile is pushed first so that going back from the order history lands on profile.
                navController.navigate(R.id.nav_item_profile)
                navController.navigate(PdpDirections.navigateToAccount())
            }

            5 -> {
                // The start destination is changed on the current graph, and reassigning the graph
                // makes the controller rebuild its back stack from that new start destination.
                val navGraph =
                    navController.graph
                navGraph.setStartDestination(R.id.pricing_policy)
                navHost.navController.graph = navGraph
            }
        }
    }

    fun updateEditIcon(isEdit: Boolean) {
        editMenuItem?.let {
            // Edit mode shows the validation icon in the brand colour; otherwise the edit icon in
            // the text colour. SRC_IN keeps the drawable's shape but replaces its colours with the
            // tint.
            val drawable = ContextCompat.getDrawable(this, if (isEdit) R.drawable.ic_validation else R.drawable.ic_edit)
            drawable?.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ContextCompat.getColor(this,
                        if (isEdit) R.color.mainBrand else R.color.text),
                    BlendModeCompat.SRC_IN)

            it.icon = drawable
        }
    }

    /**
     * Clears any subtitle as well; does nothing until setSupportActionBar has installed a toolbar.
     */
    fun setActionBarTitle(title: String, showBackButton: Boolean = false) {
        val actionBar = supportActionBar
        actionBar?.let {
            it.title = title
            it.subtitle = null
            it.setDisplayHomeAsUpEnabled(showBackButton)
        }
    }

    /**
     * Sets up the toolbar for this activity and connects it to the navigation controller.
     */
    fun setupToolbar(toolbar: Toolbar) {
        // Destinations in BrandConfig.getNavItemIds() count as top level and show no up arrow.
        val appBarConfig = AppBarConfiguration.Builder(BrandConfig.getNavItemIds()).build()

        // From here on, destination changes update the toolbar title and up button.
        NavigationUI.setupWithNavController(toolbar, navController, appBarConfig)

        // Makes this toolbar the support action bar, which setActionBarTitle and the options menu
        // callbacks use.
        setSupportActionBar(toolbar)

        // Set after both setup calls, so the custom back drawable is the one first shown.
        toolbar.setNavigationIcon(R.drawable.ic_back)
    }

    // endregion

    // Opens a share chooser with the title, body and url as plain text
    private fun shareContent(title: String, body: String, url: String) {
        // For title "Sale", body "Up to 50%" and url "u", the text is "Sale\nUp to 50%\nu\n".
        val shareContent = "$title\n$body\n$url\n"

        val builder: ShareCompat.IntentBuilder =
            ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setChooserTitle(R.string.Share_using)
                .setText(shareContent)
        builder.startChooser()
    }

    /**
     * Runs only when both the category and the search-term extras exist; the term fills the format
     * string's first slot and the category its second.
     */
    private fun handleSearchIntent() {
        intent.getStringExtra("com.lanvetro.app.home.HomeActivity.EXTRA_NAVIGATE_TO_SEARCH_CATEGORY")?.let { category ->
            intent.getStringExtra("com.lanvetro.app.home.HomeActivity.EXTRA_NAVIGATE_TO_SEARCH")?.let {
                val plpTitle = String.format(this.getString(R.string.search_term_in_category_zero), it, category)
                navigateToPlp2(title = plpTitle, query = it, cgid = getSearchCategoryId())
            }
        }
    }

    /**
     * Inbox count is refreshed every time the activity leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        refresh()
    }

    /**
     * Asks the view model to reload basket and wishlist counts and to reset its counts.
     */
    fun refreshAll() {
        viewModel.refreshBasketCount()
        viewModel.refreshWishlistCount()
        viewModel.resetCounts()
    }

    /**
     * super runs first, so the counts are refreshed after the back stack changes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        refresh()
        refreshAll()
    }

    /**
     * Analytics and counts are set up in the view model before the layout is inflated;
     * navController can be used only after setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel.initAnalytics(application)
        viewModel.resetCounts()
        super.onCreate(savedInstanceState)
        Analytics.trackScreen(ScreenValue.HOME)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.rootView)

        intent?.let {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Stays 0 when the launch intent carries no notification id, and cancel is still
            // called with it.
            var notificationId = 0
            if (it.hasExtra(notificationIdExtraKey)){
                notificationId = it.extras!!.getInt(notificationIdExtraKey)
            }

            // A true premier flag opens the premier landing page with the country code as its
            // title; a true mini game flag opens the game URL in the web view, adding customer
            // details when the customer-id flag is true.
            if (it.hasExtra(premierExtraKey)) {
                if (it.extras!!.getBoolean(premierExtraKey)) {
                    navController.navigate(
                        PdpDirections.navigateToPremierLanding("app-premier-product-landing-page")
                            .setCategoryTitle(BrandConfig.countryCode())
                    )
                }
            } else if (it.hasExtra(miniGameExtraKey)) {
                val miniGameURL = it.extras!!.getString(gameUrlExtraKey)
                val openPlp = it.extras!!.getBoolean(miniGameExtraKey)
                if (openPlp) {
                    val success = it.extras!!.getBoolean(customerIdExtraKey)
                    ContentAssetWebViewActivity.goToWebViewWithUrl(binding.rootView.context, miniGameURL, addCustomerDetails = success)
                }
            } else if (it.hasExtra(teaserNotificationExtraKey)) {
                // no-op
            }
            // cancel the selected notification
            notificationManager.cancel(notificationId)
        }
        handleSearchIntent()
        // -1 when the extra is missing, null when the intent has no extras.
        val shortcut: Int? = intent?.extras?.getInt("shortcutAction", -1)
        handleShortcutAction(shortcut)
        checkNotificationsPrompt(this)
        handleShareableExtras()

        val activity = this
        // Registered last; the controller calls the listener at once for the current destination,
        // so the orientation is set right away.
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            onNavigationDestinationChanged(activity, controller, destination, arguments)
        }
    }

    /**
     * Runs only when a share URL extra exists; a missing title or body becomes "".
     */
    fun handleShareableExtras() {
        intent?.extras?.getString("SHAREABLE_EXTRA_URL")?.let {
            val message = intent.extras?.getString("SHAREABLE_EXTRA_TITLE", "")
            val body = intent.extras?.getString("SHAREABLE_EXTRA_BODY", "")
            shareContent(message ?: "", body ?: "", it)
        }
    }

    /**
     * Handle the result of response from the activity which is started for result.
     *
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request 22 with RESULT_OK triggers onSettingsReturned; request 25 is dispatched on its
        // result code; 18 may open a product page.
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            22 -> {
                if (resultCode == Activity.RESULT_OK) {
                    onSettingsReturned()
                }
            }
            6 -> super.onActivityResult(requestCode, resultCode, data)
            25 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                         // True whenever the result extras hold a non-null value under
                         // "finishedOnBackPressed", even false; then home opens, otherwise shop
                         // opens and a review prompt may follow.
                         var fromOnBackPressed: Boolean? = null
                         data?.extras?.let {
                              fromOnBackPressed = it.get("finishedOnBackPressed") != null }

                        if (fromOnBackPressed == true) {
                            navController.navigate(R.id.nav_item_home)
                        } else {
                            navController.navigate(R.id.nav_item_shop)
                            if (data?.extras?.getBoolean(
                                    "DISPLAY_APP_REVIEW_PROMPT_EXTRA") == true) {
                                ReviewPromptHelper.show(this, this)
                            }
                        }

                    }
                    // Pops up to and including the existing bag entry before navigating, so one
                    // fresh bag screen is left on top.
                    1001 -> {
                        val options =
                            NavOptions.Builder().setPopUpTo(R.id.nav_item_bag, true).build()
                        navController.navigate(R.id.nav_item_bag, null, options)
                    }
                    // The Uri returned in the result data is routed like any incoming deeplink.
                    1002 -> navigateToDeeplink(data?.data)
                    else -> {}
                }
            }
            // Needs non-null data, RESULT_OK and a non-null product id before the product page
            // opens.
            18 -> if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    val extras = data.extras
                    val pid = extras?.getString("")
                    if (pid != null) {
                        val directions = PdpDirections.navigateToPdp(pid)
                        navController.navigate(directions)
                    }
                }
            }
            19 -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * This configuration treats only the graph's start destination as top level, unlike the
     * toolbar setup's list; returns false when it fell back to a back press.
     */
    override fun onSupportNavigateUp(): Boolean {
        val controller = navController
        val appBarConfig = AppBarConfiguration.Builder(navController.graph).build()

        // Try Navigation's logic first, then the Activity's
        val navigatedUp = NavigationUI.navigateUp(controller, appBarConfig) || super.onSupportNavigateUp()

        // Neither could navigate up, so go back to the preceding screen or exit
        if (!navigatedUp) {
            onBackPressed()
        }
        return navigatedUp
    }

    /**
     * Search opens the search screen, and the item is still passed to super, whose result is
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_search) {
            navController.navigate(PdpDirections.navigateToSearch())
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Results go to EasyPermissions first. Only the first grant result is checked; if granted, any
     * requested permission containing fine location sets geolocation consent. All nav-host child
     * fragments then get the raw result.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissions.forEach { permission ->
                if (permission.contains("permission.ACCESS_FINE_LOCATION"))
                    setGeolocationConsent(this, true)
            }
        }

        navHost.childFragmentManager.fragments.forEach { fragment ->
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Nothing happens when the rationale is accepted.
     */
    override fun onRationaleAccepted(requestCode: Int) {
    }

    /**
     * Runs on every resume: routing pending extras (one-shot because they are removed), refreshing
     * counts, loading home data, reapplying the saved locale and reporting the store code.
     */
    override fun onResume() {
        super.onResume()
        if (!FeatureFlags.isEnabled()) {
            viewModel.refreshBasketCount()
        }
        ActivityTracker.setClose(this)

        handlePinpointIntent()
        refreshAll()
        viewModel.loadHomePageData()
        Lingver.getInstance().setLocale(this, SettingsRepo(this).locale)
        Analytics.getInstance(this).onStoreChanged(SettingsRepo(this).getStore().storeCode)
    }

    /**
     * The flag value is saved as the notification permission setting.
     */
    override fun onFlagChanged(flagState: Boolean) {
        SettingsRepo(this).setNotificationPermission(flagState)
    }

    /**
     * Unlike onPermissionsDenied, the pedometer dialog here shows for any request code; an
     * AppSettingsFragment still gets its flag set to true.
     */
    override fun onRationaleDenied(requestCode: Int) {
        navHost.childFragmentManager.fragments.forEach {
            //AppSettings
            if (it is AppSettingsFragment) {
                it.onFlagChanged(true)
            }
            //Pedometer
            if (it is PedometerFragment) {
                showPedometerPermissionDialog(this) {
                    Analytics.getInstance(this).localNotificationDeny()
                    Navigation.findNavController(this, it.id).popBackStack()
                }
            }
        }
    }
    /**
     * For any request code, an AppSettingsFragment gets its flag set to true and a
     * PedometerFragment runs its check.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        navHost.childFragmentManager.fragments.forEach {
            if (it is AppSettingsFragment) {
                it.onFlagChanged(true)
            }
            if (it is PedometerFragment) {
                it.checkGoogleFit()
            }
        }
    }
}
