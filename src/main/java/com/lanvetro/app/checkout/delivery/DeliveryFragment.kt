/*
 * Runs the delivery step of checkout. The customer picks home delivery (an address form or an
 * address overview) or a click-and-collect location through two tabs, chooses a shipping method,
 * applies or removes coupons, and then proceeds to payment or Google Pay. Two fields,
 * selectedAddress and clickCollectLocation, hold the current choice, and every assignment keeps at
 * most one of them non-null. Changes go to DeliveryPresenter, which answers through render with a
 * DeliveryRenderModel state and through the DeliveryView callbacks, while BasketManager's basket
 * stream refreshes the coupons, the chosen method and the footer. The proceed button is recomputed
 * from isProceedEnabled after nearly every such change, and onDestroyView clears the subscriptions
 * and the stored choice.
 */
package com.lanvetro.app.checkout.delivery

import androidx.appcompat.app.AlertDialog
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.checkout.BasketManager
import collect.ClickAndCollectHelper
import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.checkout.CheckoutViewModel
import com.lanvetro.app.checkout.address.FindAddressActivity
import com.lanvetro.app.checkout.clickAndCollect.ui.view.ClickAndCollectActivity
import com.lanvetro.app.checkout.delivery.views.AddressOverviewView
import com.lanvetro.app.checkout.views.OverviewFooter
import com.lanvetro.app.home.profile.ProfileSectionHolderActivity
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.utils.openAppSettings
import com.lanvetro.app.utils.requestLocationPermission
import com.lanvetro.app.utils.setGeolocationConsent
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.CustomerAddress
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.lanvetro.mobile.service.retro.model.ShippingMethod
import com.lanvetro.mobile.service.retro.model.ThriftPlusData
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectAddress
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectLocation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.material.tabs.TabLayout
import com.poqstudio.app.platform.lanvetro.R
import contracts.DeliveryView
import app.core.AppPreferences
import app.core.CountryCache
import app.core.RepoFactory
import app.databinding.FragmentCheckoutDeliveryBinding
import dialogs.DialogHelper
import googlepay.GooglePayHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.CrashLogger
import app.ui.fragment.MvpFragment
import pub.devrel.easypermissions.EasyPermissions
import dd.AddressRepository
import app.checkout2.BrandUtils
import app.checkout2.FlagListener
import app.checkout2.PhoneNumbers
import app.checkout2.Resource
import app.checkout2.ColorNameFormatter.TextFormatter
import app.checkout2.ViewUtils

/**
 * Besides DeliveryView for its presenter, it takes FlagListener, where any flag change opens the
 * click-and-collect picker, and EasyPermissions callbacks for the location permission asked before
 * that picker.
 */
class DeliveryFragment : MvpFragment<DeliveryView, DeliveryPresenter>(), DeliveryView, FlagListener,
    EasyPermissions.PermissionCallbacks {
    /**
     * Inflated in onCreateView; every other method reaches views through it, so none of them may
     * run before the view exists.
     */
    private lateinit var binding: FragmentCheckoutDeliveryBinding
    /**
     * Nullable, but it is created in configureDeliveryMethods during onViewCreated, before any
     * render or basket update arrives; the later !! uses rely on that order.
     */
    private var deliveryOptionsAdapter: DeliveryOptionsAdapter? = null
    /**
     * Activity-scoped, so the same CheckoutViewModel instance is shared with anything else that
     * asks the same activity for it; it is assigned only when the fragment is attached, and
     * observeViewModel reads it.
     */
    private lateinit var viewModel: CheckoutViewModel
    /**
     * Holds the basket stream and address-book lookups. onDestroyView uses clear rather than
     * dispose, so the container still accepts subscriptions when a new view is created.
     */
    protected val disposables2 = CompositeDisposable()
    /**
     * Built once in initAddressOverviewListener and handed to the overview each time it is shown;
     * showAddressOverview dereferences it with !!.
     */
    private var addressOverviewListener: AddressOverviewView.ChangeListener? = null
    /**
     * True until refreshDeliveryState first passes its two early returns. While it is true,
     * onAddressFieldChanged ignores form changes for a customer with a default address, and the
     * first refresh may replace the chosen address with that default.
     */
    private var firstLoad = true
    /**
     * Id of the address most recently given to populateAddressForm, so the same saved address is
     * not written into the form twice.
     */
    private var filledAddressId: String? = null
    /**
     * True only while populateAddressForm is inside the form's fill call, so the country change
     * that filling triggers is not taken as a customer edit.
     */
    private var fillingForm = false
    /**
     * Home delivery address. It is cleared by setClickCollectLocation and is only assigned
     * directly while no location is set, so it is never non-null together with
     * clickCollectLocation.
     */
    private var selectedAddress: OrderAddress? = null
    /**
     * Chosen pickup point; a non-null value means click and collect, and isHomeDelivery is then
     * false.
     */
    private var clickCollectLocation: ClickCollectLocation? = null
    /**
     * Last Google Pay readiness answer; it is passed along with every footer proceed-state update,
     * so the footer keeps the same Google Pay state.
     */
    private var googlePayReady = false
    /**
     * Kept so that each resume can remove the previous watcher before adding a new one; otherwise
     * watchers would pile up on the coupon input.
     */
    private var couponTextWatcher: TextWatcher? = null

    /**
     * The context is cast to CheckoutActivity for the view model factory, so the fragment must be
     * hosted by that activity.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.binding = FragmentCheckoutDeliveryBinding.inflate(inflater, container, false)
        val owner = activity
        if (owner != null) {
            viewModel = ViewModelProvider(
                owner, RepoFactory.createHomeContentSource(context as CheckoutActivity)
            ).get(
                CheckoutViewModel::class.java
            )
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set-up order matters: the options adapter and the overview listener must exist before
        // the basket subscription and the presenter calls can reach their !! uses, and
        // requestShippingMethods comes last so its results find every view configured.
        super.onViewCreated(view, savedInstanceState)

        // Written only by newInstance; requireArguments throws when the fragment was created
        // without arguments.
        val hasPremier = requireArguments().getBoolean("has_premier")
        configureTabs()
        configureDeliveryMethods(hasPremier)
        initAddressOverviewListener()
        configureCouponInput()
        configureContentSlot()
        configureAddressInputListeners()
        setBagFragmentOrigin()
        trackScreenView()
        subscribeToBasket()
        observeViewModel()
        binding.overviewFooter.setListener(object : OverviewFooter.ChangeListener {
            // Proceed first runs the fragment's own validation and submission, then logs the
            // analytics event only when a context is still available.
            override fun onProceedClicked() {
                onProceed()
                val context = getContext()
                if (context != null) {
                    Analytics.getInstance(context.applicationContext).logEvent("Proceed to payment")
                }
            }
        })
        binding.overviewFooter.setGooglePayListener { view -> onGooglePayClick(view) }

        // On a fresh view both choice fields are null, so this starts loading the customer's
        // addresses.
        requestShippingMethods()

        // Readiness is asked only when the activity has a payments client; the answer arrives
        // asynchronously through onGooglePayReadinessChanged, so googlePayReady stays false until
        // then.
        val checkoutActivity = activity as CheckoutActivity
        val paymentsClient: PaymentsClient? = checkoutActivity.getPaymentsClient()
        if (paymentsClient != null) {
            GooglePayHelper.isReadyToPay(paymentsClient, requireContext())
                ?.addOnSuccessListener(OnSuccessListener<Boolean> { this.onGooglePayReadinessChanged(it) })
        }
    }


    /**
     * We have to see if user can use pay with Google or not.
     */
    private fun onGooglePayReadinessChanged(ready: Boolean) {
        // Stored so that later setProceedState and update calls pass the same readiness along.
        googlePayReady = ready
        binding.overviewFooter.setProceedState(isProceedEnabled, ready)
    }

    /**
     * Shows the content asset when it is not shown yet and carries JSON data.
     */
    private fun showContentAsset(resource: Resource<ContentAssetResult>) {
        // The asset is shown at most once per view: once it is visible later resources are
        // skipped, and results with null or empty JSON data are never shown.
        val result = resource.data
        if (binding.promoAsset.visibility != View.VISIBLE && result != null) {
            val jsonData = result.c_JSONData
            if (!jsonData.isNullOrEmpty()) {
                val contentAssetView = binding.promoAsset
                contentAssetView.isCheckout = true
                contentAssetView.visibility = View.VISIBLE
                contentAssetView.setContent(result, null, null)
            }
        }
    }

    private fun configureContentSlot() {
        // Loads one fixed content slot key into the checkout asset view.
        binding.deliveryCheckoutAsset.loadContent("app-checkout-global")
    }

    override fun createPresenter(): DeliveryPresenter {
        return DeliveryPresenter()
    }

    /**
     * Acts only when the basket already has a method. It re-enables the options list that the
     * adapter's selection callback disabled while the presenter was applying the method.
     */
    override fun showSelectedShippingMethod(basket: Basket) {
        if (basket.getShippingMethod() != null) {
            deliveryOptionsAdapter!!.selectMethod(basket.getShippingMethod()!!)
            binding.overviewFooter.update(basket, isProceedEnabled, isGooglePayReady = googlePayReady)
            setDeliveryOptionsEnabled(true)
        }
    }

    override fun onCouponError(message: String) {
        // Passes false to showCouponMessage; that flag decides the message colour and the gift
        // card error display.
        hideCheckoutProgress()
        showCouponMessage(message, false)
    }

    override fun onCouponApplied(code: String, message: String) {
        // Clearing the text fires the coupon watcher with an empty editable, which disables the
        // apply button again.
        hideCheckoutProgress()
        showCouponMessage(message, true)
        binding.promoCodeInput.setText(null)
        binding.promoCodeInput.clearFocus()
    }

    /**
     * Rebuilds one remove button per valid coupon. Existing buttons are removed first, walking
     * backwards so a removal never shifts a child that is yet to be checked; children that are not
     * buttons stay in place.
     */
    override fun showCoupons(basket: Basket) {
        // remove existing buttons
        for (i in binding.promoInformationLayout.childCount - 1 downTo 0) {
            if (binding.promoInformationLayout.getChildAt(i) is Button) {
                binding.promoInformationLayout.removeViewAt(i)
            }
        }

        for (code in basket.getValidCoupons()) {
            val btn: Button = LayoutInflater.from(getContext())
                .inflate(R.layout.view_coupon_button_to_remove, binding.promoInformationLayout, false) as AppCompatButton
            // Each button captures its own coupon; the presenter's answer arrives in
            // onCouponRemoved, which hides the message.
            btn.setOnClickListener { v: View? ->
                presenter.removeCoupon(
                    getContext(),
                    code
                )
            }
            // The button label is the localized template filled with that coupon's code.
            btn.text = String.format(getString(R.string.Remove_coupon_s), code.code)
            binding.promoInformationLayout.addView(btn)
        }
    }

    /**
     * The flag picks the colour (true gives R.color.text, false gives R.color.promo), and its
     * opposite turns the gift card layout's error display on or off; the error text itself is
     * cleared every time.
     */
    private fun showCouponMessage(message: String?, isErrorMessage: Boolean) {
        binding.promoCodeMessage.setVisibility(View.VISIBLE)
        binding.promoCodeMessage.setText(message)
        val context = getContext()
        if (context != null) {
            binding.promoCodeMessage.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (isErrorMessage) R.color.text else R.color.promo
                )
            )
        }
        binding.giftCardInputLayout.setErrorEnabled(!isErrorMessage)
        binding.giftCardInputLayout.setError(null)
    }

    override fun hideCouponMessage() {
        binding.promoCodeMessage.setVisibility(View.GONE)
    }

    override fun showClickAndCollectSupplierError() {
        // The dialog callback restores, as the home address, the click-and-collect address kept in
        // preferences (written by saveCurrentAddress). It falls back to the empty form when the
        // customer has no saved addresses, then rebuilds the delivery state.
        DialogHelper.showMessage(
            getContext(),
            null,
            getString(R.string.Sorrythere_was_an_issue_updating_the_shipping_address_please_try_again_later),
            {
                val context = getContext()
                if (context != null) {
                    val customer = BasketManager.getInstance().getCustomer(context)
                    setDeliveryAddress(AppPreferences.getInstance(context).getClickCollectAddress())
                    if (customer == null || customer.getAddresses() == null || customer.getAddresses()!!.isEmpty()) {
                        showNoDeliveryAddress()
                    }
                    refreshDeliveryState()
                }
            }, true
        )
    }

    override fun onCouponRemoved() {
        hideCouponMessage()
    }


    /**
     * Presenter states map to UI work: refreshing shows the activity's loading state,
     * refreshingDone hides it, and gotCustomer rebuilds the whole delivery state.
     */
    override fun render(renderModel: DeliveryRenderModel) {
        when (renderModel.state) {
            DeliveryRenderModel.State.refreshing -> notifyCheckoutActivity()
            DeliveryRenderModel.State.refreshingDone -> hideCheckoutProgress()

            DeliveryRenderModel.State.gotCustomer -> refreshDeliveryState()

            // The loader is hidden and the list is shown, unless the address is outside GB and the
            // basket holds the Thrift Plus sku. For example, country "FR" with that sku shows the
            // message instead, while "GB" or no address shows the list. The adapter is updated in
            // every case, with the methods filtered against the current address and location.
            DeliveryRenderModel.State.gotShippingMethods -> {
                val thriftData: ThriftPlusData? = CountryCache.getAppConfig(context).thriftPlus
                val thriftPlusSku = if (thriftData != null) thriftData.sku else null
                binding.deliveryOptionsLoader.setVisibility(View.GONE)

                if (renderModel.address != null && renderModel.address.country_code != "GB") {
                    val basket = BasketManager.getInstance().getBasket(context)
                    if (BrandUtils.containsProductThrift(basket, thriftPlusSku)) {
                        showThriftDeliveryMessage()
                    } else {
                        binding.deliveryOptionsRecycler.visibility = View.VISIBLE
                        binding.deliveryOptionsError.visibility = View.GONE
                    }
                } else {
                    binding.deliveryOptionsRecycler.visibility = View.VISIBLE
                    binding.deliveryOptionsError.visibility = View.GONE
                }


                deliveryOptionsAdapter!!.updateMethods(
                    renderModel.shippingMethodResult.defaultShippingMethodId,
                    ClickAndCollectHelper.filterShippingMethods(
                        renderModel.shippingMethodResult.applicableShippingMethods,
                        selectedAddress,
                        clickCollectLocation
                    )
                )
            }

            // The model's address takes priority over its location. The chosen address is
            // converted for the form and the overview, falling back to the customer's saved
            // address with that id (or the first one) when conversion yields null. Progress is
            // hidden only when addressAddedFlag is set.
            DeliveryRenderModel.State.deliveryAddressAdded -> {
                val thriftData = CountryCache.getAppConfig(context).thriftPlus
                val thriftPlusSku = if (thriftData != null) thriftData.sku else null
                if (renderModel.address != null) {
                    setDeliveryAddress(renderModel.address)
                } else if (renderModel.clickCollectLocation != null) {
                    setClickCollectLocation(renderModel.clickCollectLocation)
                }
                val customer = BasketManager.getInstance().getCustomer(context)
                var addressObj: CustomerAddress? = null
                if (selectedAddress != null) {
                    // Phone is normalized for the locale before it is written into the form and
                    // bound to the overview.
                    selectedAddress!!.phone = formatPhoneForLocale(selectedAddress!!.phone)
                    addressObj = CustomerAddress().fromOrderAddress(selectedAddress)
                    if (addressObj == null) {
                        addressObj = customer.getAddressByIdOrFirst(selectedAddress!!.id)
                    }
                    populateAddressForm(selectedAddress!!)
                }
                bindAddress(customer, addressObj)
                if (renderModel.addressAddedFlag) {
                    hideCheckoutProgress()
                }

                // Re-checked on every address added: a non-GB address with the Thrift Plus sku in
                // the basket opens a dialog whose positive button asks the presenter to reload the
                // product basket.
                if (renderModel.address != null && renderModel.address.country_code != "GB") {
                    val basket = BasketManager.getInstance().getBasket(context)
                    if (BrandUtils.containsProductThrift(basket, thriftPlusSku)) {
                        AlertDialog.Builder(requireContext())
                            .setTitle(R.string.thrift_alert_title)
                            .setMessage(R.string.thrift_error_outside_uk)
                            .setNegativeButton(
                                R.string.cancel
                            ) { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() }
                            .setPositiveButton(
                                R.string.thrift_alert_remove_cta
                            ) { dialogInterface: DialogInterface, i: Int ->
                                presenter.loadProductBasket(requireContext())
                                dialogInterface.dismiss()
                            }
                            .show()
                    }
                }
            }

            // Hides progress and shows the error with the model's retry action, if any.
            DeliveryRenderModel.State.error -> showError(renderModel.error, renderModel.retryAction)
            else -> CrashLogger.log("Unknown render state: " + renderModel.state)
        }
    }

    /**
     * The flag value is not read; every change opens the click-and-collect picker.
     */
    override fun onFlagChanged(flag: Boolean) {
        ClickAndCollectActivity.startForResult(this)
    }

    /**
     * EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied on
     * this fragment.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Only a permanent denial sends the user to the app settings; an ordinary denial leaves
        // the tab as it is, without opening the picker.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            openAppSettings(requireActivity())
        }
    }

    /**
     * Consent is recorded only while the fragment has a context; the picker then opens either way.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (context != null) {
            setGeolocationConsent(requireContext(), true)
        }
        ClickAndCollectActivity.startForResult(this)
    }

    /**
     * Three results are handled: the map address finder (geo request code with RESULT_OK), the
     * click-and-collect picker (recognised by ClickAndCollectActivity.parseResult from any code),
     * and the address book (its code with RESULT_OK).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == Companion.REQUEST_CODE_GEO_LOCATION_ADDRESS) {
            // The result must carry an OrderAddress under this key, because the cast is to a
            // non-null type and throws otherwise.
            val address = data?.getExtras()
                ?.get("com.lanvetro.app.checkout.address.FindAddressActivity.ADDRESS") as OrderAddress
            binding.addressForm.populateChosenAddress(address)
            setDeliveryAddress(address)
            // The map address is filled into the form, made the home choice, and sent to the
            // presenter with no location and no phone.
            presenter.setDeliveryAddressOrder(
                getContext(),
                BasketManager.getInstance().getCustomer(getContext()),
                address,
                null,
                false,
                null,
                true
            )
        } else {
            // A non-null location means the picker returned a pickup point; it replaces any home
            // address before the state is rebuilt.
            val location = ClickAndCollectActivity.parseResult(requestCode, resultCode, data)
            if (location != null) {
                setClickCollectLocation(location)
                refreshDeliveryState()
            } else if (requestCode == Companion.REQUEST_CODE_ADDRESS_BOOK && resultCode == Activity.RESULT_OK) {
                // The address book returns only an id; the full address is loaded on the io
                // scheduler and delivered on the main thread, with errors sent to the crash log.
                val addressId = data!!.getStringExtra("AddressBookFragment_address_selected_id")
                disposables2.add(
                    AddressRepository.getInstance().getAddress(addressId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { address: CustomerAddress? ->
                                this.onCustomerAddressSelected(
                                    address
                                )
                            },
                            { error: Throwable -> this.logAddressError(error) })
                )
            }
        }
    }

    private fun configureCouponInput() {
        // Left-to-right so codes read the same in RTL locales. AllCaps upper-cases typed text, so
        // "save10" reaches applyCouponCode as "SAVE10".
        binding.promoCodeInput.setTextDirection(View.TEXT_DIRECTION_LTR)
        binding.promoCodeInput.setFilters(arrayOf<InputFilter>(InputFilter.AllCaps()))
    }

    private fun configureTabs() {
        // Inflate custom layout for each tab layout item
        for (i in 0..<binding.tabLayout.getTabCount()) {
            val tab: TabLayout.Tab? = binding.tabLayout.getTabAt(i)
            val relativeLayout = LayoutInflater.from(getContext()).inflate(
                R.layout.custom_tab_layout,
                binding.tabLayout, false
            ) as RelativeLayout
            val tabTextView = relativeLayout.findViewById<TextView>(R.id.tab_title)
            if (i == 0) {
                val tabSelectedView = relativeLayout.findViewById<View>(R.id.divider)
                tabSelectedView.visibility = View.GONE
                tabTextView.setTypeface(
                    ResourcesCompat.getFont(
                        binding.tabLayout.getContext(),
                        R.font.category_tab_section_font
                    ), Typeface.BOLD
                )
            }
            tabTextView.text = tab!!.getText()
            tab.setCustomView(relativeLayout)
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Positions are fixed: 0 is home delivery and 1 is click and collect. Selecting
                // home with no address resets to the default address. Selecting click and collect
                // with no location opens the picker and stores the current address, so it can be
                // restored if the supplier update fails.
                if (tab.getPosition() == 0 && selectedAddress == null) {
                    resetToDefaultAddress()
                } else if (tab.getPosition() == 1 && clickCollectLocation == null) {
                    openClickAndCollect()
                    saveCurrentAddress()
                }
                ViewUtils.setTabTypeface(binding.tabLayout, tab, true)

                val tabTextView = binding.tabLayout.getTabAt(tab.getPosition())
                    ?.getCustomView()?.findViewById<TextView>(R.id.tab_title)
                if (tabTextView != null) {
                    // Add new bold to selected tab
                    tabTextView.setTypeface(
                        ResourcesCompat.getFont(
                            binding.tabLayout.getContext(),
                            R.font.category_tab_section_font
                        ), Typeface.BOLD
                    )
                }

                val context = getContext()
                if (context != null) {
                    Analytics.getInstance(context.applicationContext)
                        .logEvent("Delivery Methods Tab selected: " + tab.getText())
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // Do nothing.
            }

            // Returns the unselected tab's title to the normal weight.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                ViewUtils.setTabTypeface(binding.tabLayout, tab, false)

                val tabTextView = binding.tabLayout.getTabAt(tab.getPosition())
                    ?.getCustomView()?.findViewById<TextView>(R.id.tab_title)
                if (tabTextView != null) {
                    tabTextView.setTypeface(
                        ResourcesCompat.getFont(
                            binding.tabLayout.getContext(),
                            R.font.category_tab_section_font
                        ), Typeface.NORMAL
                    )
                }
            }
        })


        val context = getContext()
        if (context != null) {
            // When click and collect is disabled, tab 1 is removed and the bar is hidden, leaving
            // home delivery only; updateTabSelection then gets null for index 1 and skips it.
            // Without a context, neither branch runs.
            if (!ClickAndCollectHelper.isEnabled(context)) {
                //  there's no Click and Collect enabled. Show only Home Delivery
                binding.tabLayout.removeTabAt(1)
                binding.tabLayout.visibility = View.GONE
            } else {
                binding.tabLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Derives the tab from the model rather than from the user's tap: a location set gives index
     * 1, otherwise index 0, so the tab follows addresses restored from the basket or the picker.
     */
    private fun updateTabSelection() {
        val tabIndex: Int
        if (clickCollectLocation == null) {
            //  User Home Delivery tab (first tab)
            tabIndex = 0
        } else {
            //  User Click & Collect tab (second tab)
            tabIndex = 1
        }
        val tab = binding.tabLayout.getTabAt(tabIndex)
        if (tab != null) {
            binding.tabLayout.selectTab(tab)
            ViewUtils.setTabTypeface(binding.tabLayout, tab, true)
        }
    }

    private fun onProceed() {
        // Hides the keyboard and rewrites the overview's phone input in the formatted form before
        // any check reads it.
        val activity: Activity? = getActivity()
        if (activity != null) {
            ViewUtils.hideKeyboard(activity, activity.findViewById<View>(android.R.id.content))
        }
        val customer = BasketManager.getInstance().getCustomer(context)
        binding.deliveryAddressOverview.binding.phoneInput
            .setText(TextFormatter.formatPhone(binding.deliveryAddressOverview.phoneNumber))

        if (clickCollectLocation == null) {
            // Customer wants home delivery. Let's try to get address from form.
            val customerAddressFromForm = binding.addressForm.getOrderAddressForDeliveryFragment()
            presenter.applyCoordinates(customerAddressFromForm)

            val context = getContext()
            if (context != null && SettingsRepo(context).getStore().isMENA()) {
                // For MENA stores an empty postcode is replaced by the store's zero-padding value
                // from settings.
                if (TextUtils.isEmpty(customerAddressFromForm.postal_code)) {
                    customerAddressFromForm.postal_code = SettingsRepo(LanvetroApp.instance)
                        .getZeroPadding(SettingsRepo(LanvetroApp.instance).getStore())
                }
            }
            setDeliveryAddress(customerAddressFromForm)
            presenter.setDeliveryAddress(
                getContext(), BasketManager.getInstance().getCustomer(getContext()),
                CustomerAddress().fromOrderAddress(customerAddressFromForm),
                clickCollectLocation,
                isHomeDelivery(),
                binding.deliveryAddressOverview.phoneNumber, false
            )

            // On failure the activity focuses the first invalid field and progress is hidden, so
            // updateAddress is not reached.
            if (!binding.addressForm.validateFields(true)) {
                (getActivity() as CheckoutActivity).focusOnView(
                    binding.addressForm.findFirstInvalidField(true)
                )
                hideCheckoutProgress()
                return
            }
        } else {
            // check the phone field is valid format for click and collect order
            if (TextUtils.isEmpty(TextFormatter.formatPhone(binding.deliveryAddressOverview.phoneNumber))) {
                binding.deliveryAddressOverview.binding.phoneInput.setError(getString(R.string.field_is_required))

                (getActivity() as CheckoutActivity?)?.focusOnView(binding.deliveryAddressOverview)
                return
            } else if (binding.deliveryAddressOverview.phoneNumber.length < 6) {
                binding.deliveryAddressOverview.binding.phoneInputLayout
                    .setError(getString(R.string.Please_enter_a_phone_number))

                (getActivity() as CheckoutActivity?)?.focusOnView(binding.deliveryAddressOverview)
                return
            } else if (clickCollectLocation?.supplier == "Inpost" && !Regex("^(07[\\d]{9}|\\+447[\\d]{9})$")
                    .matches(TextFormatter.formatPhone(binding.deliveryAddressOverview.phoneNumber))
            ) {
                binding.deliveryAddressOverview.binding.phoneInputLayout
                    .setError(getString(R.string.Please_enter_valid_uk_mobile_number))

                (getActivity() as CheckoutActivity?)?.focusOnView(binding.deliveryAddressOverview)
                return
            }
        }

        // On the home path selectedAddress was just set from the form, so the first branch is
        // taken. In click and collect it is null, and the address is built from the location,
        // customer and phone.
        var addressToSend: CustomerAddress = CustomerAddress()
        val dpdDeliveryDate: String? = BasketManager.getInstance().getBasket(context)
            .getDPDDeliveryDate()
        if (selectedAddress != null) {
            // Prefilled address
            addressToSend = addressToSend.fromOrderAddress(selectedAddress)
        } else if (clickCollectLocation != null) {
            // Click & collect case
            val orderAddress: OrderAddress = OrderAddress()
            addressToSend = addressToSend.fromOrderAddress(
                orderAddress.fromClickAndCollectLocation(
                    customer,
                    clickCollectLocation!!,
                    binding.deliveryAddressOverview.phoneNumber
                )
            )
        }

        // The basket's DPD delivery date goes to the presenter together with the address, the
        // delivery mode and whether a location is set.
        presenter.updateAddress(
            getContext(),
            addressToSend,
            isHomeDelivery(),
            selectedAddress,
            dpdDeliveryDate,
            clickCollectLocation != null
        )
    }

    // Proceed with Pay with GooglePay option
    private fun onGooglePayClick(view: View?) {
        // Passes the current basket to the activity, which takes over the Google Pay flow; the
        // view argument is not read.
        val checkoutActivity = activity as CheckoutActivity
        val basket = BasketManager.getInstance().getBasket(context)
        checkoutActivity.loadBasket(basket)
    }

    /**
     * Read on first use and kept for the fragment's lifetime, so that first use needs an attached
     * context.
     */
    private val thriftPlusSku: String? by lazy { CountryCache.getAppConfig(context).thriftPlus?.sku }

    private val isProceedEnabled: Boolean
        get() {
            return isAddressFormValid && deliveryOptionsAdapter?.selectedMethod != null &&
                    (selectedAddress?.country_code == "GB" || !BrandUtils.containsProductThrift(
                        BasketManager.getInstance().getBasket(
                            context
                        ), thriftPlusSku
                    ))
        }

    private val isAddressFormValid: Boolean
        get() = clickCollectLocation == null && binding.addressForm.isValid() || clickCollectLocation != null

    /**
     * For click and collect with no address, one is built from the location. An address counts as
     * usable when it has a country code plus either a first name or a state code; otherwise the
     * form is shown. Every path ends by recomputing the footer and syncing the tab.
     */
    private fun bindAddress(customer: Customer, customerAddress: CustomerAddress?) {
        var customerAddress = customerAddress
        if (getContext() != null) {
            //  Check for click & collect value saved
            if (customerAddress == null && clickCollectLocation != null) {
                customerAddress = CustomerAddress().fromOrderAddress(
                    OrderAddress().fromClickAndCollectLocation(
                        customer,
                        clickCollectLocation!!,
                        binding.deliveryAddressOverview.phoneNumber
                    )
                )
            }


            if (customerAddress != null && !TextUtils.isEmpty(customerAddress.country_code) &&
                (!TextUtils.isEmpty(customerAddress.first_name) ||
                        !TextUtils.isEmpty(customerAddress.state_code))
            ) {
                if (clickCollectLocation == null) {
                    // home address delivery case
                    // The form is given the chosen address even behind the overview: it keeps it
                    // until its fields have loaded and then fills them with it.
                    selectedAddress?.let { populateAddressForm(it) }
                    // validateFields(false) checks the form without focusing a field. With no
                    // chosen address, or a failing form, the form is shown and refilled; otherwise
                    // the overview replaces it.
                    if (selectedAddress == null || !binding.addressForm.validateFields(false)) {
                        showNoDeliveryAddress()
                        binding.addressForm.visibility = View.VISIBLE
                        if (selectedAddress != null) {
                            selectedAddress!!.phone = formatPhoneForLocale(selectedAddress!!.phone)
                            populateAddressForm(selectedAddress!!)
                            binding.addressForm.prefillNames()
                        }
                    } else {
                        showAddressOverview(customerAddress)
                        binding.addressForm.invokeShouldSaveCallback()
                    }
                } else {
                    // Click and collect delivery
                    showAddressOverview(customerAddress)
                    binding.addressForm.invokeShouldSaveCallback()
                }
            } else {
                showNoDeliveryAddress()
            }

            // Posted so it runs after the current main-thread work, once the views switched above
            // have been updated.
            binding.overviewFooter.post {
                binding.overviewFooter.setProceedState(isProceedEnabled, googlePayReady)
            }
            updateTabSelection()
        }
    }

    /**
     * Only a CheckoutActivity host gets the loading state; any other host is left unchanged.
     */
    private fun notifyCheckoutActivity() {
        if (activity is CheckoutActivity) {
            val ca = activity as CheckoutActivity
            ca.showLoadingState()
        }
    }

    private fun hideCheckoutProgress() {
        if (activity is CheckoutActivity) {
            val ca = activity as CheckoutActivity
            ca.hideLoading()
        }
    }

    /**
     * Takes the form's current contents as the home choice (clearing any location), shows the form
     * instead of the overview, and refills it. The installed callback later copies the form into
     * selectedAddress in home mode and recomputes the footer whenever the form's save state
     * changes.
     */
    private fun showNoDeliveryAddress() {
        setDeliveryAddress(binding.addressForm.getOrderAddressForDeliveryFragment())
        binding.deliveryAddressOverview.setVisibility(View.GONE)
        binding.addressForm.setVisibility(View.VISIBLE)
        if (selectedAddress != null) {
            selectedAddress!!.phone = formatPhoneForLocale(selectedAddress!!.phone)
        }
        binding.addressForm.populateChosenAddress(selectedAddress!!)
        binding.addressForm.prefillNames()
        binding.addressForm.shouldSaveButtonChange = {
            if (clickCollectLocation == null) {
                selectedAddress = binding.addressForm.getOrderAddressForDeliveryFragment()
            }
            binding.overviewFooter.setProceedState(isProceedEnabled, googlePayReady)
        }
    }

    /**
     * Outside MENA stores the phone is returned unchanged. Inside them, RTL layouts use
     * normalizeTrailingPlus and LTR layouts use normalizeToPlusPrefix, and a null result becomes
     * "".
     */
    private fun formatPhoneForLocale(phone: String?): String? {
        if (!SettingsRepo(requireContext()).getStore().isMENA()) {
            return phone
        }

        val newPhone: String?
        val direction = getResources().getConfiguration().layoutDirection
        if (direction == View.LAYOUT_DIRECTION_RTL) {
            newPhone = PhoneNumbers.normalizeTrailingPlus(phone)
        } else {
            newPhone = PhoneNumbers.normalizeToPlusPrefix(phone)
        }

        return if (newPhone != null) newPhone else ""
    }

    /**
     * Needs the listener from initAddressOverviewListener. The overview receives the address,
     * basket, customer, whether this is click and collect, and the location's supplier; the form
     * is hidden.
     */
    private fun showAddressOverview(customerAddress: CustomerAddress?) {
        binding.deliveryAddressOverview.setVisibility(View.VISIBLE)
        binding.deliveryAddressOverview.setChangeListener(addressOverviewListener!!)
        val basket: Basket = BasketManager.getInstance().getBasket(getContext())
        val customer: Customer = BasketManager.getInstance().getCustomer(getContext())
        binding.deliveryAddressOverview
            .bind(
                customerAddress,
                basket,
                customer,
                clickCollectLocation != null,
                if (clickCollectLocation != null) clickCollectLocation!!.supplier else null
            )

        binding.addressForm.setVisibility(View.GONE)
    }

    /**
     * The adapter's first callback runs only while logged in: it disables the list until
     * showSelectedShippingMethod re-enables it and asks the presenter to apply the method. The
     * second reloads basket and customer and marks the activity's user as premier.
     */
    private fun configureDeliveryMethods(hasPremier: Boolean) {
        binding.deliveryOptionsRecycler.setHasFixedSize(true)
        binding.deliveryOptionsRecycler.addItemDecoration(LastItemSpacingDecoration(requireContext()))
        deliveryOptionsAdapter = DeliveryOptionsAdapter(hasPremier,
            { method: ShippingMethod ->
                // Verify that session is still active
                if (BasketManager.getInstance().isLoggedIn()) {
                    setDeliveryOptionsEnabled(false)
                    presenter.selectShippingMethod(
                        getContext(),
                        BasketManager.getInstance().getBasket(getContext()),
                        method
                    )
                }
            },
            {
                presenter.loadBasketAndCustomer(getContext())
                val checkoutActivity = getActivity()
                if (checkoutActivity is CheckoutActivity) {
                    checkoutActivity.setPremierUser(true)
                }
            })
        // Stable ids let the RecyclerView match items across updateMethods calls, using the
        // adapter's item ids.
        deliveryOptionsAdapter!!.setHasStableIds(true)
        binding.deliveryOptionsRecycler.setLayoutManager(LinearLayoutManager(requireContext()))
        binding.deliveryOptionsRecycler.setAdapter(deliveryOptionsAdapter)
    }

    /**
     * The message is part1, a space, part2, a space and part3, and part2 is bold, underlined and
     * tappable. For example, a 20-character part1 puts part2's start at 21, unless part1 itself
     * contains part2's text, since indexOf returns the first match.
     */
    private fun showThriftDeliveryMessage() {
        binding.deliveryOptionsRecycler.visibility = View.GONE
        binding.deliveryOptionsError.visibility = View.VISIBLE
        val clickable: String = getString(R.string.thrift_delivery_options_message_part2)
        val message: String = "${getString(R.string.thrift_delivery_options_message_part1)} $clickable ${
            getString(R.string.thrift_delivery_options_message_part3)
        }"
        val spannable: Spannable = SpannableString(message)

        val start: Int = message.indexOf(clickable, 0, false)
        val end = start + clickable.length
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            UnderlineSpan(),
            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                // Tapping the phrase asks the presenter to reload the product basket, the same
                // action as the Thrift dialog's positive button.
                presenter.loadProductBasket(requireContext())
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        //set color for the text
        spannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.bg_delete
                )
            ), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        //make clickable text to be clickable
        binding.deliveryOptionsError.movementMethod = LinkMovementMethod.getInstance()
        binding.deliveryOptionsError.text = spannable
    }

    /**
     * Each resume resets the checkout step, posts a footer refresh after layout, reinstalls the
     * coupon watcher and syncs the tab. The apply button starts disabled again and stays so until
     * the next edit of the coupon input.
     */
    override fun onResume() {
        super.onResume()
        // The breadcrumb step is reset to 0 (delivery) on every resume.
        BasketManager.getInstance().setCheckoutStep(0)
        binding.overviewFooter.post { binding.overviewFooter.refresh(true) }
        setupCouponInputState()
        updateTabSelection()
        // The checkout-step event is sent only when an app language is stored.
        val id: String? = AppPreferences.getInstance(requireContext()).appLanguage
        if (id != null) {
            Analytics.trackCheckoutStep(BasketManager.getInstance().getBasket(requireContext()), 0, "Delivery", id)
        }
    }

    /**
     * Central rebuild. A missing basket or customer finishes the activity. With no saved addresses
     * and no basket shipping country, the form's contents go to the presenter and the method stops
     * there. Otherwise the choice is resolved from the basket and then from the selected address,
     * the form or the default address, pushed to the presenter, saved with the basket, bound and
     * reflected in the footer.
     */
    private fun refreshDeliveryState() {
        val basket: Basket? = BasketManager.getInstance().getBasket(getContext())
        val customer: Customer? = BasketManager.getInstance().getCustomer(getContext())
        if (basket == null || customer == null) {
            val activity = getActivity()
            if (activity != null) {
                activity.finish()
            }
            return
        }

        // For example, a new customer with no addresses whose basket has no shipping country takes
        // this branch, and firstLoad stays true.
        if ((customer.getAddresses() == null || customer.getAddresses()!!.isEmpty()) &&
            (basket.getShippingAddress() == null || basket.getShippingAddress()!!.country_code == null)
        ) {
            // we don't have any data in user's profile and basket. So let's take values from address form
            presenter.setDeliveryAddress(
                getContext(),
                customer,
                CustomerAddress()
                    .fromOrderAddress(binding.addressForm.getOrderAddressForDeliveryFragment()),
                null,
                false,
                null,
                true
            )
            return
        }

        // Acts only when nothing is chosen yet. If the basket has no method, the location and
        // address are cleared, and the basket's shipping address is then taken below.
        resolveAddressFromBasket(basket)
        if (selectedAddress == null && clickCollectLocation == null) {
            selectedAddress = basket.getShippingAddress()
        }

        // Try to get address either from saved value, from form or customer default address.
        var customerAddress: CustomerAddress? = null
        if (selectedAddress == null && clickCollectLocation != null) {
            // Click and collect case
            customerAddress = null
        } else {
            customerAddress = CustomerAddress()
                .fromOrderAddress(
                    if (selectedAddress != null)
                        selectedAddress
                    else
                        binding.addressForm.getOrderAddressForDeliveryFragment()
                )
            // When the conversion returns null, the customer's default address is used.
            if (customerAddress == null) {
                customerAddress = customer.getDefaultAddress()
            }
            // Runs once per view, since later refreshes find firstLoad false. An invalid form
            // gives way to the default address.
            if (firstLoad) {
                firstLoad = false
                if (!isAddressFormValid && customer.getDefaultAddress() != null) {
                    customerAddress = customer.getDefaultAddress()
                }
                // Before its fields have loaded the form checks only the names: a form without a
                // street yet gives way to the saved address as well.
                if (customerAddress?.address1.isNullOrBlank() && customer.getDefaultAddress() != null) {
                    customerAddress = customer.getDefaultAddress()
                }
            }

            // Keeps selectedAddress as the OrderAddress form of whatever address was picked above.
            if (selectedAddress == null && customerAddress != null) {
                selectedAddress = OrderAddress()
                    .fromCustomerAddress(customerAddress)
            }
        }

        // The phone is sent only for click and collect, where selectedAddress is null, taken from
        // the overview or else the basket; with a home address an empty string is sent.
        if (customerAddress != null || clickCollectLocation != null) {
            presenter.setDeliveryAddress(
                getContext(),
                customer, customerAddress,
                clickCollectLocation,
                isHomeDelivery(),
                if (selectedAddress == null) getPhoneNumberForDelivery() else "",
                true
            )
        }

        // Saved before binding, so the stored basket state matches what the presenter was just
        // sent.
        DeliveryPresenter.saveBasketState(getContext(), basket)

        bindAddress(customer, customerAddress)

        binding.overviewFooter.setProceedState(isProceedEnabled, googlePayReady)
    }

    /**
     * Phone is taken from the address overview or, when it is empty, from the basket shipping address.
     */
    private fun getPhoneNumberForDelivery(): String {
        // Length 0 means the overview is empty; a null basket phone becomes "".
        if (binding.deliveryAddressOverview.phoneNumber.length == 0) {
            return BasketManager.getInstance().getBasket(getContext()).getPhoneFromShippingAddress() ?: ""
        } else {
            return binding.deliveryAddressOverview.phoneNumber
        }
    }

    private fun initAddressOverviewListener() {
        // With a home address, Change opens the address book with the current item preselected.
        // With a location it reopens the picker. With neither chosen, nothing happens.
        addressOverviewListener = object : AddressOverviewView.ChangeListener {
            override fun onChangeAddress(selectedItemId: String) {
                if (selectedAddress != null) {
                    // Without a default address the user goes to the address form to add a new address
                    if (BasketManager.getInstance().getCustomer(getContext()).getDefaultAddress() == null) {
                        setDeliveryAddress(null)
                        showNoDeliveryAddress()
                    } else {
                        openAddressBook(selectedItemId)
                    }
                } else {
                    if (clickCollectLocation != null) {
                        openClickAndCollect()
                    }
                }
            }
        }
    }

    private fun openAddressBook(selectedItemId: String?) {
        // The address book result returns through onActivityResult with REQUEST_CODE_ADDRESS_BOOK
        // and the selected id.
        val context = requireContext()
        val addressBookIntent: Intent =
            ProfileSectionHolderActivity.createIntentWithPayload(
                context,
                "address_book_select",
                selectedItemId
            )

        startActivityForResult(
            addressBookIntent,
            Companion.REQUEST_CODE_ADDRESS_BOOK
        )
    }

    private fun setBagFragmentOrigin() {
        // Tells the bag overview whether checkout was reached from the bag; with another host the
        // flag is left as it is.
        if (getActivity() is CheckoutActivity) {
            val checkoutActivity = getActivity() as CheckoutActivity
            binding.bagOverview.comingFromBagFragment = checkoutActivity.isComingFromBag()
        }
    }

    private fun requestShippingMethods() {
        // We make request only when address is empty: the customer's addresses are loaded, and
        // the delivery state built from them loads the shipping methods.
        if (selectedAddress == null && clickCollectLocation == null) {
            presenter.loadCustomerAddresses(getContext())
        }
    }

    /**
     * A country change resets the form (removeStateFromAddress true), while a state change does
     * not. The map button opens FindAddressActivity with the selected country code and the country
     * field's text, and its result comes back under REQUEST_CODE_GEO_LOCATION_ADDRESS.
     */
    private fun configureAddressInputListeners() {
        binding.addressForm.onCountryChanged = { this.onAddressFieldChanged(true) }
        binding.addressForm.onStateChanged = { this.onAddressFieldChanged(false) }
        binding.addressForm.onStartMapActivity = {
            val findAddressIntent = Intent(getActivity(), FindAddressActivity::class.java)
            findAddressIntent.putExtra(
                "com.lanvetro.app.checkout.address.FindAddressActivity.COUNTRY_CODE",
                binding.addressForm.selectedCountryCode
            )
            findAddressIntent.putExtra(
                "COUNTRY_SELECTED_EXTRA",
                binding.addressForm.binding.countryInput.editText?.text.toString()
            )
            startActivityForResult(findAddressIntent, Companion.REQUEST_CODE_GEO_LOCATION_ADDRESS)
        }
        // Any address edit only recomputes the proceed state; nothing is sent to the presenter
        // here.
        binding.addressForm.onAddressChanged = { address: Boolean, dialogEditCreate: Boolean ->
            binding.overviewFooter.setProceedState(isProceedEnabled, googlePayReady)
        }
    }

    /**
     * Fills the form with a chosen address once: a redraw of the address the form already holds
     * leaves it, since filling sets its country, which saves the address and redraws again.
     */
    private fun populateAddressForm(address: OrderAddress) {
        fillingForm = true
        // For example, filling id "A1" twice writes the form once, while an address with a null or
        // empty id is always written. filledAddressId is updated after the call either way.
        if (address.id.isNullOrEmpty() || address.id != filledAddressId) binding.addressForm.populateChosenAddress(address)
        fillingForm = false
        filledAddressId = address.id
    }

    private fun onAddressFieldChanged(removeStateFromAddress: Boolean) {
        // Before the delivery state is first built, a customer's saved address is still to be
        // chosen: the form's first country, set as its countries load, sends no empty form over it.
        if (firstLoad && BasketManager.getInstance().getCustomer(getContext())?.getDefaultAddress() != null) return
        // the fragment filling the form (which sets its country) is no change of the customer's to save
        if (fillingForm) return
        // The form is reset before it is read, so the address sent after a country change comes
        // from the reset form.
        if (removeStateFromAddress) {
            binding.addressForm.resetForm()
        }

        // The form's contents become the home choice, clearing any location, and go to the
        // presenter with no location and no phone.
        setDeliveryAddress(binding.addressForm.getOrderAddressForDeliveryFragment())

        presenter.setDeliveryAddress(
            getContext(), BasketManager.getInstance().getCustomer(getContext()),
            CustomerAddress().fromOrderAddress(selectedAddress), null, false, null, true
        )
    }

    /**
     * Replaces any earlier watcher. The apply button is enabled with a click listener only while
     * the input is non-empty: typing "A" gives full alpha and a listener, and deleting back to ""
     * gives half alpha and no listener.
     */
    private fun addCouponTextWatcher() {
        couponTextWatcher?.let { binding.promoCodeInput.removeTextChangedListener(it) }
        couponTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    val isPromoCodeExist: Boolean = editable.length > 0

                    if (isPromoCodeExist) {
                        binding.applyPromoButton.isEnabled = true
                        binding.applyPromoButton.alpha = 1f
                        binding.applyPromoButton.setOnClickListener { applyCouponCode() }
                    } else {
                        binding.applyPromoButton.isEnabled = false
                        binding.applyPromoButton.alpha = 0.5f
                        binding.applyPromoButton.setOnClickListener(null)
                    }
                }
            }
        }
        binding.promoCodeInput.addTextChangedListener(couponTextWatcher)
    }

    /**
     * Hides the keyboard first. An empty input and a code the basket reports it already has each
     * show a message and stop; otherwise the old message is hidden and the presenter applies the
     * code, answering with onCouponApplied or onCouponError.
     */
    private fun applyCouponCode() {
        val activity: Activity? = getActivity()
        if (activity != null) {
            ViewUtils.hideKeyboard(activity, activity.findViewById<View>(android.R.id.content))
        }
        val couponInput: String = binding.promoCodeInput.getText().toString()
        if (couponInput.length == 0) {
            showCouponMessage(getString(R.string.Please_enter_a_valid_code), false)
        } else if (BasketManager.getInstance().getBasket(getContext()).hasCoupon(couponInput)) {
            showCouponMessage(
                String.format(
                    getString(R.string.coupon_code_duplicate),
                    couponInput
                ), false
            )
        } else {
            hideCouponMessage()
            presenter.applyCoupon(requireContext(), couponInput)
        }
    }

    /**
     * Puts the button in its empty-input state before the watcher is attached, since attaching
     * alone fires nothing.
     */
    private fun setupCouponInputState() {
        binding.applyPromoButton.isEnabled = false
        binding.applyPromoButton.alpha = 0.5f
        addCouponTextWatcher()
    }

    // Address chosen in the address book
    private fun onCustomerAddressSelected(customerAddress: CustomerAddress?) {
        // The phone is normalized for the locale before the address becomes the home choice. The
        // !! requires the repository to emit a non-null address.
        if (customerAddress != null) {
            customerAddress.phone = formatPhoneForLocale(customerAddress.phone)
        }
        val orderAddress = OrderAddress()
        setDeliveryAddress(orderAddress.fromCustomerAddress(customerAddress!!))
        presenter.setDeliveryAddress(
            getContext(), BasketManager.getInstance().getCustomer(getContext()),
            customerAddress, null, false, null, true
        )
    }

    private fun logAddressError(error: Throwable) {
        CrashLogger.log(error)
    }

    /**
     * The checkout-step event carries the basket's product items and is sent only when a context
     * and items exist; the screen is tracked three times, by enum, by its name and by the fragment
     * value.
     */
    private fun trackScreenView() {
        Analytics.trackScreen(ScreenValue.CHECKOUT_DELIVERY)
        val basket = BasketManager.getInstance().getBasket(getContext())
        if (getContext() != null && basket.product_items != null) {
            val context = getContext()
            if (context != null) {
                Analytics.getInstance(context.getApplicationContext())
                    .trackCheckoutStep(1, basket.product_items!!)
            }
        }

        Analytics.trackScreen(ScreenValue.CHECKOUT_DELIVERY.getScreenName())
        Analytics.trackScreen(ScreenValue.DELIVERY_FRAGMENT)
    }

    private fun subscribeToBasket() {
        // Both subscription and delivery are on the main thread. An error is logged, and under Rx
        // rules it also ends this subscription, so later basket updates no longer arrive.
        disposables2.add(
            BasketManager.getInstance().basketUpdates
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ basket: Basket -> this.onBasketLoaded(basket) }, { t: Throwable ->
                    logBasketError(t)
                })
        )
    }

    /**
     * Coupons are redrawn first, then the selected method, which also updates the footer when the
     * basket has one, and then the footer is updated from the basket again.
     */
    private fun onBasketLoaded(basket: Basket) {
        showCoupons(basket)
        showSelectedShippingMethod(basket)
        binding.overviewFooter.update(basket, isGooglePayReady = googlePayReady)
    }

    private fun logBasketError(t: Throwable) {
        CrashLogger.log(t)
    }

    /**
     * Progress is hidden first; the dialog's retry runs the runnable only when one was given.
     */
    private fun showError(t: Throwable, runnable: Runnable?) {
        hideCheckoutProgress()
        DialogHelper.showError(getContext(), t, { runnable?.run() })
    }

    private fun resolveAddressFromBasket(basket: Basket?) {
        // We take values from basket only when they were set in basket previously
        if (clickCollectLocation == null && selectedAddress == null) {
            if (basket == null || basket.getShippingMethod() == null) {
                setClickCollectLocation(null)
            } else {
                // A click-and-collect method rebuilds the location from the basket's shipping
                // address; any other type takes that address as the home choice.
                when (basket.getShippingMethod()!!.getTypeOfDelivery()) {
                    ShippingMethod.TypeOfDelivery.CLICK_AND_COLLECT -> setClickCollectLocation(
                        createClickCollectLocation(
                            basket
                        )
                    )

                    else -> setDeliveryAddress(basket.getShippingAddress())
                }
            }
        }
    }

    /**
     * Maps a basket shipping address back to a pickup point. address1 becomes the description,
     * address2 the street, c_pickupLocationId the location id, and the method's supplier or "" the
     * supplier. A null shipping address gives an empty ClickCollectAddress.
     */
    private fun createClickCollectLocation(basket: Basket): ClickCollectLocation {
        val shippingAddress = basket.getShippingAddress()
        val location = ClickCollectLocation()
        location.supplier = basket.getShippingMethod()?.supplier ?: ""
        location.pudoLocationId = shippingAddress?.c_pickupLocationId
        val address = ClickCollectAddress()
        if (shippingAddress != null) {
            location.description = shippingAddress.address1
            address.street = shippingAddress.address2
            address.city = shippingAddress.city
            address.countryCode = shippingAddress.country_code
            address.postCode = shippingAddress.postal_code
            address.stateCode = shippingAddress.state_code
        }
        location.address = address
        return location
    }

    private fun isHomeDelivery(): Boolean {
        return clickCollectLocation == null
    }

    /**
     * The loading state is shown in every case, but the address is applied and the state rebuilt
     * only while BasketManager reports a refresh in progress. A null address falls back to the
     * form's contents.
     */
    private fun refreshDeliveryAddress(address: OrderAddress?) {
        notifyCheckoutActivity()
        if (BasketManager.getInstance().isRefreshing()) {
            render(DeliveryRenderModel(DeliveryRenderModel.State.refreshing))
            if (address == null) {
                showNoDeliveryAddress()
            } else {
                setDeliveryAddress(address)
            }
            refreshDeliveryState()
        }
    }

    /**
     * Choosing a home address always drops any pickup location.
     */
    private fun setDeliveryAddress(address: OrderAddress?) {
        clickCollectLocation = null
        selectedAddress = address
    }

    /**
     * Does nothing without an activity. With the sustainability preference set, the picker opens
     * directly; otherwise the permission is asked first, and onPermissionsGranted opens the
     * picker.
     */
    private fun openClickAndCollect() {
        val requestedActivity = getActivity()
        if (requestedActivity == null) {
            return
        }

        if (AppPreferences.getInstance(this.requireContext()).isSustainability) {
            ClickAndCollectActivity.startForResult(this)
        } else {
            // Location permission is requested first
            requestLocationPermission(requestedActivity, this)
        }
    }

    /**
     * Mirror of setDeliveryAddress: setting a location, even to null, drops the home address.
     */
    private fun setClickCollectLocation(location: ClickCollectLocation?) {
        this.clickCollectLocation = location
        this.selectedAddress = null
    }

    /**
     * Only a DeliveryOptionsAdapter is toggled; a disabled list is drawn at half alpha.
     */
    private fun setDeliveryOptionsEnabled(enabled: Boolean) {
        if (binding.deliveryOptionsRecycler.getAdapter() is DeliveryOptionsAdapter) {
            val adapter = binding.deliveryOptionsRecycler.getAdapter() as DeliveryOptionsAdapter?
            adapter?.enabled = enabled
            binding.deliveryOptionsRecycler.setAlpha(if (enabled) 1f else 0.5f)
        }
    }

    private fun fillDefaultAddress() {
        // With no default address, null goes on to refreshDeliveryAddress, which then shows the
        // form.
        val customerAddress: CustomerAddress? = BasketManager.getInstance().getCustomer(getContext()).getDefaultAddress()
        val address: OrderAddress? =
            if (customerAddress == null) null else OrderAddress().fromCustomerAddress(customerAddress)
        refreshDeliveryAddress(address)
    }

    /**
     * Clears both choices before looking up the default, so the rebuild starts from nothing
     * chosen.
     */
    private fun resetToDefaultAddress() {
        setClickCollectLocation(null)
        fillDefaultAddress()
    }

    override fun onDestroyView() {
        // Clears the subscriptions, the form's disposables, both choices and the stored
        // click-and-collect address, so a new view starts with nothing chosen and
        // requestShippingMethods loads addresses again.
        super.onDestroyView()
        disposables2.clear()
        binding.addressForm.clearDisposables()
        setDeliveryAddress(null)
        setClickCollectLocation(null)

        val context = getContext()
        if (context != null) {
            AppPreferences.getInstance(context).saveClickCollectAddress(null)
        }
    }

    private fun observeViewModel() {
        // Bound to the view lifecycle, so the observer stops when the view is destroyed.
        viewModel.pricingPolicyState.observe(
            getViewLifecycleOwner(),
            Observer { resource: Resource<ContentAssetResult> ->
                this.showContentAsset(
                    resource
                )
            }
        )
    }

    /**
     * A visible form is read through buildCustomerAddress(false); otherwise the current
     * selectedAddress is stored. The supplier-error dialog later reads this stored value back.
     */
    private fun saveCurrentAddress() {
        // Take the address from the form when it is shown
        val address: OrderAddress?
        if (binding.addressForm.getVisibility() == View.VISIBLE) {
            address = OrderAddress().fromCustomerAddress(
                binding.addressForm.buildCustomerAddress(false)
            )
        } else {
            address = selectedAddress
        }

        val context = getContext()
        if (context != null) {
            AppPreferences.getInstance(context).saveClickCollectAddress(address)
        }
    }

    companion object {
        /**
         * Request codes let onActivityResult tell the map address finder from the address book.
         */
        private const val REQUEST_CODE_GEO_LOCATION_ADDRESS = 1
        private const val REQUEST_CODE_ADDRESS_BOOK = 2199
        private val TAG: String = DeliveryFragment::class.java.getSimpleName()

        /**
         * The only shown place that sets "has_premier", which onViewCreated requires.
         */
        fun newInstance(hasPremier: Boolean): Fragment {
            val args: Bundle = Bundle()
            args.putBoolean("has_premier", hasPremier)
            val fragment: Fragment = DeliveryFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
