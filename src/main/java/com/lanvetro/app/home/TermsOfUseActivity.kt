/*
 * Shows the terms of use screen with a close icon in the toolbar. The body is a banner slot loaded
 * by key and the terms content from LanvetroApp, whose links open through BrowserUtils. Opening
 * the screen logs an ACCOUNT navigation event, and the home button finishes the activity.
 */
package com.lanvetro.app.home

import tracking.AnalyticsTracker
import android.os.Bundle
import android.view.MenuItem
import com.lanvetro.app.LanvetroApp
import com.forter.mobile.fortersdk.models.NavigationType
import com.poqstudio.app.platform.lanvetro.R
import app.checkout2.AppBarScrollHelper
import app.checkout2.BaseActivity
import app.checkout2.BrowserUtils
import app.checkout2.ViewUtils
import app.databinding.TermsActivityBinding

class TermsOfUseActivity : BaseActivity() {

    /**
     * Every link click goes to BrowserUtils.openUrl with this activity, ignoring the handled
     * argument.
     */
    private val linkListener = object : ViewUtils.LinkClickListener {

        override fun onLinkClick(url: String, handled: Boolean?) {

            BrowserUtils.openUrl(this@TermsOfUseActivity, url, true)
        }
    }

    /********************************************************************************** Life. *****/

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The binding is a local value, so only onCreate can reach its views.
        val binding = TermsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.run {

            setDisplayShowTitleEnabled(true)
            setTitle(getString(R.string.section_header_terms_and_conditions))
            // The close icon takes the place of the up arrow. Its press reaches
            // onOptionsItemSelected as android.R.id.home.
            setHomeAsUpIndicator(R.drawable.ic_close_lanvetro)

            setDisplayHomeAsUpEnabled(true)
        }

        // config content page.
        binding.contentSlot.loadContent("mobile-banner_terms-of-use")

        // This view receives the terms text, which is separate from the contentSlot banner loaded
        // just above.
        with(binding.contentSlotTerms) {

            val application = LanvetroApp.instance

            // Reads from LanvetroApp.instance, which must already be set when this runs.
            setContent(application.termsOfUse(), linkListener, null)
        }

        // Logged on every onCreate, so a configuration change that recreates the activity logs it
        // again.
        AnalyticsTracker.trackNavigation(
            type = NavigationType.ACCOUNT,
            screenName = TermsOfUseActivity::class.java.simpleName
        )
        AppBarScrollHelper.attach(binding.scrollView, binding.appBar)
    }

    /*********************************************************************** Menu item. *****/

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            // Returning true after finish() stops the superclass from also handling the home
            // press.
            android.R.id.home -> {

                finish()

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
