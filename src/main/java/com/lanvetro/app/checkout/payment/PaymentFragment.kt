/*
 * Drives the checkout payment step: it shows the basket's billing and delivery summary, takes a
 * gift card number and PIN, lists applied vouchers and store credit, and starts payment through a
 * PaymentPresenter or the host CheckoutActivity. The basket comes from BasketManager, both as a
 * stream subscribed in onResume and disposed in onPause, and as direct reads. The activity-scoped
 * CheckoutViewModel carries the chosen method, the order number and success events. Observed
 * voucher and store credit values from the presenter update the footer totals and decide which
 * payment inputs are visible. A tap on the overview footer validates in a fixed order, shows
 * loading, fetches payment options, and then processPayment picks one submission path; results
 * return through the PaymentView callbacks.
 */
package com.lanvetro.app.checkout.payment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.checkout.CheckoutViewModel
import com.lanvetro.app.checkout.payment.views.payment.PaymentMethodTag
import com.lanvetro.app.checkout.views.OverviewFooter
import com.lanvetro.app.home.HomeNav
import com.lanvetro.app.home.profile.ProfileSectionHolderActivity
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.CustomerAddress
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import com.forter.mobile.fortersdk.models.TrackType
import com.poqstudio.app.platform.lanvetro.R
import app.core.AppPreferences
import app.core.BrandConfig
import config.PaymentPreferences
import app.core.RepoFactory
import app.checkout.BasketManager
import core.CheckoutFragment
import app.databinding.FragmentCheckoutPaymentBinding
import dialog.AlertDialogBuilder
import dialogs.DialogHelper
import java.math.BigDecimal
import java.util.Locale
import kotlinx.coroutines.launch
import app.home.nav.HomeNavigator
import payment.PaymentMethodListener
import dd.AddressRepository
import timber.log.Timber
import tracking.AnalyticsTracker
import app.checkout2.BasketCouponUtils
import app.checkout2.BrandUtils
import app.checkout2.ColorNameFormatter
import utils.DisposableUtils
import app.checkout2.PriceFormatter
import app.checkout2.Resource
import app.checkout2.TextViewUtils
import app.checkout2.ViewUtils
import voucher.GiftVoucherAdapter
import payment.GiftVoucherItem
import payment.PaymentActions
import payment.PaymentListener
import payment.PaymentView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Payment screen that serves as the presenter's PaymentView, the PaymentListener for gift card
 * results and the PaymentMethodListener for method changes, so presenter, data-binding layout and
 * payment views all call back into it. It expects to be hosted by CheckoutActivity: several
 * methods cast the activity or context to that type unchecked, and showBasketDetails reads the
 * has_premier argument that newInstance supplies.
 */
class PaymentFragment :
    CheckoutFragment<PaymentView, PaymentPresenter>(),
    PaymentView, PaymentListener, PaymentMethodListener {

    /**
     * Set in onCreateView and read by nearly every method, so no method that touches views may run
     * before onCreateView.
     */
    private lateinit var binding: FragmentCheckoutPaymentBinding

    /**
     * Basket-update subscription created in each onResume and released in onPause, so at most one
     * is live while the fragment is resumed.
     */
    private var subscription: Disposable? = null
    /**
     * Obtained from the activity's ViewModelProvider, so it is the same instance the host activity
     * and any sibling fragments using this factory see.
     */
    private lateinit var viewModel: CheckoutViewModel
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding =
            FragmentCheckoutPaymentBinding.inflate(inflater, container, false)
        // Casts the context to CheckoutActivity without a check; hosting this fragment anywhere
        // else fails here with a ClassCastException.
        val factory = RepoFactory.createHomeContentSource(context as CheckoutActivity)
        activity?.let {
            viewModel = ViewModelProvider(it, factory)[CheckoutViewModel::class.java]
        }
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the subscribe in onResume so basket updates never reach views while the
        // fragment is paused.
        DisposableUtils.dispose(subscription)
    }

    override fun onResume() {
        super.onResume()
        // Posted so the footer is updated after the current layout pass; isBillingComplete also
        // hides or shows the payment inputs as a side effect.
        binding.overviewFooter.post {
            binding.overviewFooter.setLoading(false, isBillingComplete())
        }
        // Marks step 1 in BasketManager before subscribing to its updates.
        BasketManager.getInstance().setCheckoutStep(1)
        // Every basket emission that has product_items refreshes this screen's address and
        // delivery summary and pushes the basket to the host activity; emissions without
        // product_items are ignored and errors are only logged.
        subscription = BasketManager.getInstance()
            .getBasketUpdates()
            .subscribe({ basket: Basket ->
                if (basket.product_items != null) {
                    showBasketDetails(basket)
                    (activity as CheckoutActivity).setBasketDetails(basket)
                }
            }) { throwable: Throwable -> Timber.e(throwable) }
        observeGiftVouchers()
        observeStoreCredit()
        // The checkout step event is tracked only when a saved payment option exists, and that
        // option is passed along with the basket.
        val savedGoogleCardInfo = PaymentPreferences.getInstance(requireContext()).getSavedPaymentOption()
        if (savedGoogleCardInfo != null) {
            val basket = BasketManager.getInstance().getBasket(requireContext())
            Analytics.trackCheckoutStep(
                basket,
                1,
                "Payment", savedGoogleCardInfo
            )
        }
        // Only fetches when data binding has no basket yet, avoiding a second load when the view
        // already holds one.
        if (binding.basket == null) {
            loadBasket()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The basket must be bound before setupAnalytics, which reads it back from binding.basket.
        binding.setBasket(BasketManager.getInstance().getBasket(context))
        binding.setPaymentMethodListener(this)
        setupAnalytics()
        observeViewModel()
        setupOverviewListener()
        setupBagOverview()
        setupGiftCardTextWatcher()
        setupGiftCardPinWatcher()
        disableFieldFocus()
        setupMenaLayout()
        // When the basket contains the configured thrift product SKU, the edit button is hidden.
        val thriftPlusData = AppPreferences
            .getInstance(requireContext())
            .appConfig.thriftPlus
        val sku = thriftPlusData?.sku
        val basket = BasketManager.getInstance().getBasket(context)
        if (BrandUtils.containsProductThrift(basket, sku)) {
            binding.editPaymentButton.visibility = View.GONE
        } else {
            binding.editPaymentButton.setOnClickListener { view: View ->
                onNavigateBackClicked(
                    this,
                    view
                )
            }
        }
        binding.editPaymentButton.setOnClickListener { view: View ->
            onSelectBillingAddress(
                this,
                view
            )
        }
        // applyVoucherButton navigates back, backButton opens the address book and voucherLayout
        // submits the gift card, as wired below.
        binding.applyVoucherButton.setOnClickListener { view: View ->
            onNavigateBackClicked(
                this,
                view
            )
        }
        binding.backButton.setOnClickListener { view: View ->
            onOpenAddressBook(
                this,
                view
            )
        }
        binding.voucherLayout.setOnClickListener { view: View ->
            onSubmitGiftCard(
                this,
                view
            )
        }
        val checkoutActivity = activity as CheckoutActivity?
        checkoutActivity?.focusOnView(binding.cardContainer)
        // Gives the layout a click listener variable; whichever view the layout attaches it to
        // runs the same pay flow as tapping the footer.
        binding.setOnClickListener { view: View ->
            onOverviewClick(
                this,
                view
            )
        }
        // Requested last, once all listeners and observers are in place.
        presenter.fetchSessionToken(context as Context)
    }

    /**
     * Click adapter: ignores the view and calls navigateBack on the given fragment.
     */
    private fun onNavigateBackClicked(f: PaymentFragment, view: View) {
        f.navigateBack()
    }

    /**
     * Click adapter that opens the address book for result with request code 2199.
     */
    private fun onOpenAddressBook(f: PaymentFragment, view: View) {
        f.openAddressBook()
    }

    /**
     * Click adapter for submitting the gift card without the extra check flag.
     */
    private fun onSubmitGiftCard(f: PaymentFragment, view: View) {
        f.submitGiftCard()
    }

    /**
     * Click adapter that opens the billing address picker.
     */
    private fun onSelectBillingAddress(f: PaymentFragment, view: View) {
        f.openBillingAddressBook()
    }

    private fun onOverviewClick(f: PaymentFragment, view: View) {
        // Invokes the footer listener as if the footer were tapped, so the full validation in
        // setupOverviewListener runs; nothing happens if no listener is set.
        f.binding.overviewFooter.listener?.onClick()
    }

    /**
     * Tracks checkout step 2 with the bound basket's products, and only when both basket and
     * product list exist; the screen view is tracked whenever a context is available.
     */
    private fun setupAnalytics() {
        val context = context
        if (context != null) {
            val basket = binding.basket
            if (basket != null) {
                val products = basket.product_items
                if (products != null) {
                    Analytics
                        .getInstance(context.applicationContext)
                        .trackCheckoutStep(2, products)
                }
            }
            Analytics.trackScreen(ScreenValue.CHECKOUT_PAYMENT)
        }
    }

    /**
     * Stores the selection on the shared view model, so the choice is still available to the
     * activity after this fragment goes.
     */
    override fun onPaymentMethodSelected(paymentMethod: String) {
        viewModel.paymentMethod = paymentMethod
        // For cash on delivery the footer summary is given the fee held in pdpProduct, which
        // onRenderModel sets from presenter.cashOnDeliveryFee; any other method gets the plain
        // basket summary without a fee.
        if (PaymentMethodTag.COD.tag == paymentMethod) {
            binding.overviewFooter
                .updateSummary(
                    basket = BasketManager.getInstance().getBasket(context),
                    cashOnDelivery = binding.pdpProduct,
                    loading = false
                )
        } else {
            binding.overviewFooter
                .updateSummary(BasketManager.getInstance().getBasket(context))
        }
    }

    /**
     * The view model's pending order is cleared first whatever the outcome.
     */
    override fun onOrderResponse(response: OrderResponse?) {
        viewModel.clearOrder()
        // Only a payment_status of exactly "paid" counts as success; a null response or any other
        // status goes to the presenter's payment error handling with a null error.
        if (response?.payment_status == "paid") {
            hideLoading()
            // On success the secure preferences are cleared, the home basket counter is reset to
            // zero, and the confirmation route is opened with the order number.
            context?.let { SecurePrefs.getInstance(it).clear() }
            HomeNavigator
                .getInstance()
                .navigate(HomeNav(HomeNav.Type.zeroBasketCounter))
            BasketManager.getInstance()
                .openRoute(CheckoutActivity.formatRoute("Confirmation", response.order_no))
        } else {
            hideLoading()
            context?.let { presenter.handlePaymentError(it, null) }
        }
    }

    override fun onError(error: Throwable?) {
        onPaymentError(error)
    }

    /**
     * Writes the formatted total in the basket currency and reveals the total row.
     */
    override fun updateTotal(total: Double) {
        val basket = BasketManager.getInstance().getBasket(context)
        // The divider is shown only when the voucher list adapter exists and holds at least one
        // item, for example after onGiftVouchersLoaded has bound two vouchers.
        binding.divider.visibility =
            if (binding.paymentMethodList.adapter != null && binding.paymentMethodList.adapter!!.itemCount > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.totalValue.visibility = View.VISIBLE
        binding.totalLabel.visibility = View.VISIBLE
        binding.totalValue.text = PriceFormatter.formatPriceWithCurrency(
            context,
            total,
            basket.currency
        )
    }

    override fun finish() {
        activity?.finish()
    }

    /**
     * Same success sequence as a paid onOrderResponse, but driven by an order number passed in
     * directly.
     */
    override fun onOrderPlaced(orderNo: String) {
        viewModel.clearOrder()
        hideLoading()
        context?.let { SecurePrefs.getInstance(it).clear() }
        HomeNavigator.getInstance().navigate(HomeNav(HomeNav.Type.zeroBasketCounter))
        BasketManager.getInstance()
            .openRoute(CheckoutActivity.formatRoute("Confirmation", orderNo))
    }

    override fun onTotalUpdated(total: Double?) {
        // Precondition: total must be non-null; a null value throws a NullPointerException before
        // updateTotal runs.
        updateTotal(total!!)
    }

    /**
     * Delegates to the host presenter's loadOrderBasket with the message and callback; when the
     * host is not a CheckoutActivity the message is dropped.
     */
    override fun showMessage(message: String?, callback: Runnable?) {
        if (activity is CheckoutActivity) {
            val hostActivity = activity as CheckoutActivity?
            hostActivity!!.presenter.loadOrderBasket(hostActivity, message, callback)
        }
    }

    /**
     * Loading is shown through the host activity and hidden through hideLoading; both do nothing
     * for other hosts.
     */
    override fun onLoadingChanged(loading: Boolean) {
        if (loading) {
            refreshCheckoutActivity()
        } else {
            hideLoading()
        }
    }

    /**
     * The error dialog is shown only while the host activity exists and is not finishing, so no
     * dialog is attached to a closing window.
     */
    override fun showGeneralError() {
        val hostActivity: Activity? = activity
        if (hostActivity != null && !hostActivity.isFinishing) {
            hideLoading()
            AlertDialogBuilder(requireContext())
                .setTitle(getString(R.string.generic_dialog_title_error))
                .setMessage(R.string.error_general_no_oops)
                .show()
        }
    }

    /**
     * Picks exactly one submission path, checked in order: vouchers covering the basket, then
     * store credit above zero, then any vouchers at all, then a zero order total, then Google Pay,
     * otherwise a card payment. For example, with 10.00 store credit applied and one partial
     * voucher, the store credit path wins because it is tested before the voucher list.
     */
    private fun processPayment(f: PaymentFragment, basket: Basket) {
        onLoadingChanged(true)
        // A null store credit value counts as none; the comparison uses compareTo, so 0.00 is
        // treated like zero.
        val applied: BigDecimal? = presenter.getStoreCreditApplied().value as BigDecimal?
        val mappedAmount = applied != null && applied > BigDecimal.ZERO
        val requiresNoPayment = basket.order_total == 0.0
        val appContext = context
        // Without a context nothing is submitted, yet loading was already switched on above.
        if (appContext != null) {
            if (presenter.isBasketPaidByVouchers(basket)) {
                // The third argument is false when vouchers cover the basket and true in the
                // partial voucher case further down.
                presenter.submitGiftCertPayment(this, appContext, false)
            } else if (mappedAmount) {
                presenter.submitStoreCreditBasket(this, appContext)
            } else if (presenter.getGiftVoucherList().value != null &&
                !presenter.getGiftVoucherList().value!!.isEmpty()
            ) {
                presenter.submitGiftCertPayment(this, appContext, true)
            } else if (requiresNoPayment) {
                presenter.noPaymentNeeded(this, appContext)
            } else if (binding.paymentHostView.isGooglePay()) {
                // Google Pay is handed to the host activity with the basket rather than going
                // through the payment host view.
                val checkoutActivityGp =
                    activity as CheckoutActivity
                checkoutActivityGp.loadBasket(basket)
            } else {
                binding.paymentHostView.pay2(f)
            }
        }
    }

    /**
     * Shorter path with no voucher or store credit checks: Google Pay goes through the host
     * activity with the current basket, and anything else goes through the payment host view.
     */
    override fun onSubmitPayment() {
        if (binding.paymentHostView.isGooglePay()) {
            val checkoutActivity =
                activity as CheckoutActivity
            val basket = BasketManager.getInstance().getBasket(context)
            checkoutActivity.loadBasket(basket)
        } else {
            binding.paymentHostView.pay2(this)
        }
    }

    override fun onGiftCardError(message: String, isVisible: Boolean?) {
        // Precondition: isVisible must be non-null; it is passed on as the success flag of
        // showGiftCardMessage.
        showGiftCardMessage(message, isVisible!!)
    }

    /**
     * The payment view is refreshed and focus moves to the store credit card only once a basket is
     * bound.
     */
    override fun refreshView() {
        super.refreshView()
        if (binding.basket != null) {
            binding.paymentHostView.refreshPaymentView()
            binding.storeCreditCard.requestFocus()
        }
    }

    /**
     * Maps each presenter render state to a view change; states not listed here are ignored.
     */
    override fun onRenderModel(renderModel: PaymentRenderModel) {
        when (renderModel.state) {
            PaymentRenderModel.State.refreshing -> refreshCheckoutActivity()
            // After a refresh the loading state is cleared and the basket is loaded again into the
            // binding.
            PaymentRenderModel.State.refreshingDone -> {
                hideLoading()
                loadBasket()
            }
            PaymentRenderModel.State.error -> showRetryError(renderModel.error, renderModel.retryAction)
            PaymentRenderModel.State.generalPaymentError -> {
                // Returns quietly when the fragment is detached.
                val context = context ?: return
                val hostActivity: Activity? = activity
                if (hostActivity != null && !hostActivity.isFinishing) {
                    hideLoading()
                    val paymentDialog = AlertDialogBuilder(context)
                        .setTitle(R.string.Payment_problem)
                        .setMessage(R.string.Payment_problem_explanation) as AlertDialogBuilder
                    DialogHelper.applyStyle(paymentDialog)
                    paymentDialog.show()
                }
            }
            PaymentRenderModel.State.gotStoreCredit -> {
                // Binds the store credit view to the presenter before it is shown and focused.
                binding.storeCreditView.bind(presenter)
                binding.storeCreditCard.visibility = View.VISIBLE
                binding.storeCreditView.requestFocus()
            }
            // Stores the fee as the layout's pdpProduct, which onPaymentMethodSelected later
            // passes as the cash on delivery amount.
            PaymentRenderModel.State.gotCashOnDeliveryFee -> binding.setPdpProduct(
                presenter.cashOnDeliveryFee
            )
            else -> {
            }
        }
    }

    /**
     * Uses the basket held by BasketManager when present; otherwise the presenter fetches customer
     * baskets and binds the result in its callback, so binding.basket stays null until that fetch
     * completes.
     */
    private fun loadBasket() {
        binding.root.context?.let {
            val basket = BasketManager.getInstance().getBasket(it)
            if (basket == null) {
                presenter.fetchCustomerBaskets(it) { basket: Basket ->
                    binding.setBasket(
                        basket
                    )
                }
            } else {
                binding.setBasket(basket)
            }
        }
    }

    // Shows the card payment area only while the basket still needs a card payment.
    private fun updateBasketPayment(basket: Basket) {
        // Visible and payable only when neither the vouchers nor the store credit cover the
        // basket.
        if (!presenter.isBasketPaidByVouchers(basket) && !presenter.isCoveredByStoreCredit(basket)) {
            binding.paymentHostView.visibility = View.VISIBLE
            binding.overviewFooter.setPayEnabled(true)
        } else {
            binding.paymentHostView.visibility = View.GONE
            binding.overviewFooter.setPayEnabled(false)
        }
    }

    // Hides the payment inputs when the basket is already fully paid; returns true in that case.
    fun isBillingComplete(): Boolean {
        val basket = BasketManager.getInstance().getBasket(context)
        // Called from onResume through a posted footer update, so a free basket hides the card,
        // payment and store credit sections every time the screen returns.
        return if (presenter.isBasketFree(basket)) {
            binding.paymentHostView.visibility = View.GONE
            binding.cardContainer.visibility = View.GONE
            binding.storeCreditCard.visibility = View.GONE
            binding.overviewFooter.setPayEnabled(false)
            true
        } else {
            binding.paymentHostView.visibility = View.VISIBLE
            binding.overviewFooter.setPayEnabled(true)
            false
        }
    }

    /**
     * Click adapter used by the premier details text; it goes back like the back button.
     */
    private fun onBackClicked(f: PaymentFragment, view: View) {
        f.navigateBack()
    }

    /**
     * Any exception thrown by the back press is logged instead of propagated.
     */
    private fun navigateBack() {
        try {
            activity?.onBackPressed()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Loading is hidden before the error dialog, which receives the retry action, possibly null.
     */
    private fun showRetryError(error: Throwable?, retry: (() -> Unit)?) {
        hideLoading()
        DialogHelper.showError(context, error, retry, null)
    }

    /**
     * The pay button starts disabled and half transparent until the card number field has text.
     */
    private fun setupGiftCardTextWatcher() {
        binding.payButton.isEnabled = false
        binding.payButton.alpha = 0.5f
        binding.firstFieldInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Any edit to the card number hides the PIN row, confirmation label and confirm button
            // and enables pay, so a changed number must be validated again.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.secondFieldLayout.visibility = View.GONE
                binding.secondFieldLabel.visibility = View.GONE
                binding.confirmButton.visibility = View.GONE
                binding.payButton.isEnabled = true
                binding.payButton.alpha = 1f
                binding.payButton.setOnClickListener { submitGiftCardWithCheck() }
                binding.totalValue.visibility = View.GONE
                binding.totalLabel.visibility = View.GONE
                // Validation runs only at exactly 16 characters; a valid number slides in the PIN
                // row through setGiftCardVisible and shows the confirm button.
                if (s.length == 16) {
                    context?.let {
                        val valid: Boolean = presenter.isValidGiftCardNumber(it, s.toString())
                        setGiftCardVisible(valid)
                        if (valid) {
                            binding.confirmButton.visibility = View.VISIBLE
                            binding.secondFieldInput.text?.let { pinText ->
                                if (pinText.length == 8) {
                                    binding.payButton.isEnabled = true
                                    binding.payButton.alpha = 1f
                                    binding.payButton.setOnClickListener { submitGiftCardWithCheck() }
                                } else {
                                    binding.payButton.isEnabled = false
                                    binding.payButton.alpha = 0.5f
                                }
                            }
                        } else {
                            binding.confirmButton.visibility = View.GONE
                        }
                        binding.payButton.isEnabled = true
                        binding.payButton.alpha = 1f
                        binding.payButton.setOnClickListener { submitGiftCardWithCheck() }
                    }
                }
            }

            // Clearing the field, for example through setText(""), disables the pay button again
            // after onTextChanged has enabled it.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isEmpty()) {
                    binding.payButton.isEnabled = false
                    binding.payButton.alpha = 0.5f
                }
            }
        })
    }

    /**
     * Pay becomes enabled only when the PIN is 8 characters and the card number is 16; any other
     * PIN length disables it.
     */
    private fun setupGiftCardPinWatcher() {
        binding.secondFieldInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length == 8) {
                    binding.firstFieldInput.text?.let { cardText ->
                        if (cardText.length == 16) {
                            binding.payButton.isEnabled = true
                            binding.payButton.alpha = 1f
                            binding.payButton.setOnClickListener { submitGiftCardWithCheck() }
                        }
                    }
                } else {
                    binding.payButton.isEnabled = false
                    binding.payButton.alpha = 0.5f
                }
            }

            override fun afterTextChanged(s: Editable) {
                if (s.toString().isEmpty()) {
                    binding.payButton.isEnabled = false
                    binding.payButton.alpha = 0.5f
                }
            }
        })
    }

    /**
     * Submits with the check flag false and leaves the pay button unchanged; an empty card number
     * only moves focus back to the card field.
     */
    private fun submitGiftCard() {
        var cardCode = binding.firstFieldInput.text.toString()
        var checker = binding.secondFieldInput.text.toString()
        if (cardCode.isNotEmpty()) {
            context?.let {
                presenter.addGiftVoucher(
                    cardCode,
                    checker,
                    it,
                    this,
                    false
                )
            }
        } else {
            binding.firstFieldInput.requestFocus()
        }
    }

    /**
     * The button is disabled and its listener removed before submitting, so repeated taps cannot
     * send the same card twice; it is enabled again only by later text changes.
     */
    private fun submitGiftCardWithCheck() {
        var cardCode = binding.firstFieldInput.text.toString()
        var checker = binding.secondFieldInput.text.toString()
        if (cardCode.isNotEmpty()) {
            context?.let {
                binding.payButton.isEnabled = false
                binding.payButton.alpha = 0.5f
                binding.payButton.setOnClickListener(null)
                presenter.addGiftVoucher(
                    cardCode,
                    checker,
                    it,
                    this,
                    true
                )
            }
        } else {
            binding.firstFieldInput.requestFocus()
        }
    }

    /**
     * The PIN row and details slide in only when the card is valid and appConfig.isJigsawEnabled
     * is true; otherwise the PIN row slides out and the confirm button is hidden.
     */
    fun setGiftCardVisible(visible: Boolean) {
        val storeCreditAvailable =
            AppPreferences
                .getInstance(requireContext())
                .appConfig.isJigsawEnabled

        if (visible && storeCreditAvailable) {
            val animation: Animation = AnimationUtils.loadAnimation(
                context,
                R.anim.slide_in_from_right
            )
            binding.secondFieldLayout.startAnimation(animation)
            binding.detailsLayout.startAnimation(animation)
            binding.secondFieldLayout.visibility = View.VISIBLE
            binding.detailsLayout.visibility = View.VISIBLE
            // The confirm button then opens the PIN location dialog rather than submitting.
            binding.confirmButton.setOnClickListener {
                showPinLocationDialog(
                    this,
                    it
                )
            }
        } else {
            val animation: Animation =
                AnimationUtils.loadAnimation(context, R.anim.slide_out_to_right)
            binding.secondFieldLayout.startAnimation(animation)
            binding.secondFieldLayout.visibility = View.GONE
            binding.confirmButton.visibility = View.GONE
        }
    }

    /**
     * Builds a plain dialog from dialog_pin_location each time; only its close button is wired,
     * and it dismisses the dialog.
     */
    private fun showPinLocationDialog(f: PaymentFragment, view: View) {
        val dialog = Dialog(f.requireContext())
        dialog.setContentView(R.layout.dialog_pin_location)
        val closeButton = dialog.findViewById<ImageView>(R.id.dialog_pin_location_close_button)
        closeButton.setOnClickListener {
            dismissDialog(
                dialog,
                it
            )
        }
        dialog.show()
    }

    private fun dismissDialog(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    /**
     * On success the message goes in the label under the PIN. On failure both inputs are cleared,
     * which runs the text watchers: the card watcher enables pay and then disables it on the empty
     * text, and the PIN watcher disables it too, so pay ends disabled. An empty failure message
     * hides the title instead of showing blank text.
     */
    override fun showGiftCardMessage(message: String, isSuccess: Boolean) {
        if (isSuccess) {
            binding.secondFieldLabel.visibility = View.VISIBLE
            binding.secondFieldLabel.text = message
        } else {
            binding.firstFieldInput.setText("")
            binding.secondFieldInput.setText("")
            if (message.isEmpty()) {
                binding.storeCreditTitle.visibility = View.GONE
            } else {
                binding.storeCreditTitle.text = message
                binding.storeCreditTitle.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The balance is formatted in the basket currency and shown as a successful gift card message.
     */
    override fun setBalance(balance: Double) {
        val basket = BasketManager.getInstance().getBasket(context)
        showGiftCardMessage(PriceFormatter.formatPriceWithCurrency(context, balance, basket.currency), true)
    }

    /**
     * Hides loading, lets the presenter handle the error when attached, then records it with the
     * view model basket and logs it.
     */
    override fun onPaymentError(error: Throwable?) {
        hideLoading()
        val context = context
        if (context != null) {
            presenter.handlePaymentError(context, error)
        }
        Analytics.getInstance(requireContext()).trackPaymentError(error, viewModel.basket)
        Timber.e(error)
    }

    /**
     * Only a CheckoutActivity host is told to show its loading state; any other host is left as it
     * is.
     */
    fun refreshCheckoutActivity() {
        if (activity is CheckoutActivity) {
            val activity = activity as CheckoutActivity?
            activity!!.showLoadingState()
        }
    }

    /**
     * A LanvetroClientException shows its own title and message; a null or any other error falls
     * back to the generic error dialog.
     */
    fun handleError(error: Throwable?) {
        hideLoading()
        if (error != null && error is LanvetroClientException) {
            val httpError = error
            DialogHelper.showMessage(context, httpError.title, httpError.message)
        } else {
            DialogHelper.showError(context, error)
        }
    }

    /**
     * Runs on every emission of the presenter's voucher list and rebuilds list, footer, store
     * credit visibility and the basket's payment instruments from it.
     */
    private fun onGiftVouchersLoaded(f: PaymentFragment, giftVouchers: ArrayList<GiftVoucherItem>) {
        val basket = BasketManager.getInstance().getBasket(f.context)
        // When the code just typed matches a returned voucher, it counts as applied: the inputs
        // are cleared and the entry row is collapsed.
        val matchedVouchers = giftVouchers.filter { voucher -> voucher.cardCode == f.binding.firstFieldInput.text.toString() }

        if (matchedVouchers.isNotEmpty()) {
            f.binding.firstFieldInput.setText("")
            f.binding.secondFieldInput.setText("")
            f.binding.divider.visibility = View.GONE
            f.binding.totalValue.visibility = View.GONE
            f.binding.totalLabel.visibility = View.GONE
            f.setGiftCardVisible(false)
        }

        f.binding.paymentMethodList.apply {
            layoutManager = LinearLayoutManager(f.context)
            adapter = GiftVoucherAdapter(
                giftVouchers,
                basket.currency,
                f.presenter as PaymentActions
            )
        }
        f.binding.overviewFooter.showGiftVouchers(giftVouchers, basket)
        // The store credit card is offered only when there are no vouchers and the presenter's
        // total is above zero.
        f.binding.storeCreditCard.visibility =
            if (giftVouchers.isEmpty() && f.presenter.getTotal() > BigDecimal.ZERO) View.VISIBLE else View.GONE
        f.updateBasketPayment(basket)
        val paymentHostView = f.binding.paymentHostView
        // Existing GIFT_CERTIFICATE instruments are removed before the current vouchers are added
        // back, so repeated emissions do not pile up duplicates. For example, [CREDIT_CARD,
        // GIFT_CERTIFICATE] with two vouchers becomes [CREDIT_CARD, GIFT_CERTIFICATE,
        // GIFT_CERTIFICATE].
        val nonGiftCertPmts = basket.payment_instruments?.filter {
            it.payment_method_id != "GIFT_CERTIFICATE"
        }?.toMutableList()
        basket.payment_instruments = nonGiftCertPmts as ArrayList<PaymentInstrument>?

        val paymentInstruments = ArrayList<PaymentInstrument>(giftVouchers.size)
        // Each voucher becomes one instrument holding only its amount and the gift certificate
        // method id.
        giftVouchers.forEach { voucher ->
            val paymentInstrument = PaymentInstrument()
            paymentInstrument.amount = voucher.cardAmount
            paymentInstrument.payment_method_id = "GIFT_CERTIFICATE"
            paymentInstruments.add(paymentInstrument)
        }
        // A basket with no instruments yet takes the new list as it is.
        if (basket.payment_instruments == null) {
            basket.payment_instruments = paymentInstruments
        } else {
            basket.payment_instruments.addAll(paymentInstruments)
        }
        paymentHostView.setBasket(basket)
    }

    /**
     * The event value is not inspected; the order number is taken from the view model.
     */
    private fun onCheckoutStateChanged(f: PaymentFragment, event: Boolean?) {
        f.onOrderPlaced(f.viewModel.orderNumber)
    }

    private fun showLegalText(f: PaymentFragment, text: String?) {
        f.binding.termsAndPrivacy.setLegalText(text)
    }

    /**
     * Shows the pricing policy asset at most once: nothing happens when it is already visible or
     * the result has no data or empty JSON.
     */
    private fun showContentAsset(f: PaymentFragment, result: Resource<ContentAssetResult>) {
        val content = result.data
        if (f.binding.contentAsset.isVisible ||
            content == null ||
            content.c_JSONData == null ||
            content.c_JSONData!!.isEmpty()
        ) {
            return
        }

        // forceDisplay is set before the view is made visible and given content, with both extra
        // arguments left null.
        f.binding.contentAsset.forceDisplay = true

        f.binding.contentAsset.setVisibility(View.VISIBLE)
        f.binding.contentAsset.setContent(
            content,
            null,
            null
        )
    }

    private fun onAddressSelected(f: PaymentFragment, address: CustomerAddress) {
        // Sends the picked address to the presenter as the basket's billing address.
        f.presenter.setBasketBilling(f.context, address)
    }

    private fun logError(throwable: Throwable) {
        Timber.e(throwable)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both address pickers launch with request code 2199, so a picker result from either one
        // is handled here; a cancelled result or missing data is ignored.
        if (requestCode == 2199 &&
            resultCode == Activity.RESULT_OK &&
            data != null
        ) {
            val f = this
            // The address is loaded by the returned id on the io scheduler and applied on the main
            // thread; failures are only logged, and the disposable is registered through
            // addDisposable.
            addDisposable(
                AddressRepository.getInstance()
                    .getAddress(
                        data.getStringExtra(
                            "AddressBookFragment_address_selected_id"
                        )
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { address: CustomerAddress -> onAddressSelected(f, address) },
                        { throwable: Throwable -> logError(throwable) }
                    )
            )
        }
    }

    /**
     * Opens the animated address book selection screen for result with request code 2199.
     */
    fun openAddressBook() {
        val c = requireContext()
        startActivityForResult(
            ProfileSectionHolderActivity.createIntentAnimated(
                c,
                "address_book_select",
                true
            ),
            2199
        )
        AnalyticsTracker.trackEvent(
            TrackType.TAP,
            "VIEW_SIMILAR_ITEMS"
        )
    }

    /**
     * Passes the lowercased billing city string as the picker payload, using the same request code
     * as openAddressBook.
     */
    fun openBillingAddressBook() {
        val context = requireContext()
        val country = binding.basket?.billing_address?.city.toString().lowercase(
            Locale.getDefault()
        )
        startActivityForResult(
            ProfileSectionHolderActivity.createIntentWithPayload(
                context,
                "address_book_select",
                country
            ),
            2199
        )
    }

    /**
     * Fills the header with billing address details, the delivery block with the first shipment's
     * address and method, and then refreshes the footer summary.
     */
    override fun showBasketDetails(basket: Basket) {
        val billingAddressValid = isBillingAddressComplete(basket)
        // With a complete billing address the preview, phone and Change button are shown;
        // otherwise the title is cleared and the add-address path is offered.
        if (billingAddressValid) {
            val context = context
            if (context != null) {
                val address = basket.billing_address
                ViewUtils.setHtmlText(
                    binding.titleText,
                    address.getPreviewParsed(
                        context,
                        true
                    )
                )
            }
            binding.subtitleText.text = basket
                .billingAddress?.phone
            binding.totalLabel.text = getString(R.string.phone_prefix)
            binding.backButton.visibility = View.GONE
            binding.editPaymentButton.text = getString(R.string.change)
            binding.editPaymentButton.visibility = View.VISIBLE
        } else {
            binding.titleText.text = ""
            binding.backButton.visibility = View.VISIBLE
            binding.editPaymentButton.visibility = View.GONE
            binding.editPaymentButton.text =
                getString(R.string.add_new_address)
        }
        // Reads shipments[0], so the basket must contain at least one shipment or this throws.
        val shippingAddress: OrderAddress? = basket.shipments[0].shipping_address

        if (shippingAddress != null) {
            // The premier offer text appears only when the selected shipping method is premier and
            // the fragment was created with has_premier false.
            val hasFitsLevel2 = requireArguments().getBoolean("has_premier")
            val premierMethodSelected = basket.shippingMethod?.isPremier == true
            if (premierMethodSelected && !hasFitsLevel2) {
                binding.detailsText.visibility =
                    if (BrandUtils.isPremierEnabled()) View.VISIBLE else View.INVISIBLE
                binding.detailsText.paintFlags = binding.detailsText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                binding.detailsText.text =
                    String.format(
                        resources.getString(R.string.FREEwith_s),
                        BrandConfig.getPremierName()
                    )
                // The final text depends on isPremierEnabled: a formatted premier name when
                // enabled, the raw name otherwise.
                if (BrandUtils.isPremierEnabled()) {
                    val colorName = ColorNameFormatter.format(
                        BrandConfig.getPremierName(),
                        false
                    )
                    binding.detailsText.text = String.format(
                        resources.getString(R.string.FREEwith_s),
                        colorName
                    )
                } else {
                    binding.detailsText.text =
                        String.format(
                            resources.getString(R.string.FREEwith_s),
                            BrandConfig.getPremierName()
                        )
                }
                // Tapping the offer text goes back through onBackClicked.
                binding.detailsText
                    .setOnClickListener { onBackClicked(this, it) }
            } else {
                binding.detailsText.visibility = View.INVISIBLE
            }
            val context = context
            if (context != null) {
                ViewUtils.setHtmlText(
                    binding.voucherLabel,
                    shippingAddress.getPreviewParsed(
                        context
                    )
                )
            }
            binding.paymentTitle.text = shippingAddress.phone
            binding.paymentSubtitle.text = getString(R.string.phone_prefix)
        } else {
            binding.voucherLabel.setText(R.string.no_delivery_address_set)
        }
        if (basket.shipments[0].shipping_method != null) {
            binding.deliveryLabel.visibility = View.VISIBLE
            binding.deliveryLabel.text =
                PriceFormatter.formatPriceWithCurrency(
                    context,
                    basket.shipments[0].shipping_method.price,
                    basket.currency
                )
            // The method name keeps only what comes before its first hyphen and is then trimmed;
            // for example, a formatted name of "Standard - 3 days" is shown as "Standard".
            var methodName: String =
                ColorNameFormatter.format(
                    basket.shipments[0].shipping_method.name
                )

            if (methodName.contains("-")) {
                methodName = methodName.subSequence(
                    0,
                    methodName.indexOf("-")
                ).toString()
            }

            binding.deliveryValue.text = methodName.trim { it <= ' ' }
            binding.voucherValue.visibility = View.VISIBLE

            binding.voucherValue.text = ColorNameFormatter
                .format(basket.getDescriptionWithDPDDeliveryDate(context))
        } else {
            binding.deliveryLabel.visibility = View.GONE
            binding.deliveryValue.setText(R.string.no_delivery_method_set)
            binding.voucherValue.visibility = View.GONE
        }
        // Runs on both branches, so the footer always matches the latest basket without a loading
        // indicator.
        binding.overviewFooter.updateSummary(basket, loading = false)
    }

    /**
     * For a MENA store the cash on delivery fee and store credit are requested, and the three
     * cards are removed and re-added so voucherLayout ends with store credit first, then payment,
     * then terms.
     */
    fun setupMenaLayout() {
        val context = context
        if (context != null &&
            SettingsRepo(context).getStore().isMENA()
        ) {
            presenter.fetchCashOnDeliveryFee(activity)
            presenter.fetchStoreCredit(context)
            val checkoutMainView =
                binding.voucherLayout
            checkoutMainView.removeView(binding.paymentCard)
            checkoutMainView.removeView(binding.storeCreditCard)
            checkoutMainView.removeView(binding.termsAndPrivacy)
            checkoutMainView.addView(binding.storeCreditCard)
            checkoutMainView.addView(binding.paymentCard)
            checkoutMainView.addView(binding.termsAndPrivacy)
        }
    }

    /**
     * Called from onResume and bound to the fragment lifecycle; each list emission goes to
     * onGiftVouchersLoaded.
     */
    private fun observeGiftVouchers() {
        val f = this
        presenter.getGiftVoucherList().observe(this) { giftVouchers: ArrayList<GiftVoucherItem> ->
            onGiftVouchersLoaded(
                f,
                giftVouchers
            )
        }
    }

    /**
     * Bound to the view lifecycle, so these observers stop when the view is destroyed even if the
     * fragment remains.
     */
    private fun observeViewModel() {
        val f = this
        viewModel.paymentSuccess.observe(
            viewLifecycleOwner
        ) { event: Boolean? -> onCheckoutStateChanged(f, event) }
        viewModel.loadTermsUpdate().observe(
            viewLifecycleOwner
        ) { text: String? -> showLegalText(f, text) }
        viewModel.pricingPolicyState.observe(
            viewLifecycleOwner
        ) { result: Resource<ContentAssetResult> ->
            showContentAsset(
                f,
                result
            )
        }
    }

    /**
     * Each store credit change updates the footer and payment state while the root view has a
     * context.
     */
    private fun observeStoreCredit() {
        lifecycleScope.launch {
            presenter.getStoreCreditApplied().observe(
                this@PaymentFragment
            ) { amount: BigDecimal ->
                if (binding.root
                        .context != null
                ) {
                    val basket = BasketManager.getInstance()
                        .getBasket(binding.root.context)
                    // compareTo ignores scale, so 0.00 counts as zero and keeps the card container
                    // visible, while 5.00 hides it.
                    binding.cardContainer
                        .visibility = if (amount.compareTo(BigDecimal.ZERO) > 0) View.GONE else View.VISIBLE
                    binding.overviewFooter.setStoreCredit(
                        amount,
                        basket
                    )
                    // Runs last so payment visibility reflects the updated credit.
                    updateBasketPayment(basket)
                }
            }
        }
    }

    /**
     * Applied to the card, PIN, delivery and title fields via TextViewUtils.
     */
    private fun disableFieldFocus() {
        TextViewUtils.disableFocus(binding.firstFieldInput)
        TextViewUtils.disableFocus(binding.secondFieldInput)
        TextViewUtils.disableFocus(binding.voucherLabel)
        TextViewUtils.disableFocus(binding.titleText)
    }

    /**
     * Tells the bag overview whether checkout was entered from the bag, and only when the host is
     * a CheckoutActivity.
     */
    private fun setupBagOverview() {
        if (activity is CheckoutActivity) {
            val hostingActivity = activity as CheckoutActivity?
            binding.bagOverview.comingFromBagFragment = hostingActivity!!.isComingFromBag()
        }
    }

    /**
     * Pay starts enabled; the listener below is also reached through onOverviewClick.
     */
    private fun setupOverviewListener() {
        binding.overviewFooter.setPayEnabled(true)
        binding.overviewFooter.setListener(object : OverviewFooter.Listener {
            override fun onClick() {
                val hostActivity = activity
                if (hostActivity == null) {
                    return
                }
                // Clears focus and hides the keyboard before any check, so a dialog or scroll is
                // not covered.
                val content = hostActivity.window.decorView.findViewById<View>(android.R.id.content)
                content.clearFocus()
                val activityRootView = hostActivity.findViewById<View>(android.R.id.content) as View
                ViewUtils.hideKeyboard(hostActivity, activityRootView)
                val basket = BasketManager.getInstance().getBasket(context)

                // Card input is validated only when neither vouchers nor store credit cover the
                // basket; invalid input scrolls to the payment view without a dialog.
                if (!binding.paymentHostView.isInputValid() &&
                    !presenter.isBasketPaidByVouchers(basket) &&
                    !presenter.isCoveredByStoreCredit(basket)
                ) {
                    Timber.e("Payment details: not valid")
                    val hostingActivity = activity as CheckoutActivity? ?: return
                    hostingActivity.focusOnView(binding.paymentHostView)
                    return
                }
                // Checks run in order, each returning early: billing address, then card type, then
                // coupons, so only the first failure is reported.
                if (!isBillingAddressComplete(basket)) {
                    val dialog = AlertDialogBuilder(requireContext())
                        .setTitle(getString(R.string.generic_dialog_title_error))
                        .setMessage(R.string.Please_add_a_billing_address)
                    dialog.show()
                    val hostingActivity = activity as CheckoutActivity?
                    if (hostingActivity != null) {
                        hostingActivity.focusOnView(binding.headerLayout)
                    }
                    return
                } else {
                    // The dialog appears when isCardTypeNotAccepted returns false.
                    if (!binding.paymentHostView.isCardTypeNotAccepted()) {
                        val paymentDialog = AlertDialogBuilder(requireContext())
                            .setTitle(getString(R.string.payment_error))
                            .setMessage(R.string.Payment_error_message)
                        paymentDialog.show()
                        return
                    }
                    // validateBasket returns a string resource id for a coupon problem or null
                    // when none is found.
                    if (BasketCouponUtils.validateBasket(basket) != null) {
                        val couponErrorMessage = BasketCouponUtils.validateBasket(basket)
                        DialogHelper.showMessage(context, getString(couponErrorMessage!!), null, null)
                        return
                    }
                    // Loading is shown before fetching options; processPayment runs on success and
                    // handleError on failure.
                    refreshCheckoutActivity()
                    presenter.fetchPaymentOptions(
                        activity,
                        { processPayment(this@PaymentFragment, basket) },
                        { throwable: Throwable -> handleError(throwable) }
                    )
                }
            }
        })
    }

    /**
     * Complete means non-null with non-empty first_name and country_code; an address with a blank
     * first name counts as missing.
     */
    private fun isBillingAddressComplete(basket: Basket): Boolean {
        return basket.billingAddress != null &&
            !TextUtils.isEmpty(basket.billingAddress!!.first_name) &&
            !TextUtils.isEmpty(
                basket.billingAddress!!.country_code
            )
    }

    /**
     * Only a CheckoutActivity host is asked to hide its loading state.
     */
    fun hideLoading() {
        if (activity is CheckoutActivity) {
            val activity = activity as CheckoutActivity?
            activity!!.hideLoading()
        }
    }

    /**
     * Each fragment gets its own new presenter.
     */
    override fun createPresenter(): PaymentPresenter {
        return PaymentPresenter()
    }

    companion object {

        val TAG: String = PaymentFragment::class.java.simpleName

        /**
         * Stores has_premier in the arguments, which showBasketDetails reads with
         * requireArguments, so instances are expected to come from this factory.
         */
        fun newInstance(has_premier: Boolean): Fragment {
            val args = Bundle()
            args.putBoolean("has_premier", has_premier)
            val fragment: Fragment = PaymentFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
