/*
 * Shows the signed-in customer's saved addresses in a list where the user can pick one, mark one
 * as preferred, delete, edit or add an address. onCreateView reads the navigation arguments,
 * builds the adapter and its action listener, and calls loadAddresses, which asks the presenter to
 * load the customer. The presenter answers through the CustomerCallback methods showLoading,
 * hideLoading, onCustomerLoaded and onError. Rx subscriptions made by the listener are held in a
 * CompositeDisposable that is created in onCreateView and disposed in onDestroyView. Picking an
 * address ends the host activity with the address id as its result, while adding and editing
 * navigate to the address form through the navigation controller.
 */
package com.lanvetro.app.home.profile.addressbook

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.address.AddressAdapter
import app.address.AddressBookDirections
import app.address.AddressBookFragmentArgs
import app.address.AddressBookPresenter
import app.address.CustomerCallback
import app.checkout2.AppBarScrollHelper
import app.checkout2.BrandUtils
import app.checkout2.PhoneNumbers
import app.core.AppPreferences
import app.databinding.AddressBookBinding
import app.ui.fragment.AttachAwareFragment
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.profile.ProfileSectionHolderActivity
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import api.BoopiFacadeProvider
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.CustomerAddress
import com.forter.mobile.fortersdk.models.NavigationType
import com.poqstudio.app.platform.lanvetro.R
import dd.AddressRepository
import tracking.AnalyticsTracker
import dialog.AlertDialogBuilder
import java.util.Locale
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AddressBookFragment : AttachAwareFragment(), CustomerCallback {

    /**
     * Assigned in onCreateView, so every callback that touches the views must run after that.
     */
    lateinit var binding: AddressBookBinding
    /**
     * The fragment is passed to the presenter as its CustomerCallback, and the presenter is
     * detached in onDestroyView.
     */
    private val presenter: AddressBookPresenter = AddressBookPresenter(this)
    /**
     * Read from the navigation arguments and handed to the adapter. A value of 2 makes onResume
     * open the address form once.
     */
    private var mode: Int = 0
    private val modeExtraKey = "com.lanvetro.app.home.profile.addressbook.EXTRA_MODE"
    private var adapter: AddressAdapter? = null
    /**
     * A new instance is created on every onCreateView, and the listener's non-null assertions
     * depend on that having happened.
     */
    private var compositeDisposable: CompositeDisposable? = null
    private var preferredId: String? = null

    companion object {}

    override fun showLoading() {
        binding.addressBookZeroStateView.showLoading()
    }

    /**
     * Also stops the swipe-refresh spinner, so both the first load and a pull-to-refresh end here.
     */
    override fun hideLoading() {
        binding.addressBookZeroStateView.hide()
        binding.swipeRefresh.isRefreshing = false
    }

    /**
     * Only clears the loading state. No error message is shown to the user.
     */
    override fun onError(error: Throwable) {
        hideLoading()
    }

    /**
     * The add-new layout is hidden first and shown again only when an address list exists. In that
     * case each address's phone is rewritten in place through formatPhone, and then the ordered
     * list goes to the adapter. The add button, which loadAddresses disabled, is enabled again,
     * and its click passes the customer's unfiltered address list to the form.
     */
    override fun onCustomerLoaded(customer: Customer) {
        binding.addNewLayout.visibility = View.GONE
        hideLoading()
        if (customer.addresses != null) {
            customer.addresses!!.forEach {
                it.phone = formatPhone(it.phone)
            }
            adapter!!.setAddresses(customer.getAddressesOrdered())
            binding.addNewLayout.visibility = View.VISIBLE
            binding.addNewAddressButton.isEnabled = true
            binding.addNewAddressButton.setOnClickListener {
                showLoadingAndNavigate(
                    address = null,
                    selectedMode = 1,
                    unfilteredAddressesList = customer.getUnfilteredAddresses(),

                    )
            }
        } else {
            if (customer.addresses != null && customer.addresses!!.size >= 1) {
                return
            }
            // When the customer has no address list, the zero-state view offers an add action. One
            // brand gets a static image at 40 dp, and the others get an animation with 24 dp
            // sizes.
            binding.addressBookZeroStateView.showError(
                message = getString(R.string.Youdon_t_have_any_saved_addresses_yet_nAdd_one_below_for_a_faster_checkout),
                actionText = getString(R.string.add_new_address),
                animation = if (BrandUtils.isLanvetro()) null else R.raw.lottie_anim_empty_address_book,
                image = if (BrandUtils.isLanvetro()) R.drawable.ic_address_empty else null,
                imageWidthDp = if (BrandUtils.isLanvetro()) 40 else 24,
                imageHeightDp = if (BrandUtils.isLanvetro()) 40 else 24,
                backgroundColor = resources.getColor(R.color.emptyScreenBackground),
                action = {
                    showLoadingAndNavigate(
                        address = null,
                        selectedMode = 1,
                        unfilteredAddressesList = customer.getUnfilteredAddresses(),

                        )
                }
            )
        }
    }

    /**
     * The order of steps matters here. The disposable must exist before the listener can use it,
     * and mode and preferredId must be read before the adapter, which takes both, is built.
     * showLoading runs before the first load.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        compositeDisposable = CompositeDisposable()
        AnalyticsTracker.trackNavigation(
            NavigationType.ACCOUNT,
            AddressBookFragment::class.java.simpleName
        )
        binding = AddressBookBinding.inflate(layoutInflater, container, false)
        AddressBookBinding.bind(binding.root)
        this.mode = AddressBookFragmentArgs.fromBundle(requireArguments()).mode
        this.preferredId = AddressBookFragmentArgs.fromBundle(requireArguments()).preferredId

        binding.recycler.layoutManager = LinearLayoutManager(activity)
        adapter = AddressAdapter(mode, object : AddressAdapter.AddressActionListener {
            override fun onAddressChosen(address: CustomerAddress?) {
                // Fetches the chosen address by id on the io scheduler, delivers the result on the
                // main thread, and then finishes the activity with the fetched address's id.
                compositeDisposable!!.add(
                    AddressRepository.getInstance().getAddress(address!!.address_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { adr: CustomerAddress ->
                                finishWithAddressId(adr.address_id)
                            },
                            { e: Throwable ->
                                // If the address cannot be fetched, run the repository call and still return its id
                                compositeDisposable!!.add(
                                    AddressRepository
                                        .getInstance().deleteAddress(address)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                            { finishWithAddressId(address.address_id) },
                                            { }
                                        )
                                )
                            }
                        )
                )
            }

            // Sets the address's preferred flag locally before the update is sent with the stored
            // customer id. On success the list is reloaded without a forced refresh, and a failure
            // goes to onError.
            override fun onPreferredChanged(address: CustomerAddress?, isPreferred: Boolean) {
                showLoading()
                address!!.preferred = isPreferred
                compositeDisposable!!.add(
                    BoopiFacadeProvider.getFacade(requireContext()).updateCustomerAddress(
                        AppPreferences.getInstance(context!!).customerId!!,
                        address.address_id,
                        address
                    )
                        .subscribe(
                            { loadAddresses(false) },
                            { throwable -> onError(throwable) }
                        )
                )
            }

            override fun onAddressSelected(address: CustomerAddress?) {
                // The dialog is built only while the activity exists and is not finishing. A
                // non-preferred address gets a confirmation dialog whose delete button calls
                // presenter.deleteAddress. A preferred address gets only a warning message with no
                // delete button.
                if (activity != null && activity?.isFinishing != true) {
                    val dialog = AlertDialogBuilder(requireActivity())
                        .setTitle(R.string.delete_address) as AlertDialogBuilder
                    if (!address!!.preferred) {
                        dialog.setMessage(R.string.delete_address_confirmation_message)
                            .setPositiveButton(R.string.delete) { di: DialogInterface, which: Int ->
                                presenter.deleteAddress(context, address)
                                di.dismiss()
                            }
                            .setNegativeButton(R.string.cancel, null)

                    } else {
                        dialog.setMessage(R.string.default_address_being_deleted_warning)
                    }
                    dialog.show()
                }
            }

            override fun onAddressEdit(address: CustomerAddress?) {
                // Passes an empty list. navigateWithAddress sends mode 1 anyway, because the
                // address is non-null.
                showLoadingAndNavigate(address, 1, ArrayList<CustomerAddress>())
            }
        }, preferredId)

        binding.recycler.adapter = adapter
        // Pull-to-refresh loads with refresh set to true, whereas the first load in this method
        // uses false.
        binding.swipeRefresh.setOnRefreshListener {
            loadAddresses(true)
        }

        showLoading()
        loadAddresses(false)
        return binding.root
    }

    /**
     * Detaches the presenter and disposes every subscription the adapter listener added for this
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
        compositeDisposable!!.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Mode 2 opens the address form once, then the mode falls back to 0
        if (mode == 2) {
            showLoadingAndNavigate(null, 2, ArrayList<CustomerAddress>())
            // Without this reset, the form would open again on every later onResume.
            resetMode()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        // The toolbar is handed to whichever of the two host activity types is present. For the
        // Lanvetro brand, the title is also upper-cased with Locale.ROOT.
        if (activity is HomeActivity) {
            (activity as HomeActivity?)!!.setupToolbar(toolbar)
        }
        if (activity is ProfileSectionHolderActivity) {
            (activity as ProfileSectionHolderActivity?)!!.setToolbar(toolbar)
        }
        if (BrandUtils.isLanvetro()) toolbar.setTitle(getString(R.string.profile_btn_address_book).uppercase(Locale.ROOT))

        // The screen name is chosen from the screen recorded as current before this one. For
        // example, arriving from DELIVERY_FRAGMENT records DELIVERY_ADDRESS_BOOK, and any other
        // screen records ADDRESS_BOOK.
        when (Analytics.getCurrentScreen()) {
            ScreenValue.DELIVERY_FRAGMENT -> Analytics.trackScreen(ScreenValue.DELIVERY_ADDRESS_BOOK.screenName)
            ScreenValue.CHECKOUT_PAYMENT -> Analytics.trackScreen(ScreenValue.CHECKOUT_PAYMENT_ADDRESS_BOOK.screenName)
            else -> Analytics.trackScreen(ScreenValue.ADDRESS_BOOK.screenName)
        }

        AppBarScrollHelper.attach(binding.recycler, binding.appBar.appBar)
    }


    fun loadAddresses(refresh: Boolean) {
        // The add button stays disabled until onCustomerLoaded enables it again, which keeps it
        // from being clicked during a load. The refresh flag is passed straight to the presenter.
        binding.addNewAddressButton.isEnabled = false
        presenter.loadCustomer(context, refresh)
    }

    private fun resetMode() {
        mode = 0
        // The new mode is also written into the arguments bundle under "mode", not only into the
        // field.
        val args: Bundle = arguments!!
        args.putInt("mode", mode)
        arguments = args
    }

    private fun finishWithAddressId(addressId: String?) {
        // Sets RESULT_OK with the id, which may be null, under the extra key and then closes the
        // host activity.
        val data = Intent()
        data.putExtra("AddressBookFragment_address_selected_id", addressId)
        requireActivity().setResult(Activity.RESULT_OK, data)
        requireActivity().finish()
    }

    // Phone numbers of MENA stores are reformatted according to the layout direction
    private fun formatPhone(phone: String?): String? {
        // The store is looked up on every call, which means once per address. For MENA stores, an
        // RTL layout uses normalizeTrailingPlus and an LTR layout uses normalizeToPlusPrefix, and
        // a null result becomes an empty string. Other stores get the phone unchanged, including
        // null.
        return if (SettingsRepo(requireContext()).getStore().isMENA()) {
            return if (requireContext().resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                PhoneNumbers.normalizeTrailingPlus(phone) ?: ""
            } else {
                PhoneNumbers.normalizeToPlusPrefix(phone) ?: ""
            }
        } else phone
    }

    /**
     * The mode argument is forced to 1 whenever an address is given. For example, an edit
     * (address, 1) sends 1, an add (null, 1) sends 1, and the onResume case (null, 2) sends 2. A
     * null list becomes an empty list.
     */
    private fun navigateWithAddress(
        address: CustomerAddress?,
        selectedMode: Int,
        unfilteredAddressesList: ArrayList<CustomerAddress>?
    ) {
        hideLoading()
        NavHostFragment.findNavController(this).navigate(
            AddressBookDirections.actionToAddressBook(
                if (address != null) 1 else selectedMode,
                address,
                unfilteredAddressesList ?: ArrayList()
            )
        )
    }

    /**
     * Every add, edit and mode-2 navigation in this fragment goes through here.
     */
    private fun showLoadingAndNavigate(
        address: CustomerAddress?,
        selectedMode: Int,
        unfilteredAddressesList: ArrayList<CustomerAddress>?
    ) {
        showLoading()
        navigateWithAddress(address, selectedMode, unfilteredAddressesList)
    }

}
