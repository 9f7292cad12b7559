/*
 * Shows and saves a customer's contact preferences for email, SMS, post and selected third
 * parties, using either a legacy view layout or a Compose form depending on
 * BrandUtils.isComposeEnabled(). onCreateView inflates one of the two bindings, and onViewCreated
 * then creates ProfileViewModel2, observes its uiState and sets the toolbar; only the view path
 * also builds a floating save footer. Every uiState change goes through viewModelStateChanged,
 * which either replaces the Compose content or updates the view binding. The flag is read again at
 * each branch, so it has to answer the same way for the fragment's whole life: only the binding
 * inflated in onCreateView is initialised, and reading the other lateinit throws.
 */
package com.lanvetro.app.home.profile.contact

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.databinding.ContactPreferencesBinding
import app.databinding.ProfileContactPrefsBinding
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.PrivacyActivity
import com.lanvetro.app.home.TermsOfUseActivity
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.utils.compose.SFCCButton
import com.lanvetro.app.utils.compose.SFCCCheckbox
import com.lanvetro.app.utils.compose.SFCCDivider
import com.lanvetro.app.utils.compose.LinkButton
import com.lanvetro.app.utils.compose.SFCCLoader
import com.lanvetro.app.utils.compose.SFCCText
import com.lanvetro.app.utils.compose.SFCCTheme
import com.lanvetro.app.views.FloatingFooterButtonView
import com.lanvetro.app.views.dialog.SFCCDialogComposeView
import com.poqstudio.app.platform.lanvetro.R
import dialog.AlertDialogBuilder
import app.checkout2.AppBarScrollHelper
import app.checkout2.BrandUtils
import app.core.RepoFactory
import theme.AppTheme
import theme.appTypography
import app.profile.ProfileUiState
import app.profile.ProfileViewModel2

class ContactPrefsFragment : Fragment() {
    /**
     * Assigned in initViewModel; observeViewModel and both save paths read it, so it has to be set
     * before any of them runs.
     */
    @VisibleForTesting
    internal lateinit var viewModel: ProfileViewModel2
    /**
     * Initialised only when the Compose flag is off; every view-path branch reads it.
     */
    lateinit var binding: ContactPreferencesBinding
    /**
     * Initialised only when the Compose flag is on; it holds the ComposeView whose content each
     * uiState replaces.
     */
    lateinit var composeBinding: ProfileContactPrefsBinding
    /**
     * Created only in the view path, but showDialog's dismiss listener touches it, which is safe
     * because showDialog is called only from view-path branches.
     */
    private lateinit var buttonFooter: FloatingFooterButtonView

    /**
     * Inflates with attachToParent false because the fragment manager adds the returned root to
     * the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return if (BrandUtils.isComposeEnabled()) {
            composeBinding = ProfileContactPrefsBinding.inflate(inflater, container, false)
            composeBinding.root
        } else {
            binding = ContactPreferencesBinding.inflate(inflater, container, false)
            binding.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViewModel has to run before observeViewModel, which reads the lateinit viewModel,
        // and observing with viewLifecycleOwner stops callbacks once the view is destroyed.
        initViewModel()
        observeViewModel()
        setupToolbar()

        /**
         * If the flag is disabled then the compose is not displayed
         * @see composeBinding
         */
        if (!BrandUtils.isComposeEnabled()) {
            // A new footer is built on each view creation, so a recreated view never reuses a
            // footer bound to an old binding.
            buttonFooter = FloatingFooterButtonView(requireContext())

            // The disclaimer string takes a format argument, which is filled with the app name
            // here; the Compose path does the same through stringResource.
            binding.contentPreferences.footerText.text = String.format(
                getString(R.string.by_checking_the_SMS_box_you_are_agreeing_etc),
                getString(R.string.app_name)
            )
            // The button is disabled before saving and stays off until a dialog's dismiss listener
            // decides otherwise. Arguments follow the Loaded mapping: checkBox1 is email,
            // checkBox3 is SMS, checkBox2 is post and checkBox is third party, in the same email,
            // SMS, post, third-party order the Compose save uses.
            buttonFooter.setOnActionClicked {
                // The context is null once the fragment has detached, and requireContext would
                // then throw.
                if (context != null) {
                    buttonFooter.setSaveEnabled(false)
                    viewModel.savePreferences(
                        requireContext(),
                        binding.contentPreferences.checkBox1.isChecked,
                        binding.contentPreferences.checkBox3.isChecked,
                        binding.contentPreferences.checkBox2.isChecked,
                        binding.contentPreferences.checkBox.isChecked,
                    )
                }
            }

            buttonFooter.setButtonText(getString(R.string.profile_save_contact_prefs))
            // Clearing the frame first keeps exactly one footer inside it.
            binding.frame.removeAllViews()
            binding.frame.addView(buttonFooter)

            binding.termsAndPrivacy.setOnClickListener {
                Analytics.trackScreen(ScreenValue.CONTACT_PREFS_TCS)
            }

            AppBarScrollHelper.attach(binding.scrollView, binding.appBar.appBar)
        }
    }

    private fun observeViewModel() {
        viewModel.uiState.observe(viewLifecycleOwner) { viewModelStateChanged(it) }
    }

    private fun setupToolbar() {
        // The safe cast skips toolbar setup when the host is not a HomeActivity.
        if (BrandUtils.isComposeEnabled()) {
            (activity as? HomeActivity)?.apply {
                setupToolbar(this@ContactPrefsFragment.composeBinding.includedBinding.toolbar)
            }
        } else {
            (activity as? HomeActivity)?.apply {
                setupToolbar(this@ContactPrefsFragment.binding.appBar.toolbar)
            }
        }
    }

    private fun initViewModel() {
        // The factory from RepoFactory supplies the view model's dependencies, and
        // ViewModelProvider scoped to this fragment returns the same instance across configuration
        // changes.
        val viewModelFactory = RepoFactory.createContactDetailsSource(requireContext())
        viewModel = ViewModelProvider(this, viewModelFactory)[ProfileViewModel2::class.java]
    }

    /**
     * For the US and AU stores the post checkbox is hidden and the email checkbox is relabelled as
     * email and post, matching the Compose form's store rule; other stores are left as inflated.
     */
    private fun updateSubscriptionOptions(context: Context?) {
        if (context != null) {
            val storeToUse = SettingsRepo(context).getStore()
            if (storeToUse == Store.US || storeToUse == Store.AU) {
                binding.contentPreferences.checkBox2.visibility = View.GONE
                binding.contentPreferences.checkBox1.setText(R.string.Emailamp_Post)
            }
        }
    }

    /**
     * With closeFragmentOnDismiss true, OK dismisses the dialog and goes back, and the dialog
     * cannot be cancelled, so OK is the only way out. With false, there is no listener and the
     * dialog is cancellable. The save button is re-enabled only in the false case: an Error passes
     * false and the user can retry, while a Success passes true and the button stays off as the
     * screen closes.
     */
    private fun showDialog(@StringRes stringRes: Int, closeFragmentOnDismiss: Boolean) {
        val listener: ((DialogInterface, Int) -> Unit)? = if (closeFragmentOnDismiss) {
            { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                activity?.onBackPressed()
            }
        } else {
            null
        }
        // A dialog cannot be shown on a missing or finishing activity, so in that case it is
        // skipped.
        if (activity != null && !requireActivity().isFinishing) {
            AlertDialogBuilder(requireActivity())
                .setMessage(stringRes)
                .setTitle(R.string.generic_dialog_title_done)
                .setPositiveButton(R.string.generic_dialog_btn_ok, listener?.let { l ->
                    DialogInterface.OnClickListener { dialog, which -> l(dialog, which) }
                })
                .setCancelable(!closeFragmentOnDismiss)
                .setOnDismissListener { buttonFooter.setSaveEnabled(!closeFragmentOnDismiss) }
                .show()
        }
    }

    /**
     * Each state replaces the whole Compose content, so the loader, the form and the dialogs never
     * show together in that path. States other than the four handled are ignored.
     */
    private fun viewModelStateChanged(state: ProfileUiState) {
        when (state) {
            is ProfileUiState.Loading -> if (BrandUtils.isComposeEnabled()) {
                // Loading swaps the form for a full-screen loader, themed for the secondary store
                // when BrandUtils says so.
                composeBinding.composeView.setContent {
                    SFCCTheme(BrandUtils.isSecondaryStore(requireContext())) {
                        SFCCLoader(composeBinding.root.context)
                    }
                }
            } else {
                binding.zeroState.setLoading(true)
            }
            is ProfileUiState.Loaded -> if (BrandUtils.isComposeEnabled()) {
                composeBinding.composeView.setContent {
                    SFCCTheme(BrandUtils.isSecondaryStore(requireContext())) {
                        ContactPreferencesContent()
                    }
                }
            } else {
                // The store-specific relabelling happens before the boxes are checked, so the
                // label and the value come from the same Loaded update.
                updateSubscriptionOptions(requireContext())
                binding.zeroState.setLoading(false)
                with(binding.contentPreferences) {
                    // Customer fields map onto checkboxes by position in the layout: email on
                    // checkBox1, postal on checkBox2, SMS on checkBox3 and third party on
                    // checkBox.
                    checkBox1.isChecked = state.customer.c_isEmailSubscribed
                    checkBox2.isChecked = state.customer.c_isPostalSubscribed
                    checkBox3.isChecked = state.customer.c_isSMSSubscribed
                    checkBox.isChecked = state.customer.c_is3rdPartySubscribed
                }
            }
            is ProfileUiState.Error -> if (BrandUtils.isComposeEnabled()) {
                composeBinding.composeView.setContent {
                    // The error dialog takes the place of the form; its OK calls
                    // viewModel.republishCustomer() instead of showing the old form again.
                    SFCCDialogComposeView(
                        title = stringResource(R.string.generic_dialog_title_done),
                        message = stringResource(R.string.error_general),
                        positiveButtonText = stringResource(R.string.generic_dialog_btn_ok),
                        onPositiveClick = { viewModel.republishCustomer() },
                        highlightPositiveButton = BrandUtils.isSecondaryStore(requireContext())
                    )
                }
            } else {
                binding.zeroState.setLoading(false)
                showDialog(R.string.error_general, false)
            }
            is ProfileUiState.Success -> if (BrandUtils.isComposeEnabled()) {
                composeBinding.composeView.setContent {
                    // The Compose success dialog goes back on OK, the same as the view path's
                    // closing dialog.
                    SFCCDialogComposeView(
                        title = stringResource(R.string.generic_dialog_title_done),
                        message = stringResource(R.string.Your_preferences_have_been_saved),
                        positiveButtonText = stringResource(R.string.generic_dialog_btn_ok),
                        onPositiveClick = { activity?.onBackPressed() },
                        highlightPositiveButton = BrandUtils.isSecondaryStore(requireContext())
                    )
                }
            } else {
                binding.zeroState.setLoading(false)
                showDialog(R.string.Your_preferences_have_been_saved, true)
            }
            else -> {}
        }
    }

    /**
     * The Compose form. Checkbox state lives in the view model's draftPrefs holders
     * rather than in the composable, and the save button reads them back from there.
     */
    @Composable
    fun ContactPreferencesContent() {
        // The outer column splits the screen into a scrolling form that takes the leftover height
        // through weight(1f) and a fixed save bar at the bottom.
        val colors = AppTheme.colors
        Column(modifier = Modifier
            .fillMaxSize()
            .background(colors.background)) {
            Column(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .background(colors.background)) {
                SFCCText(
                    text = stringResource(R.string.let_us_know_which_information_you_d_like_to_be_notified_about_and_how),
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 16.dp, bottom = 8.dp),
                    style = appTypography.body
                )

                SFCCDivider(modifier = Modifier.padding(16.dp))

                SFCCText(
                    text = stringResource(R.string.Id_like_to_receive_exclusive_discounts_and_news_from_lanvetro_by),
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 8.dp)
                        .fillMaxWidth(0.75f),
                    style = appTypography.body
                )

                // The store is read on every recomposition and applies the same US/AU rule as
                // updateSubscriptionOptions: the email label becomes email and post, and the post
                // box is left out.
                val store = SettingsRepo(requireContext()).getStore()
                val isUS = store == Store.US
                val isAU = store == Store.AU
                // Each checkbox is bound to a draftPrefs holder owned by the view model, so
                // checked state outlives recomposition and the save button can read it back.
                SFCCCheckbox(
                    state = viewModel.draftPrefs.email,
                    text = stringResource(id = if (isAU || isUS) R.string.Emailamp_Post else R.string.register_orders_email)
                )
                SFCCCheckbox(
                    state = viewModel.draftPrefs.sms,
                    text = stringResource(id = R.string.SMStext_messages)
                )
                // When the post box is hidden, draftPrefs.post is still passed to savePreferences
                // with whatever value it holds.
                if (!isUS && !isAU) {
                    SFCCCheckbox(
                        state = viewModel.draftPrefs.post,
                        text = stringResource(id = R.string.register_orders_post)
                    )
                }

                SFCCText(
                    text = stringResource(R.string.Id_like_to_receive_occasional_updates_by_email_post_and_SMS_from),
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 8.dp)
                        .fillMaxWidth(0.75f),
                    style = appTypography.body
                )

                SFCCCheckbox(
                    state = viewModel.draftPrefs.thirdParty,
                    text = stringResource(R.string.register_notify_selected_third_parties)
                )

                SFCCDivider(modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp))

                SFCCText(
                    text = stringResource(id = R.string.by_checking_the_SMS_box_you_are_agreeing_etc, stringResource(id = R.string.app_name)),
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 24.dp),
                    style = appTypography.caption
                )

                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colors.background),
                    horizontalArrangement = Arrangement.Center
                ) {
                    // The Terms link logs the CONTACT_PREFS_TCS screen and then opens
                    // TermsOfUseActivity, but only while a context is available.
                    LinkButton(
                        modifier = Modifier.padding(end = 8.dp), text = stringResource(R.string.terms_of_use),
                        onClick = {
                            Analytics.trackScreen(ScreenValue.CONTACT_PREFS_TCS)

                            context?.let { it.startActivity(Intent(it, TermsOfUseActivity::class.java)) }
                        }
                    )
                    // The Privacy link logs a screen by its screenName and then opens
                    // PrivacyActivity when a context exists.
                    LinkButton(
                        text = stringResource(R.string.privacy_policy),
                        onClick = {
                            Analytics.trackScreen(ScreenValue.TCS_PROFILE.screenName)
                            context?.let { it.startActivity(Intent(it, PrivacyActivity::class.java)) }
                        }
                    )
                }
            }

            Column(modifier = Modifier.fillMaxWidth()) {
                SFCCDivider()
                // The button's enabled state comes only from viewModel.hasUnsavedChanges(); unlike
                // the view path's footer, a click does not disable it.
                SFCCButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    text = stringResource(R.string.profile_save_contact_prefs).uppercase(),
                    onClick = {
                        with(viewModel) {
                            // The arguments are passed as email, SMS, post, third party, the same
                            // order the view path uses.
                            savePreferences(
                                requireContext(),
                                draftPrefs.email.isChecked(),
                                draftPrefs.sms.isChecked(),
                                draftPrefs.post.isChecked(),
                                draftPrefs.thirdParty.isChecked(),
                            )
                        }
                    },
                    enabled = viewModel.hasUnsavedChanges(),
                )
            }
        }
    }
}
