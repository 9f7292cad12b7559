/*
 * Binds the settings layout to AppSettingsViewModel, copies the view model's store, currency,
 * video autoplay and language values into their rows, and makes each of those rows a tap-to-pick
 * popup whose chosen index goes back to the view model. A true geolocationEvent makes it request
 * the location permission, passing this fragment along; onFlagChanged forwards the outcome to the
 * view model. Each saveEvent result shows a toast.
 */
package com.lanvetro.app.home.profile.appsettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.checkout2.FlagListener
import app.core.RepoFactory
import app.databinding.AppSettingsBinding
import app.databinding.AppSettingsBinding2
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.utils.PopupHelper
import com.lanvetro.app.utils.requestLocationPermission
import com.poqstudio.app.platform.lanvetro.R

/** The app settings screen of the profile tab. */
class AppSettingsFragment : Fragment(), FlagListener {

    private lateinit var binding: AppSettingsBinding
    private lateinit var viewModel: AppSettingsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_app_settings, container, false)
        // Scoped to this fragment and built by the factory from
        // RepoFactory.createAccountSyncSource.
        viewModel = ViewModelProvider(this, RepoFactory.createAccountSyncSource(requireContext()))
            .get(AppSettingsViewModel::class.java)
        binding.setViewModel(viewModel)
        // Lets the layout's bindings to LiveData update while the view's lifecycle is active.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? HomeActivity)?.setupToolbar(binding.appBar.toolbar)
        // Only content of true starts the permission request; null or false does nothing.
        viewModel.geolocationEvent.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() == true) requestLocationPermission(requireActivity(), this)
        }
        binding.executePendingBindings()
        // store, currency, video autoplay and language rows: each opens a list to pick from
        viewModel.storeName.observe(viewLifecycleOwner) { binding.passwordInput.setText(it) }
        viewModel.currency.observe(viewLifecycleOwner) { binding.nameInput.setText(it) }
        viewModel.videoAutoPlay.observe(viewLifecycleOwner) { binding.confirmInput.setText(it.stringId) }
        // The language code is shown in its own language, e.g. "fr" becomes "français".
        viewModel.language.observe(viewLifecycleOwner) {
            (binding as AppSettingsBinding2).languageLabel.text = java.util.Locale(it).getDisplayLanguage(java.util.Locale(it))
        }
        // The choices lambda runs on every tap, so the popup lists what the view model returns at
        // that moment, and the index picked refers to that same order.
        pick(binding.passwordInput, { viewModel.getStoreNames() }, viewModel::onStoreSelected)
        pick(binding.nameInput, { viewModel.getCurrencies() }, viewModel::onCurrencySelected)
        // The index picked is a position in VideoAutoPlayOption.values().
        pick(binding.confirmInput, { VideoAutoPlayOption.values().map { getString(it.stringId) } }, viewModel::onVideoAutoPlaySelected)
        pick((binding as AppSettingsBinding2).languageLabel, { viewModel.getLanguages().map { java.util.Locale(it).getDisplayLanguage(java.util.Locale(it)) } }, viewModel::onLanguageSelected)
        // Null content is skipped; true shows the saved message, false the generic error.
        viewModel.saveEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { saved ->
                Toast.makeText(
                    requireContext(),
                    if (saved) R.string.profile_details_saved else R.string.Somethingwent_wrong_Please_try_again_later,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /** A tap on the row shows its choices; the index picked goes to onPicked. */
    private fun pick(row: TextView, choices: () -> List<String>, onPicked: (Int) -> Unit) {
        // Not focusable, so a tap goes straight to the click listener instead of taking focus.
        row.isFocusable = false
        // The row's current text is passed to the popup with the choices.
        row.setOnClickListener { PopupHelper.showPopup(requireContext(), choices(), row, row.text, onSelected = onPicked) }
    }

    /** Called with true when the location permission or its rationale was refused. */
    override fun onFlagChanged(flagUpdated: Boolean) {
        // Before onCreateView neither binding nor viewModel is set, so the result is dropped.
        if (!this::binding.isInitialized) return
        // The flag means refused, so it is inverted into granted.
        viewModel.onGeolocationResult(!flagUpdated)
        // On refusal the switch is turned back off.
        if (flagUpdated) binding.switchOne.isChecked = false
    }
}
