/*
 * Screen for adding a new customer address or editing an existing one; the form lives in
 * binding.addressForm and saving goes through AddAddressPresenter. Navigation args supply the
 * mode, the address to edit and the list of existing addresses, while currentAddress picks add or
 * edit for the title, the analytics and the save handler. Saving validates the form, builds a
 * CustomerAddress and passes it to presenter.add or presenter.update. The AddAddressView callbacks
 * show loading and errors and close the screen with the saved address id. A map pick from
 * FindAddressActivity fills the form and stores selectedLatLng, which is copied onto the address
 * when it is saved.
 */
package com.lanvetro.app.home.profile.addressbook.views

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.databinding.AddNewAddressBinding
import app.checkout2.AppBarScrollHelper
import app.checkout2.ContextHelper
import app.checkout2.ViewUtils
import app.checkout2.BrandUtils.runIfAllNonNull
import app.ui.fragment.AttachAwareFragment
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.checkout.address.FindAddressActivity
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.profile.ProfileSectionHolderActivity
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.mobile.service.retro.model.CustomerAddress
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.google.android.gms.maps.model.LatLng
import com.poqstudio.app.platform.lanvetro.R
import dd.AddressRepository
import dialogs.DialogHelper
import addressbook.AddAddressFragmentArgs
import addressbook.AddAddressPresenter
import addressbook.AddAddressView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class AddAddressFragment : AttachAwareFragment(), AddAddressView {

    private lateinit var binding: AddNewAddressBinding
    private val disposables = CompositeDisposable()
    /**
     * Set only by a parsed map result in onActivityResult and read at save time; it stays null
     * when no map pick happened.
     */
    private var selectedLatLng: LatLng? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AddNewAddressBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The form's and fragment's subscriptions are cleared here rather than in onDestroyView, so
     * in-flight save calls can still finish after the view is torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.addressForm.clearDisposables()
        disposables.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the presenter as soon as the view is gone.
        presenter.detach()
    }

    override fun onResume() {
        super.onResume()

        val title: String
        // With no address passed in, the screen is in add mode; the screen name also depends on
        // where the user came from, for example DELIVERY_FRAGMENT leads to
        // CHECKOUT_ADDRESS_BOOK_ADD.
        if (currentAddress == null) {
            title = getString(R.string.section_header_address_book_add_new)
            context?.let {
                Analytics.getInstance(it.applicationContext).logEvent("Add address to Address book")
            }
            when (Analytics.getCurrentScreen()) {
                ScreenValue.DELIVERY_FRAGMENT -> Analytics.trackScreen(ScreenValue.CHECKOUT_ADDRESS_BOOK_ADD.screenName)
                ScreenValue.CHECKOUT_PAYMENT -> Analytics.trackScreen(ScreenValue.CHECKOUT_PAYMENT_ADDRESS_BOOK_ADD.screenName)
                else -> Analytics.trackScreen(ScreenValue.ADDRESS_BOOK_ADD.screenName)
            }
        } else {
            title = getString(R.string.section_header_address_book_edit)
            context?.let {
                Analytics.getInstance(it.applicationContext).logEvent("Update address in Address book")
            }
            when (Analytics.getCurrentScreen()) {
                ScreenValue.DELIVERY_FRAGMENT -> Analytics.trackScreen(ScreenValue.CHECKOUT_ADDRESS_BOOK_EDIT.screenName)
                ScreenValue.CHECKOUT_PAYMENT -> Analytics.trackScreen(ScreenValue.CHECKOUT_PAYMENT_ADDRESS_BOOK_EDIT.screenName)
                else -> Analytics.trackScreen(ScreenValue.ADDRESS_BOOK_EDIT.screenName)
            }
        }
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(title)
    }

    /**
     * Read lazily from the fragment arguments on first access.
     */
    val navArgs: AddAddressFragmentArgs by navArgs()

    private fun getCustomerAddresses(): List<CustomerAddress> {
        // Unchecked cast; any value that is not a List gives an empty list, which later makes a
        // new address preferred.
        return (navArgs.customerAddresses as? List<CustomerAddress>) ?: mutableListOf()
    }

    private val mode: Int get() = navArgs.mode
    private var currentAddress: CustomerAddress? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? HomeActivity)?.run {
            setupToolbar(view.findViewById(R.id.toolbar))
        }
        (activity as? ProfileSectionHolderActivity)?.run {
            setToolbar(view.findViewById(R.id.toolbar))
        }

        // Stays null when the argument is absent or is not a CustomerAddress.
        currentAddress = navArgs.address as? CustomerAddress
        bindAddress()
        setupSaveButton(getCustomerAddresses())
        // Save is enabled only when both flags are true.
        binding.addressForm.onAddressChanged = { isGpsAvailable, isManualAvailable ->
            binding.saveButton.isEnabled = isGpsAvailable && isManualAvailable
        }
        // Sends the selected country code and the visible country text to the map screen.
        binding.addressForm.onStartMapActivity = {
            val intent = Intent(activity, FindAddressActivity::class.java)
            intent.putExtra("com.lanvetro.app.checkout.address.FindAddressActivity.COUNTRY_CODE", binding.addressForm.selectedCountryCode)
            intent.putExtra(
                    "COUNTRY_SELECTED_EXTRA",
                    binding.addressForm.binding.countryInputEditText.text.toString()
            )
            this.startActivityForResult(intent, 1)
        }

        AppBarScrollHelper.attach(binding.scrollView, binding.appBar.appBar)
    }
    private fun bindAddress() {
        // mode 1: editing an existing address
        if (mode == 1 && currentAddress != null) {
            // The form is only populated when both the mode and the address agree on editing.
            binding.addressForm.populateFromCustomerAddress(currentAddress ?: return)
        }
        // Runs after any population, in every mode.
        binding.addressForm.prefillNames()
    }

    private fun setupSaveButton(customerAddresses: List<CustomerAddress>) {
        binding.saveButton.setOnClickListener { view ->
            val currentFocus = ContextHelper.asActivity(view.context).currentFocus
            if (currentFocus != null) ViewUtils.hideKeyboard(view.context, currentFocus)
            // On failed validation nothing is saved; the form shows the errors itself.
            if (binding.addressForm.validateFields(shouldShowError = true)) {
                val settings = context?.let { SettingsRepo(it) }
                // Defaults to false when there is no context or no store.
                val isMena = settings?.getStore()?.isMENA() ?: false
                if (currentAddress != null) {
                    // buildAddressFromForm also assigns currentAddress itself, so both writes hold
                    // the same object.
                    currentAddress = buildAddressFromForm()
                    // The MENA postcode step is applied after building, in both the update and add
                    // paths.
                    currentAddress?.addPostcodeForMena(isMena)
                    presenter.update(context, currentAddress)
                } else {
                    // The first address becomes preferred: an empty list gives true, while one or
                    // more existing addresses give false.
                    val newAddress = binding.addressForm.buildCustomerAddress(/* preferred = */ customerAddresses.isEmpty())
                    // Coordinates are stored as Double strings, for example 51.5 becomes "51.5".
                    selectedLatLng?.run {
                        newAddress.c_lat = latitude.toString()
                        newAddress.c_lng = longitude.toString()
                    }
                    newAddress.addPostcodeForMena(isMena)
                    presenter.add(
                            /* context = */ context,
                            /* customerAddress = */ newAddress,
                            /* customerAddresses = */ customerAddresses
                    )
                }
            }
        }
    }

    private fun onSaveSuccess(address: CustomerAddress) {
        finishWithResult(address.address_id)
    }

    /**
     * Retries by saving through AddressRepository. The throwable is not used, and a failed retry
     * is logged by doOnError and then swallowed, so the screen stays open.
     */
    private fun onSaveError(address: CustomerAddress, throwable: Throwable) {
        disposables.add(AddressRepository.getInstance().saveAddress(address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { logError(it) }
                .subscribe({ onRetrySaveSuccess(address) }, { })
        )
    }

    /**
     * Finishes with the id of the submitted address, not a refetched one.
     */
    private fun onRetrySaveSuccess(address: CustomerAddress) {
        finishWithResult(address.address_id)
    }

    private fun logError(throwable: Throwable?) {
        Timber.e(throwable)
    }

    /**
     * The result intent is only delivered outside HomeActivity; inside it, the nav back stack is
     * popped and the intent goes unused.
     */
    private fun finishWithResult(addressId: String?) {

        val intent = Intent()
        intent.putExtra("AddressBookFragment_address_selected_id", addressId)
        val activity: Activity? = activity
        if (activity is HomeActivity) {
            findNavController().popBackStack()
        } else {
            // Sets RESULT_OK with the id under "AddressBookFragment_address_selected_id", then
            // finishes the host activity.
            getActivity()?.setResult(Activity.RESULT_OK, intent)
            getActivity()?.finish()
        }
    }

    /**
     * Rebuilds the address field by field from the form, carrying over the edited address's id and
     * preferred flag, which is false when there is none.
     */
    private fun buildAddressFromForm(): CustomerAddress {
        val address = binding.addressForm
                .buildCustomerAddress(currentAddress?.preferred ?: false)
        val formedAddress = CustomerAddress()
        // The id comes from the address being edited, not from the form-built object.
        formedAddress.address_id = currentAddress?.address_id ?: ""
        formedAddress.country_code = address.country_code
        formedAddress.address1 = address.address1
        formedAddress.address2 = address.address2
        formedAddress.first_name = address.first_name
        formedAddress.last_name = address.last_name
        formedAddress.postal_code = address.postal_code
        formedAddress.c_what3words = address.c_what3words
        formedAddress.city = address.city
        formedAddress.preferred = address.preferred
        formedAddress.phone = address.phone
        formedAddress.c_county = address.c_county
        formedAddress.c_region = address.c_region
        formedAddress.state_code = address.state_code
        // Coordinates are overwritten only when a map pick happened; otherwise they keep the
        // values of a fresh CustomerAddress.
        selectedLatLng?.run { formedAddress.c_lat = latitude.toString() }
        selectedLatLng?.run { formedAddress.c_lng = longitude.toString() }
        currentAddress = formedAddress

        return formedAddress
    }

    override fun showZeroState() {
        binding.zeroStateView.showLoading()
    }

    override fun hideZeroState() {
        binding.zeroStateView.hide()
    }

    override fun showError(throwable: Throwable, onRetry: Runnable) {
        // Hides the loader first so the snackbar is not shown over it.
        hideZeroState()
        val viewParent = requireView()
        val view = ContextHelper.getActivityFromView(viewParent)
                .findViewById<View>(android.R.id.content)
        // The snackbar is attached to the activity's content view, and its action runs onRetry.
        DialogHelper.showErrorSnackbar(view, throwable, -1) { onRetry.run() }
    }

    override fun onAddressSubmitted(address: CustomerAddress) {
        // mode 1: editing an existing address
        if (mode == 1) {
            // When editing, the address is reloaded by id; success finishes with the fetched
            // address's id, and failure falls back to onSaveError with the submitted address.
            disposables.add(AddressRepository.getInstance().getAddress(address.address_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ savedAddress -> onSaveSuccess(savedAddress) },
                            { error -> onSaveError(address, error) }))
        } else {
            // In any other mode the screen closes right away with the submitted id.
            finishWithResult(address.address_id)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for request code 1 are handled.
        if (resultCode != Activity.RESULT_OK || requestCode != 1) return
        val address = data?.extras?.get("com.lanvetro.app.checkout.address.FindAddressActivity.ADDRESS") as OrderAddress
        binding.addressForm.populateChosenAddress(address)
        // Coordinates are parsed to doubles; a parse failure is logged and leaves selectedLatLng
        // unchanged.
        runIfAllNonNull(address.c_lat, address.c_lng) { lat, lng ->
            try {
                selectedLatLng = LatLng(lat.toDouble(), lng.toDouble())
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * Created when the fragment is constructed, with this fragment as its view; it is only used
     * from lifecycle callbacks and click handlers, which run after construction.
     */
    private val presenter = AddAddressPresenter(this)
}
