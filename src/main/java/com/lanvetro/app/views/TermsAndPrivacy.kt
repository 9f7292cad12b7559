package com.lanvetro.app.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.databinding.TermsPrivacyBinding
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.PrivacyActivity
import com.lanvetro.app.home.TermsOfUseActivity
import com.poqstudio.app.platform.lanvetro.R

/**
 * The overloaded constructors let the view be created from code or inflated from XML with
 * attributes and a default style.
 */
class TermsAndPrivacy @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr : Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned once in init, before any listener is attached, so every later access finds the
     * inflated layout.
     */
    val binding : TermsPrivacyBinding

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing true attaches the inflated layout to this RelativeLayout, so its views become
        // this view's children.
        binding = TermsPrivacyBinding.inflate(inflater,this, true)
        // The build flavour decides which copyright line is shown
        binding.copyright.text = when ("brandalpha") {
            "brandgamma" -> context.getString(R.string.Nastygal_copyright)
            "branddelta" -> context.getString(R.string.KarenMillen_copyright)
            "brandbeta", "brandalpha" -> context.getString(R.string.app_copyright_profile)
            "brandepsilon" -> context.getString(R.string.Coast_copyright)
            "brandzeta" -> context.getString(R.string.Misspap_copyright)
            "brandeta" -> context.getString(R.string.Oasis_copyright)
            "brandtheta" -> context.getString(R.string.Warehouse_copyright)
            "brandiota" -> context.getString(R.string.Dorothy_Perkins_copyright)
            "brandkappa" -> context.getString(R.string.Burton_copyright)
            "brandlambda" -> context.getString(R.string.Wallis_copyright)
            else -> ""
        }

        // Runs after the binding exists, because the listeners reach privacyButton and termsButton
        // through it.
        bindClickListeners(context)
    }

    private fun bindClickListeners(context: Context) {
        binding.privacyButton.setOnClickListener { onPrivacyClicked(context, it) }
        binding.termsButton.setOnClickListener { onTermsClicked(context, it) }
    }

    /**
     * A null argument does nothing, so any earlier text and visibility stay as they were; the
     * field is never hidden again from here.
     */
    fun setLegalText(text: String?) {
        text?.let {
            binding.legalText.visibility = View.VISIBLE
            binding.legalText.text = text
        }
    }

    //region: Privacy
    private companion object {
        /**
         * Reads the current screen at click time: for example, a tap during CHECKOUT_PAYMENT logs
         * PRIVACY_CHECKOUT, and any screen not listed logs the generic privacy value.
         */
        fun onPrivacyClicked(context: Context, v: View) {
            when (Analytics.getCurrentScreen()) {
                ScreenValue.CHECKOUT_PAYMENT -> Analytics.trackScreen(ScreenValue.PRIVACY_CHECKOUT.screenName)
                ScreenValue.CONTACT_PREFERENCES -> Analytics.trackScreen(ScreenValue.PRIVACY_PROFILE.screenName)
                ScreenValue.SIGN_UP -> Analytics.trackScreen(ScreenValue.PRIVACY_SIGN_UP.screenName)
                else -> Analytics.trackScreen(ScreenValue.PRIVACY_POLICY)
            }
            // The activity starts only after the tracking call returns.
            context.startActivity(Intent(context, PrivacyActivity::class.java))
        }
        //endregion

        //region: Terms
        fun onTermsClicked(context: Context, v: View) {

            // Follows the same mapping as the privacy handler, but uses the TCS screen values.
            when (Analytics.getCurrentScreen()) {
                ScreenValue.CHECKOUT_PAYMENT -> Analytics.trackScreen(ScreenValue.TCS_CHECKOUT.screenName)
                ScreenValue.CONTACT_PREFERENCES -> Analytics.trackScreen(ScreenValue.TCS_PROFILE.screenName)
                ScreenValue.SIGN_UP -> Analytics.trackScreen(ScreenValue.TCS_SIGN_UP.screenName)
                else -> Analytics.trackScreen(ScreenValue.TCS)
            }

            context.startActivity(Intent(context, TermsOfUseActivity::class.java))
        }
    }
}
