/*
 * Shows the welcome screen, where the user can log in, register or continue as a guest, and warms
 * caches for the home screen while it is visible. onCreate builds the view, starts caching through
 * HomeViewModel, starts a session update through StartupViewModel, and registers an observer that
 * opens home once the startup state is CONFIG_UPDATED. Login and registration run as activities
 * for result, and an OK result from either requests a config refresh. The guest button goes
 * straight to home with a shared-element transition on the logo. The store read in onCreate is
 * checked on every resume, and the activity recreates itself when it no longer matches.
 */
package com.lanvetro.app.startup.welcome

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import androidx.activity.viewModels
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import app.checkout2.BaseActivity
import app.checkout2.BrandUtils
import app.core.CountryCache
import app.core.RepoFactory
import app.databinding.WelcomeBinding

import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.homefragment.HomeViewModel
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.startup.AccountClosureType
import com.lanvetro.app.startup.StartupState
import com.lanvetro.app.startup.StartupViewModel
import com.lanvetro.app.startup.login.LoginActivity
import com.lanvetro.app.startup.register.RegisterActivity
import com.poqstudio.app.platform.lanvetro.R

import kotlinx.coroutines.launch

import dialog.AlertDialogBuilder
import transition.ExitSharedElementCallback

class WelcomeActivity : BaseActivity() {

    /**
     * Built lazily by the factory from RepoFactory, so nothing is created until onCreate first
     * touches it.
     */
    private val homeViewModel: HomeViewModel by viewModels { RepoFactory.createHomeScreenSource(this) }
    private lateinit var binding: WelcomeBinding
    private lateinit var viewModel: StartupViewModel

    /**
     * Shortcut code taken from the launching intent, or 0 when the extra is missing. It is handed
     * to HomeActivity on both the guest path and the config path.
     */
    private var navigationShortcut = 0
    /**
     * Store captured in onCreate. onResume compares it with a fresh read to detect a store switch
     * made while this screen was in the background.
     */
    lateinit var locale: Store

    companion object {
        private const val EXTRA_NAVIGATION_SHORTCUT = "com.lanvetro.app.startup.welcome.WelcomeActivity.EXTRA_NAVIGATION_SHORTCUT"

        private const val LAUNCH_LOGIN = 23
        private const val LAUNCH_REGISTER = 23
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        lifecycleScope.launch {
            // The window feature must be requested before setContentView adds content, so this
            // stays ahead of the binding inflation below.
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            setExitSharedElementCallback(ExitSharedElementCallback())
            super.onCreate(savedInstanceState)
            Analytics.trackScreen(ScreenValue.WELCOME)

            binding = WelcomeBinding.inflate(layoutInflater)
            setContentView(binding.root)

            viewModel =
                ViewModelProvider(this@WelcomeActivity, RepoFactory.createStartupHandler(this@WelcomeActivity)).get(
                    StartupViewModel::class.java,
                )

            // Home opens only through this observer after startup, for example after login or
            // registration returns OK and getConfig runs. Other states are ignored here.
            viewModel.startupState.observe(this@WelcomeActivity) {
                if (it == StartupState.CONFIG_UPDATED) {
                    openHomeActivity()
                }
            }

            intent?.extras?.let {
                navigationShortcut = it.getInt(EXTRA_NAVIGATION_SHORTCUT, 0)
            }

            loadBackgroundImage()
            bindClickListeners()

            // Read before the caching calls, so the value matches the store the caches were
            // started for.
            locale = SettingsRepo(this@WelcomeActivity).getStore()
            homeViewModel.cacheHomeContent()
            // The pricing policy is cached only for the US store. The other caches start for every
            // store.
            if (BrandUtils.isUsStore(binding.root.context)) {
                homeViewModel.cachePricingPolicy()
            }
            homeViewModel.cacheMenu()
            homeViewModel.cacheProfileZalmeLin()
            viewModel.updateSession()
            // Hides the soft keyboard if a view holds focus. Nothing happens when currentFocus is
            // null.
            currentFocus?.let { view ->
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // This is a reference comparison against a newly fetched Store. Caching is cancelled
        // before recreate, so the new instance starts its own caching in onCreate.
        if (locale !== SettingsRepo(this).getStore()) {
            // Store changed: cancel previous caching and recreate activity
            homeViewModel.cancelHomeContentCaching()
            recreate()
        }

        if (BrandUtils.isPap()) {
            binding.logo.visibility = View.GONE
        }

        // Undoes the INVISIBLE set in onBackPressed. A logo made GONE for Pap above is left
        // hidden, because GONE is not INVISIBLE.
        if (binding.logo.visibility == View.INVISIBLE) {
            binding.logo.visibility = View.VISIBLE
        }
        // Runs on every resume. The prompt keeps coming back until the user taps continue, which
        // resets the closure state.
        showAccountClosurePrompt()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so an OK result from login or registration both lead to
        // getConfig(true).
        if (resultCode == Activity.RESULT_OK) {
            viewModel.getConfig(true)
        }
    }

    private fun showAccountClosurePrompt() {
        when (viewModel.getAccountClosureType()) {
            AccountClosureType.CLOSE, AccountClosureType.DELETE -> {
                if (!isFinishing) {
                    val builder = AlertDialogBuilder(this@WelcomeActivity)
                    val msgContent = if (viewModel.getAccountClosureType() == AccountClosureType.CLOSE) {
                        getString(R.string.acount_deletion_closed_prompt_body)
                    } else {
                        getString(R.string.account_deletion_deleted_prompt_body)
                    }
                    // The chosen body text gets the app name inserted as its format argument.
                    val message = String.format(msgContent, getString(R.string.app_name))
                    val messageBuilder = builder.setMessage(message)

                    val title = if (viewModel.getAccountClosureType() == AccountClosureType.CLOSE) {
                        R.string.acount_deletion_closed_prompt_title
                    } else {
                        R.string.account_deletion_deleted_prompt_title
                    }
                    messageBuilder.setTitle(title)
                        .setPositiveButton(R.string.idfa_cta_continue) { dialog, _ ->
                            dialog.dismiss()
                            viewModel.resetAccountClosure()
                        }
                        .show()
                }
            }
            else -> Unit
        }
    }

    private fun loadBackgroundImage() {
        binding.contentAsset.scaleType = ImageView.ScaleType.CENTER_CROP
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The asset slot comes from the cached app config. The display's pixel width is passed
        // along with it when loading.
        val slotId = CountryCache.getAppConfig(this).welcomeScreenAssetId
        binding.contentAsset.loadContentWithHeight(slotId, displayMetrics.widthPixels)
        binding.contentAsset.isClickable = false
    }

    private fun bindClickListeners() {
        with(binding) {
            loginButton.setOnClickListener { openLogin() }
            registerButton.setOnClickListener { openRegister() }
            guestButton.setOnClickListener { navigateToHome() }
        }
    }

    private fun openLogin() {
        startActivityForResult(Intent(this, LoginActivity::class.java), LAUNCH_LOGIN)
    }

    private fun openRegister() {
        startActivityForResult(Intent(this, RegisterActivity::class.java), LAUNCH_REGISTER)
    }

    private fun navigateToHome() {
        val sharedView: View = binding.logo
        val transitionName =
            getString(R.string.splash_to_welcome_transition)
        // The logo is the shared element, named with the splash-to-welcome transition string, so
        // home can animate it across.
        val transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this, sharedView, transitionName)
        val options = transitionActivityOptions.toBundle()
        HomeActivity.openWithShortcut(this, navigationShortcut, options)
        // Finishing removes the welcome screen from the back stack once home has started.
        finish()
    }

    private fun openHomeActivity() {
        val intent = Intent(this, HomeActivity::class.java)
        // CLEAR_TOP removes activities above an existing home instance, and the shortcut travels
        // as the "shortcutAction" extra.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("shortcutAction", navigationShortcut)
        // Finishes after the exit transition runs. startActivity is still called right after, in
        // the same pass.
        supportFinishAfterTransition()
        startActivity(intent)
    }

    override fun onBackPressed() {
        // Hides the logo during the back animation. onResume makes it visible again if the user
        // returns.
        binding.logo.visibility = View.INVISIBLE
        super.onBackPressed()
    }
}
