/*
 * Decides where the app goes at launch. onCreate builds the view and the StartupViewModel,
 * subscribes to its LiveData outputs, and reads shortcut, referrer and deep-link data from the
 * launching intent into the view model. onStart either starts a Branch session, whose listener
 * records any pending deep link and then calls viewModel.initialise(), or calls initialise()
 * directly when Branch is disabled. The view model's state, error, outage and deep-link emissions
 * come back through the observers, which open the next screen. The lateinit viewModel is the
 * shared state, and it must be assigned in onCreate's coroutine before onStart or the Branch
 * callback read it.
 */
package com.lanvetro.app.startup.splash

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.core.AppPreferences
import app.core.RepoFactory
import app.databinding.SplashBinding
import app.checkout2.BaseActivity
import app.checkout2.BrandUtils
import dialogs.DialogHelper
import event.ErrorEvent
import logging.CrashLogger
import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.startup.ForceUpdateActivity
import com.lanvetro.app.startup.OutageActivity
import com.lanvetro.app.startup.RootDetectedActivity
import com.lanvetro.app.startup.StartupState
import com.lanvetro.app.startup.StartupViewModel
import com.lanvetro.app.startup.welcome.WelcomeActivity
import com.exponea.sdk.Exponea
import com.google.firebase.analytics.FirebaseAnalytics
import com.poqstudio.app.platform.lanvetro.R
import io.branch.referral.Branch
import kotlinx.coroutines.launch
import org.json.JSONException
import java.util.UUID

class SplashActivity : BaseActivity() {

    private lateinit var binding: SplashBinding
    /**
     * Assigned only inside onCreate's launchWhenCreated block; the observers, the Branch listener
     * and the non-Branch path of onStart all read it, and reading it before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: StartupViewModel

    /**
     * Runs for both init() in onStart and reInit() in onNewIntent. On an error it still calls
     * initialise() so startup continues. On a JSONException from any getBoolean or getString
     * lookup it logs the exception and still calls initialise().
     */
    private val branchListener = Branch.BranchReferralInitListener { referringParams, error ->
        lifecycleScope.launch {
            if (error == null) {
                CrashLogger.log("BRANCH SDK $referringParams")
                if (referringParams != null) {
                    try {
                        // getBoolean throws JSONException when the key is absent, which sends
                        // control to the catch block and skips the rest of this block, including
                        // the analytics event.
                        if (referringParams.getBoolean("+clicked_branch_link")) {
                            if (referringParams.has("\$canonical_url")) {
                                viewModel.pendingDeeplink = referringParams.getString("\$canonical_url")
                            }

                            // Runs after the canonical URL check, so when both keys exist the
                            // deeplink path overwrites the canonical URL as the pending deep link.
                            if (referringParams.has("\$deeplink_path")) {
                                viewModel.pendingDeeplink = referringParams.getString("\$deeplink_path")
                            }

                            val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
                            val bundle = Bundle()
                            if (referringParams.has("+clicked_branch_link")) {
                                bundle.putBoolean("clicked_branch_link", referringParams.getBoolean("+clicked_branch_link"))
                            }
                            if (referringParams.has("+click_timestamp")) {
                                bundle.putString("click_timestamp", referringParams.getString("+click_timestamp"))
                            }
                            if (referringParams.has("\$og_title")) {
                                bundle.putString("link_title", referringParams.getString("\$og_title"))
                            }
                            if (referringParams.has("\$og_image_url")) {
                                bundle.putString("link_image", referringParams.getString("\$og_image_url"))
                            }
                            if (referringParams.has("~campaign")) {
                                bundle.putString("utm_campaign", referringParams.getString("~campaign"))
                            }
                            if (referringParams.has("~")) {
                                bundle.putString("utm_medium", referringParams.getString("~"))
                            }
                            if (referringParams.has("~feature")) {
                                bundle.putString("utm_source", referringParams.getString("~feature"))
                            }
                            if (referringParams.has("utm_term")) {
                                bundle.putString("utm_term", referringParams.getString("utm_term"))
                            }
                            if (referringParams.has("utm_content")) {
                                bundle.putString("utm_content", referringParams.getString("utm_content"))
                            }

                            // log open or install events
                            val sharedPref =
                                application.getSharedPreferences("local_sharefpref", Context.MODE_PRIVATE)
                            val editor = sharedPref.edit()
                            // The flag defaults to true and is cleared on the first read. The
                            // first Branch link click on an install therefore logs branch_install,
                            // and every later click logs branch_open. Sessions without a clicked
                            // Branch link never read or clear the flag.
                            val isFirstSession = sharedPref.getBoolean("is_first_session", true)
                            if (isFirstSession) {
                                editor.putBoolean("is_first_session", false)
                                editor.apply()
                            }

                            firebaseAnalytics.logEvent(
                                if (isFirstSession) "branch_install" else "branch_open",
                                bundle
                            )
                        }

                        // Runs whether or not a Branch link was clicked. When the third-party
                        // marker contains "exponea", the referring link is wrapped in a VIEW
                        // intent and passed to Exponea as a campaign intent; a missing
                        // ~referring_link throws JSONException into the catch block.
                        if (referringParams.has("\$3p")) {
                            val referringFrom = referringParams.getString("\$3p")
                            if (referringFrom.contains("exponea")) {
                                val t = referringParams.getString("~referring_link")
                                val campaignIntent = Intent(this@SplashActivity, SplashActivity::class.java).apply {
                                    action = Intent.ACTION_VIEW
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    data = Uri.parse(t)
                                }

                                Exponea.handleCampaignIntent(campaignIntent, applicationContext)
                            }
                        }
                        // Reached after both the click handling and the Exponea handling, so
                        // pendingDeeplink is already set when the view model starts.
                        viewModel.initialise()
                    } catch (err: JSONException) {
                        CrashLogger.log(err)
                        viewModel.initialise()
                    }
                }
            } else {
                CrashLogger.warn("BRANCH SDK error:  " + error.message)
                viewModel.initialise()
            }
        }
    }

    private fun handleError(error: ErrorEvent) {
        lifecycleScope.launch {
            // A dialog shown on a finishing or destroyed activity has no valid window, so the
            // error is dropped in that case.
            if (!isFinishing && !isDestroyed) {
                showError(error.throwable, error.retry)
            }
        }
    }

    /**
     * Receives each deeplinkUri emission from the view model, hands the URI to HomeActivity with
     * an empty bundle of options, and closes the splash.
     */
    private fun onDeeplink(deeplinkUri: Uri) {
        lifecycleScope.launch {
            HomeActivity.openDeeplink(this@SplashActivity, deeplinkUri, Bundle())
            finish()
        }
    }

    private fun onDeeplinkUrl(url: String) {
        lifecycleScope.launch {
            HomeActivity.openUrlInBrowser(this@SplashActivity, url)
            finish()
        }
    }

    private fun navigateToHome() {
        var options: ActivityOptionsCompat? = null
        // The logo shared-element transition is built only when the brand is neither Pap nor
        // Warehouse; otherwise options stays null and the target opens without a scene transition.
        if (!BrandUtils.isPap() && !BrandUtils.isWarehouse()) {
            val transitionName = getString(R.string.splash_to_welcome_transition)
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                this,
                androidx.core.util.Pair(binding.logo, transitionName)
            )
        }

        Analytics.getInstance(applicationContext).flush()
        // selectedTab 0 means no launcher shortcut, so Home opens with the launching intent's data
        // as a deep link. Any other value, for example 2 from "Bag", opens Home on that shortcut
        // instead.
        if (viewModel.selectedTab == 0) {
            HomeActivity.openDeeplink(this, intent.data, options?.toBundle())
        } else {
            HomeActivity.openWithShortcut(this, viewModel.selectedTab, null)
        }

        // Finishes only after the shared-element transition has run, so the logo can animate into
        // the next screen.
        supportFinishAfterTransition()
    }

    private fun navigateToWelcome() {
        val transitionName = getString(R.string.splash_to_welcome_transition)
        // The transition name is set for every brand except Pap, while the animation options are
        // built only when the brand is also not Warehouse.
        if (!BrandUtils.isPap()) {
            ViewCompat.setTransitionName(binding.logo, transitionName)
        }

        var options: ActivityOptionsCompat? = null
        if (!BrandUtils.isPap() && !BrandUtils.isWarehouse()) {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                this,
                androidx.core.util.Pair(binding.logo, transitionName)
            )
        }

        // A Search shortcut (tab 1) goes straight to Home and skips the welcome screen; this
        // branch does not finish the splash. Every other tab value, including 0, opens
        // WelcomeActivity and forwards the tab through the extra.
        if (viewModel.selectedTab == 1) {
            HomeActivity.openWithShortcut(this, 1, options?.toBundle())
        } else {
            Intent(this, WelcomeActivity::class.java)
                .apply { putExtra("com.lanvetro.app.startup.welcome.WelcomeActivity.EXTRA_NAVIGATION_SHORTCUT", viewModel.selectedTab) }
                .let { ContextCompat.startActivity(this, it, options?.toBundle()) }

            supportFinishAfterTransition()
        }
    }

    private fun openOutage(openOutage: Boolean) {
        // Only a true emission acts. The splash finishes first and then opens the outage screen,
        // so back navigation cannot return here.
        if (openOutage) {
            finish()
            startActivity(Intent(this@SplashActivity, OutageActivity::class.java))
        }
    }

    /**
     * A launcher start that is not the root of its task finishes this instance instead of
     * continuing with the normal app flow.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!isTaskRoot &&
            intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
            intent.action?.startsWith(Intent.ACTION_MAIN) == true
        ) {
            finish()
            return
        }

        // All setup waits until the lifecycle reaches CREATED, and it runs on the main thread
        // because the activity's lifecycleScope uses the main dispatcher.
        lifecycleScope.launchWhenCreated {
            Analytics.trackScreen(ScreenValue.SPLASH)
            binding = SplashBinding.inflate(layoutInflater)
            setContentView(binding.root)

            val viewModelFactory = RepoFactory.createStartupHandler(this@SplashActivity)

            viewModel = ViewModelProvider(this@SplashActivity, viewModelFactory)
                .get(StartupViewModel::class.java)

            // Each observer feeds one output of the view model into a navigation or error method.
            // Because LiveData delivers only while the activity is at least started, emissions are
            // routed after onStart.
            viewModel.errorEvent.observe(this@SplashActivity) { handleError(it) }
            viewModel.startupState.observe(this@SplashActivity) { onStateChanged(it) }
            viewModel.showGenericError.observe(this@SplashActivity) { openOutage(it) }
            viewModel.deeplinkUri.observe(this@SplashActivity) { onDeeplink(it) }
            viewModel.passwordUrl.observe(this@SplashActivity) { onDeeplinkUrl(it) }

            // A missing or unknown shortcut leaves selectedTab unchanged, where 0 means no
            // shortcut and 1 to 4 map to Search, Bag, Wishlist and Orders.
            when (intent?.extras?.get("shortcutAction")) {
                "Search" -> viewModel.selectedTab = 1
                "Bag" -> viewModel.selectedTab = 2
                "Wishlist" -> viewModel.selectedTab = 3
                "Orders" -> viewModel.selectedTab = 4
                else -> {
                }
            }
            window.exitTransition = null // Make the exit transition None
            val referrerr = ActivityCompat.getReferrer(this@SplashActivity)

            if (referrerr != null && intent?.data != null) {
                val pat = "^(.*)www.google.com(.*)$".toRegex()
                if (pat.containsMatchIn(referrerr.toString())) {
                    // Get top level domain for our branch link
                    val topLevelDomain = ".${getString(R.string.branch_link_domain).substringAfter(".")}.com"
                    // Ensure this is a branchified link clicked from google
                    if (Regex("""^(.*)$topLevelDomain(.*)$""").containsMatchIn(intent.data.toString())) {
                        // Ensure this didn't originate from google adwords
                        if (!intent.data.toString().contains("gclid"))
                            // The view model reads this flag; a RESTART_APP state is handled below
                            // by relaunching the splash with a Branch channel extra.
                            viewModel.restartRequired = true
                    }
                }
            }

            // Store the deeplink url when it doesn't point at a Branch link domain
            if (intent?.action == Intent.ACTION_VIEW && intent?.data != null) {
                // Only links with a host other than both Branch domains are stored here. Branch
                // links are resolved through the Branch listener, which sets pendingDeeplink from
                // the link parameters.
                intent?.data?.let { deepLinkUrl ->
                    if ((deepLinkUrl.host != null && deepLinkUrl.host !=
                                getString(R.string.branch_link_alternate_domain)) &&
                        deepLinkUrl.host != getString(R.string.branch_link_domain)
                    )
                        viewModel.pendingDeeplink = deepLinkUrl.toString()
                }
            }
        }
    }

    /**
     * Called in Android UI's main thread
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later reads of intent.data, including RESTART_APP and
        // navigateToHome, use the new link. Branch is then re-initialised to resolve it.
        setIntent(intent)
        if (LanvetroApp.instance.isBranchEnabled) {
            Branch.sessionBuilder(this)
                .withCallback(branchListener)
                .reInit()
        }
    }

    /**
     * Called in Android UI's main thread
     */
    override fun onStart() {
        super.onStart()

        lifecycleScope.launch {
            if (LanvetroApp.instance.isBranchEnabled) {
                // Attempt to get `ga_client_id` value.
                var clientId: String? = SecurePrefs.getInstance(applicationContext).clientId
                // A missing or empty stored client id is replaced by a random UUID and saved, so
                // later launches reuse the same id for Branch metadata.
                if (clientId.isNullOrEmpty()) {
                    // If it doesn't exist, generate new uuid-type random key
                    clientId = UUID.randomUUID().toString()
                    SecurePrefs.getInstance(applicationContext).clientId = clientId
                }
                // pass in the client id so that Branch deep link attribution includes it.
                Branch.getInstance().setRequestMetadata("\$google_analytics_client_id", clientId)

                // Attempt to get `ga_user_id` value.
                val gaUserId: String? = AppPreferences.getInstance(applicationContext).getCustomerNo()
                // The customer number is attached only when present, so logged-out sessions send
                // just the client id.
                if (!gaUserId.isNullOrEmpty()) {
                    // pass in the user id so that Branch deep link attribution includes it.
                    Branch.getInstance().setRequestMetadata("\$google_analytics_user_id", gaUserId)
                }

                // The metadata calls above run before init(), so the session request carries both
                // ids. The listener then calls viewModel.initialise() once the link is resolved.
                Branch.sessionBuilder(this@SplashActivity)
                    .withCallback(branchListener)
                    .withData(intent.data)
                    .init()
            } else {
                // Without Branch nothing sets a pending deep link from link parameters, so only
                // the host-checked link stored in onCreate is available.
                viewModel.initialise()
            }
        }
    }

    private fun onStateChanged(state: StartupState?) {
        lifecycleScope.launch {
            when (state) {
                // This branch does not finish the splash; CLEAR_TOP and NEW_TASK flags are used to
                // start the update screen.
                StartupState.APP_OUT_OF_DATE -> {
                    val intent = Intent()
                    intent.setClass(applicationContext, ForceUpdateActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
                // Finishing before starting the root-detected screen removes the splash from the
                // back stack.
                StartupState.ROOTED -> {
                    val intent = Intent(this@SplashActivity, RootDetectedActivity::class.java)
                    finish() // finish so that we can't go back
                    startActivity(intent)
                }
                StartupState.SPLASH_LOGGED_OUT -> {
                    // Intents from createDeeplinkIntent or createDeeplinkUrlIntent set the
                    // straight-away flag. All of their extras, including the pinpoint values, are
                    // copied onto the Home intent, and the splash is not finished in this branch.
                    if (shouldGoToHomeStraightAway()) {
                        startActivity(HomeActivity.newIntent(this@SplashActivity).putExtras(intent.extras ?: Bundle()))
                    } else {
                        navigateToWelcome()
                    }
                }
                StartupState.SPLASH_LOGGED_IN -> {
                    if (shouldGoToHomeStraightAway()) {
                        startActivity(HomeActivity.newIntent(this@SplashActivity).putExtras(intent.extras ?: Bundle()))
                    } else {
                        navigateToHome()
                    }
                }
                // Relaunches the splash in a new task with the same data URI plus a "branch" extra
                // that describes an organic Google search link, then closes this instance first.
                StartupState.RESTART_APP -> {
                    val intent =
                        Intent(this@SplashActivity, SplashActivity::class.java).apply {
                            action = Intent.ACTION_VIEW
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            data = getIntent().data
                            putExtra(
                                "branch",
                                "https://${getString(R.string.branch_link_domain)}?~channel=Google&~feature=organic%20search"
                            )
                        }
                    finish()
                    startActivity(intent)
                }
                else -> {
                    // Any other state, including null, is logged and causes no navigation.
                    CrashLogger.log("Unexpected state: ${state?.name}")
                }
            }
        }
    }

    private fun shouldGoToHomeStraightAway(): Boolean {
        // Returns false when there are no extras or the flag is missing.
        return intent.extras?.getBoolean(GO_TO_HOME_ACTIVITY_STRAIGHT_AWAY, false) ?: false
    }

    private fun showError(throwable: Throwable, retry: (() -> Unit)?) {
        DialogHelper.showError(this, throwable, retry)
    }

    companion object {
        private const val GO_TO_HOME_ACTIVITY_STRAIGHT_AWAY = "GO_TO_HOME_ACTIVITY_STRAIGHT_AWAY"
        private const val PINPOINT_URL = "pinpoint.url"
        private const val PINPOINT_DEEPLINK = "pinpoint.deeplink"

        /**
         * Both pinpoint values may be null; they travel as extras and reach HomeActivity when the
         * logged-in or logged-out state copies the extras.
         */
        fun createDeeplinkIntent(context: Context, pinpointUri: Uri?, pinpointUrl: String?): Intent {
            return Intent(context, SplashActivity::class.java)
                .putExtra(GO_TO_HOME_ACTIVITY_STRAIGHT_AWAY, true)
                .putExtra(PINPOINT_DEEPLINK, pinpointUri)
                .putExtra(PINPOINT_URL, pinpointUrl)
        }

        /**
         * Sets the same straight-away flag as createDeeplinkIntent but carries only the URL extra,
         * with no deep-link URI.
         */
        fun createDeeplinkUrlIntent(
            context: Context,
            pinpointUrl: String?
        ): Intent {
            return Intent(context, SplashActivity::class.java)
                .putExtra(GO_TO_HOME_ACTIVITY_STRAIGHT_AWAY, true)
                .putExtra(PINPOINT_URL, pinpointUrl)
        }

        /**
         * Any existing task is cleared, so the splash becomes the task root and the launcher check
         * in onCreate lets it continue.
         */
        fun startFresh(context: Context) {
            context.startActivity(
                Intent(context, SplashActivity::class.java).setFlags(
                    // Start in a new task, clearing any existing one
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
            )
        }
    }
}
