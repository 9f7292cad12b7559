/*
 * Shows the privacy policy screen with a toolbar that has a close icon. The body is a banner slot
 * loaded by key, plus the policy content from LanvetroApp. Links in that content open through
 * BrowserUtils. Opening the screen logs an ACCOUNT navigation event, and pressing the home button
 * finishes the activity.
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
import app.databinding.PrivacyBinding

class PrivacyActivity : BaseActivity() {

    private lateinit var binding: PrivacyBinding

    /**
     * Every link click goes to BrowserUtils.openUrl with this activity. The handled argument is
     * ignored.
     */
    private val linkListener = object : ViewUtils.LinkClickListener {

        override fun onLinkClick(url: String, handled: Boolean?) {

            BrowserUtils.openUrl(this@PrivacyActivity, url, true)
        }
    }

    /********************************************************************************** Life. *****/

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // inflate

        binding = PrivacyBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        // config

        setSupportActionBar(binding.toolbar)

        supportActionBar?.run {

            setDisplayShowTitleEnabled(true)
            setTitle(getString(R.string.section_header_privacy))
            // The up indicator is replaced with a close icon. Pressing it is handled in
            // onOptionsItemSelected.
            setHomeAsUpIndicator(R.drawable.ic_close_lanvetro)

            setDisplayHomeAsUpEnabled(true)
        }

        // Loads the content slot keyed by this fixed banner id.
        binding.contentSlotPrivacy.loadContent("mobile-banner_privacy-policy")

        with(binding.contentAssetPrivacy) {

            val application = LanvetroApp.instance

            // Sets the policy text from LanvetroApp.instance, so the application instance must
            // exist before this activity is created.
            setContent(application.privacyPolicy(), linkListener, null)
        }

        // The screen name is the class's simple name, which changes if the class is renamed.
        AnalyticsTracker.trackNavigation(
            type = NavigationType.ACCOUNT,
            screenName = PrivacyActivity::class.java.simpleName
        )
        // Attached after the content is set, linking the scroll view's scrolling to the app bar.
        AppBarScrollHelper.attach(binding.scrollView, binding.appBar)
    }

    /*********************************************************************** Menu item. *****/

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            // Finishing closes the screen, and returning true marks the event as handled so the
            // superclass does not see it.
            android.R.id.home -> {

                finish()

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
