/*
 * Shows a single profile section in its own screen, picked from intent extras. The companion
 * builders store a section id and, optionally, a payload id or an animation flag. onCreate reads
 * them back and showSection starts the shared navigation graph at that section's destination, with
 * the payload as an argument. For the wallet section, a static listener on PaymentMethodsFragment
 * saves the picked method to the basket and finishes the screen; onDestroy clears that listener.
 * The toolbar and the up action use the same lazily found NavController, and onResume reapplies
 * the saved locale.
 */
package com.lanvetro.app.home.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupWithNavController
import app.checkout2.BaseActivity
import app.checkout.BasketManager
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.paymentmethods.PaymentMethodsFragment
import com.poqstudio.app.platform.lanvetro.R
import com.yariksoffice.lingver.Lingver
import app.core.BrandConfig
import app.databinding.ActivityHolderBinding

class ProfileSectionHolderActivity : BaseActivity() {

    companion object {

        /**
         * A null sectionId matches no branch in showSection, so no graph is set.
         */
        fun createIntent(context: Context, sectionId: String?): Intent {
            return Intent(context, ProfileSectionHolderActivity::class.java).apply {
                putExtra("com.lanvetro.app.home.profile.EXTRA_SECTION_ID", sectionId)
            }
        }

        /**
         * The payload reaches the start destination as "current_method" for wallet or
         * "current_address" for the address book sections.
         */
        fun createIntentWithPayload(
            context: Context,
            section_id: String,
            payloadId: String?
        ): Intent {
            return createIntent(context, section_id).apply {
                putExtra("com.lanvetro.app.home.profile.EXTRA_PAYLOAD_ID", payloadId)
            }
        }

        /**
         * No payload extra is added, so payloadId reads as null in onCreate.
         */
        fun createIntentAnimated(
            context: Context,
            section_id: String,
            shouldAnimate: Boolean
        ): Intent {
            return Intent(context, ProfileSectionHolderActivity::class.java).apply {
                putExtra("com.lanvetro.app.home.profile.EXTRA_SECTION_ID", section_id)
                putExtra("com.lanvetro.app.home.profile.EXTRA_SHOULD_ANIMATE", shouldAnimate)
            }
        }
    }

    /**
     * Resolved on first use, so it must not be read before setContentView puts the host fragment
     * in the layout; the cast throws if the container holds any other fragment.
     */
    val navController: NavController by lazy {
        val hostFragment =
            supportFragmentManager.findFragmentById(R.id.profile_holder_container) as NavHostFragment
        hostFragment.navController
    }

    /**
     * The extra also defaults to true, so only createIntentAnimated with false can make this
     * false.
     */
    var shouldAnimate = true

    lateinit var binding: ActivityHolderBinding

    fun showSection(sectionId: String?, payloadId: String?) {
        // Every branch inflates the same graph and only changes the start destination and its
        // arguments; an unknown id leaves the controller without a graph.
        when (sectionId) {
            "wallet" -> {
                navController.navInflater
                    .inflate(R.navigation.nav_profile_holder)
                    .apply { setStartDestination(R.id.payment_methods) }
                    .also {
                        navController.setGraph(
                            it,
                            bundleOf("current_method" to payloadId)
                        )
                    }

                // Applies the chosen method and closes this screen
                PaymentMethodsFragment.selectionListener = { method ->
                    BasketManager.getInstance().setPaymentMethod(method)
                    finish()
                    // Setting null right after finishing means the action runs for one selection
                    // only and is not left attached to this closed screen.
                    PaymentMethodsFragment.selectionListener = null
                }
            }
            "address_book_select_quick_select" -> {
                // The quick-select variant passes mode 2, while the plain address book sections
                // pass mode 0; the meaning of each is up to the destination.
                navController.navInflater
                    .inflate(R.navigation.nav_profile_holder)
                    .apply { setStartDestination(R.id.address_book) }
                    .also {
                        navController.setGraph(
                            it,
                            bundleOf(
                                "current_address" to payloadId,
                                "mode" to 2
                            )
                        )
                    }
            }
            "address_book_select", "address_book" -> {
                navController.navInflater
                    .inflate(R.navigation.nav_profile_holder)
                    .apply { setStartDestination(R.id.address_book) }
                    .also {
                        navController.setGraph(
                            it,
                            bundleOf(
                                "current_address" to payloadId,
                                "mode" to 0
                            )
                        )
                    }
            }
        }
    }

    fun setToolbar(toolbar: Toolbar) {
        // These ids count as top-level, so the toolbar shows no up arrow on them.
        val topDestinations = BrandConfig.getNavItemIds()

        val appBarConfiguration = AppBarConfiguration(topDestinations)

        toolbar.setupWithNavController(navController, appBarConfiguration)

        setSupportActionBar(toolbar)
        // Set after setupWithNavController, so this icon replaces the one the setup applied.
        toolbar.setNavigationIcon(R.drawable.ic_back)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHolderBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // These keys must match the strings used by the companion builders, or the extras read as
        // null.
        val sectionId = intent.getStringExtra("com.lanvetro.app.home.profile.EXTRA_SECTION_ID")
        val payloadId = intent.getStringExtra("com.lanvetro.app.home.profile.EXTRA_PAYLOAD_ID")

        val isShouldAnimate =
            intent.getBooleanExtra("com.lanvetro.app.home.profile.EXTRA_SHOULD_ANIMATE", true)
        shouldAnimate = isShouldAnimate

        showSection(sectionId, payloadId)
    }

    override fun onResume() {
        super.onResume()

        // Read on every resume, so a locale changed on another screen takes effect when the user
        // comes back.
        val appSettingsController = SettingsRepo(this)

        Lingver.getInstance()
            .setLocale(this, appSettingsController.locale)
    }

    override fun onDestroy() {
        // Drops the selection action so it does not outlive this screen.
        PaymentMethodsFragment.selectionListener = null
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Built from a graph, the configuration treats only the graph's start destination as
        // top-level; on that destination navigateUp returns false.
        val topDestinations = navController.graph

        val appBarConfiguration = AppBarConfiguration(topDestinations)

        // Falls back to a back press when neither navigation handled the up action
        return navController.navigateUp(
            appBarConfiguration
        ) || super.onSupportNavigateUp().also { if (!it) onBackPressed() }
    }
}
