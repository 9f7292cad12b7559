/*
 * Shows the customer's email, post, SMS and third-party contact choices as checkboxes and saves
 * them through an MVP presenter. When the view is created, it builds a footer save button and asks
 * the presenter to load the preferences. The presenter answers through render with a state that
 * fills the boxes, toggles the loader or shows a result dialog. Saving disables the button until
 * that dialog closes: after success OK leaves the screen, and after failure the button is enabled
 * again.
 */
package com.lanvetro.app.home.profile.contact

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.exponea.sdk.R as ExponeaR
import com.forter.mobile.fortersdk.models.NavigationType
import com.google.android.material.checkbox.MaterialCheckBox
import com.poqstudio.app.platform.lanvetro.R
import kotlinx.android.synthetic.main.fragment_profile_contact_preferences.*
import app.checkout2.AppBarScrollHelper
import shop.app.core.common.mvp.BaseMvpFragment
import shop.app.core.common.tracking.NavigationTracker
import shop.app.core.databinding.FragmentProfileContactPreferencesBinding
import shop.app.core.presentation.profile.contact.ContactPreferencesPresenter
import shop.app.core.presentation.profile.contact.ContactPreferencesView
import shop.app.core.widget.ButtonFooterView
import shop.app.core.widget.dialog.DialogBuilder

class ContactPreferencesFragment : BaseMvpFragment<ContactPreferencesView, ContactPreferencesPresenter>(), ContactPreferencesView {

    private lateinit var buttonFooter: ButtonFooterView

    /**
     * Dispatches on the state alone; states not listed here are ignored, so the screen stays as it
     * is.
     */
    override fun render(contactPrefsRenderModel: ContactPrefsRenderModel) {
        when (contactPrefsRenderModel.state) {
            ContactPrefsRenderModel.State.customerLoaded -> {
                offers_notify_email.isChecked = contactPrefsRenderModel.customer.c_isEmailSubscribed
                offers_notify_post.isChecked = contactPrefsRenderModel.customer.c_isPostalSubscribed
                offers_notify_sms.isChecked = contactPrefsRenderModel.customer.c_isSMSSubscribed
                notify_third_parties.isChecked = contactPrefsRenderModel.customer.c_is3rdPartySubscribed
                // This runs after the checkboxes are filled, so a post box hidden for a region
                // keeps the customer's stored value. On save, the email box's value is sent for it instead.
                configureRegionalCheckboxes(view = view, context = activity)
            }
            // The failure dialog has no OK action and can be cancelled, and its dismissal enables
            // the save button again.
            ContactPrefsRenderModel.State.savePrefsError -> {
                hideLoader()
                showDialog(message = R.string.error_general, success = false)
            }
            // The success dialog cannot be cancelled; its OK button dismisses it and then goes
            // back.
            ContactPrefsRenderModel.State.savePrefsComplete -> {
                hideLoader()
                showDialog(message = R.string.Your_preferences_have_been_saved, success = true)
            }
            ContactPrefsRenderModel.State.loaderToggleOn -> showLoader()
            ContactPrefsRenderModel.State.loaderToggleOff -> hideLoader()
            else -> {
                // no-op
            }
        }
    }

    /**
     * Inflates the fragment layout
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs each time the fragment's view is created, so returning to this screen from the back
        // stack tracks it again.
        NavigationTracker.track(NavigationType.ACCOUNT, this.javaClass.simpleName)
        // Only the root view is kept; the binding object is dropped and views are reached through
        // the synthetic ids.
        return DataBindingUtil.inflate<FragmentProfileContactPreferencesBinding>(
            inflater,
            R.layout.fragment_profile_contact_preferences,
            container,
            false
        ).root
    }

    /**
     * When view created, set up the toolbar, footer and terms, then load the preferences
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Analytics
        Analytics.run {
            // Screen view and screen name are both sent with the same value.
            triggerScreenView(value = ScreenValue.CONTACT_PREFERENCES)
            triggerScreenName(value = ScreenValue.CONTACT_PREFERENCES)
        }

        (activity as? HomeActivity)?.setSupportActionBar(view.findViewById<Toolbar>(R.id.toolbar))

        val context = requireContext()
        buttonFooter = ButtonFooterView(context).also {
            // The SMS terms text has the app name put into its format placeholder.
            sms_terms.text = String.format(
                getString(R.string.by_checking_the_SMS_box_you_are_agreeing_etc),
                getString(ExponeaR.string.app_name)
            )
            // The null check on getContext() skips the save if the fragment is no longer attached
            // when the button is tapped.
            it.setOnActionClicked { _ ->
                getContext()?.run {
                    // Disabling first stops repeated taps from sending duplicate saves; only the
                    // result dialog's dismissal can enable it again.
                    buttonFooter.setSaveEnabled(false)
                    presenter.saveContactPreferences(
                        context = this,
                        emailNotifications = offers_notify_email.isChecked,
                        smsNotifications = offers_notify_sms.isChecked,
                        postNotifications = if (offers_notify_post.visibility == View.GONE) offers_notify_email.isChecked else offers_notify_post.isChecked,
                        thirdPartyNotifications = notify_third_parties.isChecked
                    )
                }
            }
            it.setButtonText(getString(R.string.profile_save_contact_prefs))
        }
        // Clearing first leaves the container holding only this footer.
        button_footer_container.removeAllViews()
        button_footer_container.addView(buttonFooter)

        terms_and_privacy.setOnClickListener { }

        copyright.visibility = View.GONE

        // Runs after the footer exists, so the loaded data arriving through render finds every
        // view ready.
        presenter.loadContactPreferences(context = requireContext())

        with(view) {
            // Uses the layout's scroll view and app bar, which exist only once the view has been
            // created.
            AppBarScrollHelper.attach(findViewById(R.id.scroll_view), findViewById(R.id.app_bar))
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the header content loads again each time the screen returns to
        // the foreground.
        header_image.loadContent("app-profile-contact-preferences-global")
    }

    /**
     * zeroStateView acts as the loading indicator for both loading and saving.
     */
    private fun showLoader() = zeroStateView.show()

    private fun hideLoader() = zeroStateView.hide()

    override fun createPresenter(): ContactPreferencesPresenter = ContactPreferencesPresenter()

    /**
     * success decides the whole behaviour: whether OK navigates back, whether the dialog can be
     * cancelled, and whether saving is enabled again.
     */
    private fun showDialog(@StringRes message: Int, success: Boolean) {
        activity?.let {
            DialogBuilder(it)
                .setMessage(message)
                .setTitle(R.string.generic_dialog_title_done)
                .setPositiveButton(
                    R.string.generic_dialog_btn_ok,
                    if (success) DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        activity?.onBackPressed()
                    } else null
                )
                .setCancelable(!success)
                .setOnDismissListener { buttonFooter.setSaveEnabled(!success) }
                .show()
        }
    }

    private companion object {

        /**
         * Takes the view and context as parameters because companion code has no fragment
         * instance; if the context is null, nothing is done. For the AU and US stores it hides the
         * post box and puts the combined email and post label on the email box. Other stores leave
         * both boxes as they were laid out.
         */
        fun configureRegionalCheckboxes(view: View?, context: Context?) {
            // Configure boxes
            context?.let {
                val locale = SettingsRepo(it).getStore()
                val isAustralia = locale == Store.AU
                val isUnitedStates = locale == Store.US
                if (isAustralia || isUnitedStates) {
                    view?.findViewById<MaterialCheckBox>(R.id.offers_notify_post)?.visibility = View.GONE
                    view?.findViewById<MaterialCheckBox>(R.id.offers_notify_email)?.setText(R.string.Emailamp_Post)
                }
            }
        }
    }
}
