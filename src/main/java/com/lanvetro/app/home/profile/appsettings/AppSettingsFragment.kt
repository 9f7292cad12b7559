package com.lanvetro.app.home.profile.appsettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.checkout2.FlagListener
import app.core.RepoFactory
import app.databinding.AppSettingsBinding
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.utils.requestLocationPermission
import com.poqstudio.app.platform.lanvetro.R

/** The app settings screen of the profile tab. */
class AppSettingsFragment : Fragment(), FlagListener {

    private lateinit var binding: AppSettingsBinding
    private lateinit var viewModel: AppSettingsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_app_settings, container, false)
        viewModel = ViewModelProvider(this, RepoFactory.createAccountSyncSource(requireContext()))
            .get(AppSettingsViewModel::class.java)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? HomeActivity)?.setupToolbar(binding.appBar.toolbar)
        viewModel.geolocationEvent.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() == true) requestLocationPermission(requireActivity(), this)
        }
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

    /** Called with true when the location permission or its rationale was refused. */
    override fun onFlagChanged(flagUpdated: Boolean) {
        if (!this::binding.isInitialized) return
        viewModel.onGeolocationResult(!flagUpdated)
        if (flagUpdated) binding.switchOne.isChecked = false
    }
}
