/*
 * Lets the signed-in customer change their password, with StartupViewModel doing the checks and
 * the update. Its error LiveData fill the input layouts. Two field watchers are combined into the
 * save button's enabled state. Save shows the loading view and sends the customer id with the
 * current and new passwords. Any new startup state hides the loading view. PASSWORD_UPDATE_SUCCESS
 * sets the password-updated flag that ProfileViewModel reads, then goes back.
 */
package com.lanvetro.app.home.profile.password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.core.AppPreferences
import app.core.RepoFactory
import app.databinding.FragmentProfilePasswordBinding
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.startup.StartupState
import com.lanvetro.app.startup.StartupViewModel
import com.lanvetro.app.views.FloatingFooterButtonView
import com.poqstudio.app.platform.lanvetro.R
import dialogs.DialogHelper
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Change password (profile menu, navigate_to_password): the current password and the new one twice.
 * Save is enabled once the new password is valid and the two match; on success the menu says so.
 */
class PasswordFragment : Fragment() {

    private lateinit var binding: FragmentProfilePasswordBinding
    private lateinit var viewModel: StartupViewModel
    private lateinit var saveButton: FloatingFooterButtonView
    /**
     * Holds the save-button subscription. It is cleared in onDestroyView so it stops touching the
     * binding once the view is gone.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentProfilePasswordBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so the view model lives as long as the fragment rather than the
        // activity.
        viewModel = ViewModelProvider(this, RepoFactory.createStartupHandler(requireContext())).get(StartupViewModel::class.java)
        saveButton = FloatingFooterButtonView(requireContext())
        saveButton.setButtonText(getString(R.string.layout_change_password))
        saveButton.setOnActionClicked { save() }
        // Stays disabled until the combined field check first emits true.
        saveButton.isEnabled = false
        binding.footer.addView(saveButton)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? HomeActivity)?.setupToolbar(binding.appBar.toolbar)
        viewModel.newPasswordError.observe(viewLifecycleOwner) { binding.newPasswordInputLayout.error = it }
        viewModel.passwordConfirmError.observe(viewLifecycleOwner) { binding.newPasswordVerifyInputLayout.error = it }
        viewModel.startupState.observe(viewLifecycleOwner) { onStateChanged(it) }
        viewModel.errorEvent.observe(viewLifecycleOwner) { DialogHelper.showError(context, it.throwable, it.retry) }
        // combineLatest emits only after both watchers have emitted at least once. After that,
        // each emission re-evaluates three things: a valid new password, a matching confirmation,
        // and a non-empty current password. The current password is read from its field at that
        // moment rather than watched here.
        disposables.add(Observable.combineLatest(
            viewModel.watchPasswordChange(binding.newPasswordInput, binding.currentPasswordInput),
            viewModel.watchPasswordFields(binding.newPasswordInput, binding.newPasswordVerifyInput)
        ) { newValid, matching -> newValid && matching && binding.currentPasswordInput.text?.isNotEmpty() == true }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { saveButton.isEnabled = it })
    }

    private fun save() {
        // Without a stored customer id nothing happens, and no loading view is shown.
        val customerId = AppPreferences.getInstance(requireContext()).customerId ?: return
        binding.passwordZeroStateView.showLoading()
        viewModel.updatePassword(customerId, binding.currentPasswordInput.text.toString(), binding.newPasswordInput.text.toString())
    }

    private fun onStateChanged(state: StartupState?) {
        // Any state hides the loading view, but only PASSWORD_UPDATE_SUCCESS leaves the screen.
        binding.passwordZeroStateView.hide()
        if (state == StartupState.PASSWORD_UPDATE_SUCCESS) {
            // Set before navigating up so the profile menu can report the change;
            // ProfileViewModel.acknowledgePasswordUpdate resets it.
            AppPreferences.getInstance(requireContext()).isPasswordUpdated = true
            findNavController().navigateUp()
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
