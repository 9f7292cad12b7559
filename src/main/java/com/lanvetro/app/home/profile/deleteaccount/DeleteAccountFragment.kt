/*
 * Shows a screen for closing or deleting the user's account, gated by re-entering the password.
 * The view model's state LiveData drives the screen: handleState renders the close or delete
 * variant, shows a field error, or passes the deletion flag back to the view model. The confirm
 * button turns on once the input has six characters. On tap, the input is checked against the
 * password in SecurePrefs before confirmDeletion is called. onViewCreated must create the view
 * model before observing it, because every handler reads viewModel.
 */
package com.lanvetro.app.home.profile.deleteaccount

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import app.checkout2.AppBarScrollHelper
import app.checkout2.BrandUtils
import app.checkout2.Resource
import app.core.BrandConfig
import app.core.RepoFactory
import app.databinding.FragmentDeleteAccountBinding
import app.deleteaccount.DeleteAccountViewModel
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.utils.setBoxStrokeColorSelector
import com.poqstudio.app.platform.lanvetro.R
import dialogs.DialogHelper

/**
 * The flag from viewModel.getDeleteConfirmed() selects the variant: true gives the delete texts,
 * false gives the close texts.
 */
class DeleteAccountFragment : Fragment() {
    /**
     * Cached root view, so the binding is inflated only once per fragment instance even if
     * onCreateView runs again.
     */
    internal var rootView: View? = null

    /**
     * Assigned in onViewCreated; the back callback, listeners and state handlers all read it, so
     * none of them may run before that.
     */
    lateinit var viewModel: DeleteAccountViewModel

    /**
     * Back handling: if the pending state content is SHOW_DELETE, the view model is asked for the
     * close dialog instead of leaving. Any other value, including null or already-handled content,
     * navigates up.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            when (viewModel.state.value?.getContentIfNotHandled()) {
                State.SHOW_DELETE -> {
                    viewModel.showCloseDialog()
                }
                else -> findNavController().navigateUp()
            }
        }
    }

    lateinit var binding: FragmentDeleteAccountBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        if (rootView == null) {
            // attachToParent is false because the fragment manager adds the returned view to the
            // container itself.
            binding = FragmentDeleteAccountBinding.inflate(inflater, container, false)
            binding.lifecycleOwner = this
            rootView = binding.root
        }

        return rootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and is
        // not registered twice when the cached view is reused.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )
        // The factory from RepoFactory is what builds DeleteAccountViewModel; ViewModelProvider
        // returns the same instance for this fragment across configuration changes.
        val viewModelFactory = RepoFactory.createAddressSource(requireContext())
        activity?.let {
            viewModel =
                ViewModelProvider(this, viewModelFactory).get(DeleteAccountViewModel::class.java)
            binding.zeroStateView.hide()
        }
        binding.zeroStateView.hide()
        observeViewModel()
        // The observer is registered first, so any state change triggered here is delivered to
        // handleState.
        viewModel.showCloseDialog()

        // The helper text hard-codes "6" to match the minimum length checked by the TextWatcher
        // below.
        if (BrandUtils.isLanvetro().not()) {
            binding.textInputLayout.helperText =
                String.format(getString(R.string.at_lease_x_characters_long), "6")
        }
        binding.deleteButton.setOnClickListener(::onContinueClicked)
        // beforeTextChanged disables the button and the two later callbacks re-enable it by
        // length. For example, typing the fifth character leaves it disabled (5 < 6), and the
        // sixth enables it.
        binding.textInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                binding.confirmButton.isEnabled = binding.textInput.text?.length!! >= 6
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                binding.confirmButton.isEnabled = false
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.confirmButton.isEnabled = binding.textInput.text?.length!! >= 6
            }
        })
        binding.confirmButton.setOnClickListener(::onDeleteClicked)

        AppBarScrollHelper.attach(binding.scrollView, binding.toolbarBinding.appBar)
    }

    /**
     * The delete button does not delete anything; it only forwards to onPrivacyPolicyClicked.
     */
    private fun onContinueClicked(view: View) {
        viewModel.onPrivacyPolicyClicked()
    }

    /**
     * An empty input never matches, even if the stored password is empty. A mismatch shows an
     * error dialog, and nothing happens while the fragment is detached from a context.
     */
    private fun onDeleteClicked(view: View) {
        val password = binding.textInput.editableText.toString()
        context?.let {
            if (password.isNotEmpty() && password == SecurePrefs.getInstance(it).password) {
                viewModel.confirmDeletion(viewModel.getDeleteConfirmed())
            } else {
                DialogHelper.showMessage(
                    requireContext(),
                    getString(R.string.account_deletion_password_error_title),
                    getString(R.string.account_deletion_password_error_body)
                )
            }
        }
    }

    /**
     * Called when the state is SHOW_COMPLETED; it forwards the delete/close flag to
     * updateAnalyticsConsent.
     */
    internal fun setProgressVisible(profileClose: Boolean) {
        viewModel.updateAnalyticsConsent(profileClose)
    }

    /**
     * A null message switches the stroke to the valid selector and clears the error; a non-null
     * message switches to the error selector and shows it.
     */
    private fun showPasswordError(errorMessage: String?) {
        if (errorMessage == null) {
            setBoxStrokeColorSelector(binding.textInputLayout, R.color.selector_validation_edit_text_stroke_valid)
        } else {
            setBoxStrokeColorSelector(binding.textInputLayout, R.color.selector_validation_edit_text_stroke_error)
        }
        binding.textInputLayout.error = errorMessage
    }

    /**
     * Each text on screen is picked per variant. The delete variant hides the tappable title; the
     * close variant shows it.
     */
    private fun populateContent(profileClose: Boolean) {
        Analytics.trackScreen(if (profileClose) ScreenValue.DELETE_ACCOUNT else ScreenValue.CLOSE_ACCOUNT)
        populateTitle(getString(if (profileClose) R.string.account_deletion_delete_header else R.string.account_deletion_confirm_closure_title))
        binding.messageLabel.text = String.format(
            getString(if (profileClose) R.string.account_deletion_delete_body else R.string.account_deletion_confirm_closure_body),
            getString(R.string.app_name)
        )
        binding.confirmButton.text =
            getString(if (profileClose) R.string.account_deletion_delete_button else R.string.account_deletion_confirm_closure_button)
        if (profileClose) {
            binding.titleLabel.visibility = View.GONE
        } else {
            // The span is built only while the label is empty, so repeated SHOW_CLOSE states do
            // not rebuild it.
            if (binding.titleLabel.text.isNullOrEmpty()) {
                val spannableString = SpannableString(getString(R.string.account_deletion_confirm_deletion) + " " + getString(R.string.account_deletion_profile_tap))
                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        viewModel.showDeleteDialog()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                    }
                }
                // This is the prefix length, including the joining space. For example, if the
                // first string is "Abc", the length is 4 and the three spans below cover index 4
                // to the end, which is only the profile-tap text.
                val text =
                    spannableString.subSequence(0, getString(R.string.account_deletion_confirm_deletion).length + 1)
                spannableString.setSpan(
                    clickableSpan,
                    text.length,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.bottomNavigationSelected
                        )
                    ),
                    text.length,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    text.length,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val titleLabel = binding.titleLabel
                titleLabel.text = spannableString
                // Without LinkMovementMethod, taps on the ClickableSpan would not reach onClick.
                titleLabel.movementMethod = LinkMovementMethod.getInstance()
            }
            binding.titleLabel.visibility = View.VISIBLE
        }
    }

    /**
     * Hooks the fragment's toolbar to the host activity and the NavController, using BrandConfig's
     * nav item ids as top-level destinations.
     */
    private fun populateTitle(title: String) {
        (activity as? HomeActivity)?.apply {
            setupToolbar(this@DeleteAccountFragment.binding.toolbarBinding.toolbar)
        }

        binding.toolbarBinding.toolbar.setupWithNavController(
            findNavController(),
            AppBarConfiguration(BrandConfig.getNavItemIds())
        )
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(title)
        // This is set last so that it replaces the navigation icon chosen by
        // setupWithNavController.
        binding.toolbarBinding.toolbar.setNavigationIcon(R.drawable.ic_back)
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.state.observe(viewLifecycleOwner, { handleState(it) })
    }

    private fun handleState(content: Resource<State>) {
        // The data can be null, which falls into the else branch and leaves the screen unchanged.
        val state = content.data
        when(state) {
            State.SHOW_CLOSE -> {
                // SHOW_CLOSE and SHOW_DELETE render the same way. The variant depends only on
                // viewModel.getDeleteConfirmed().
                populateContent(viewModel.getDeleteConfirmed())
            }
            State.SHOW_ERROR -> {
                // Any error state shows the same required-field message on the password box.
                val errorMessage = getString(R.string.field_is_required)
                showPasswordError(errorMessage)
            }
            State.SHOW_COMPLETED -> {
                setProgressVisible(viewModel.getDeleteConfirmed())
            }
            State.SHOW_DELETE -> {
                populateContent(viewModel.getDeleteConfirmed())
            }
            else -> {
            }
        }
    }
}
