/*
 * Collects a new card's number, name, expiry and, in one payment mode, security code, then submits
 * them through CardPaymentViewModel. onViewCreated sets everything up in a fixed order: the view
 * model is created first because the submit-button check and the state and error observers all
 * read it. Every text change re-runs updateSubmitButton, and a field's validation stream is
 * subscribed only after that field first loses focus. View-model state drives the loading view,
 * error dialogs and navigating back, and a camera scan result fills in the card number.
 */
package com.lanvetro.app.home.profile.paymentmethods

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.ui.fragment.AttachAwareFragment
import payment.creditcard.CardNumberTextWatcher
import payment.creditcard.CardPaymentViewModel
import payment.creditcard.ExpiryDateTextWatcher
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentHelper
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentView
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.PaymentInputValidator
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.profile.ProfileSectionHolderActivity
import com.forter.mobile.fortersdk.models.TrackType
import com.google.android.material.textfield.TextInputLayout
import com.poqstudio.app.platform.lanvetro.R
import com.worldpay.cse.exception.WPCSEInvalidCardData
import app.databinding.NewCardInputBinding
import dialogs.DialogHelper
import app.core.RepoFactory
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import io.reactivex.disposables.CompositeDisposable
import tracking.AnalyticsTracker
import app.checkout2.TextViewUtils
import app.checkout2.ViewUtils
import app.checkout2.AppBarScrollHelper
import app.checkout2.BrandUtils.runIfAllNonNull

/**
 * The fragment acts as the TextWatcher for the name and security-code fields, and as the focus
 * listener for all four fields.
 */
class NewCardFragment : AttachAwareFragment(), TextWatcher, View.OnFocusChangeListener {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun afterTextChanged(editable: Editable?) = Unit

    companion object {}

    /**
     * Assigned in onCreateView and read by every setup method, so none of them may run before it.
     */
    lateinit var binding: NewCardInputBinding
    /**
     * Assigned in setupViewModel; updateSubmitButton and the observers dereference it, so
     * setupViewModel must run before them.
     */
    lateinit var viewModel: CardPaymentViewModel
    /**
     * Holds the validation subscriptions created by the bind methods; onDestroyView clears it
     * together with boundFieldIds.
     */
    private val disposables = CompositeDisposable()
    /**
     * View ids whose validation is already subscribed; Set.add returning false is what stops a
     * second subscription for the same field.
     */
    private val boundFieldIds = mutableSetOf<Int>()

    /**
     * A null message both hides the error and disables the error slot; any other string, including
     * an empty one, turns the error on.
     */
    private fun setFieldError(s: String?, layout: TextInputLayout) {
        if (s == null) {
            layout.isErrorEnabled = false
            layout.error = null
        } else {
            layout.isErrorEnabled = true
            layout.error = s
        }
    }

    private fun setupButtons() {
        binding.addCardButton.setOnClickListener {
            submitCard()
        }
        // The end icon opens the card scanner under request code 8960, which onActivityResult must
        // match to read the result.
        binding.cardNumberLayout.setEndIconOnClickListener {
            val scanIntent = Intent(activity, CardIOActivity::class.java)
            scanIntent.putExtra("io.card.payment.useCardIOLogo", true)
            scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false)
            startActivityForResult(scanIntent, 8960)
            AnalyticsTracker.trackEvent(TrackType.TAP, "CAMERA_CAPTURED_CC")
        }
    }

    private fun setupFocusListeners() {
        binding.cardNumberField.onFocusChangeListener = this
        binding.nameOnCardField.onFocusChangeListener = this
        binding.expiryDateField.onFocusChangeListener = this
        binding.securityCodeField.onFocusChangeListener = this
    }

    private fun setupViewModel() {
        val factory = RepoFactory.createAdvertSource(requireContext())
        // ViewModelProvider scoped to this fragment hands back the same CardPaymentViewModel
        // instance for as long as the fragment lives.
        viewModel = ViewModelProvider(this, factory).get(CardPaymentViewModel::class.java)
    }

    private fun setupPaymentStrip() {
        binding.paymentContainer.loadContent("app-checkout-paymentstrip-android")
    }

    private fun showPaymentError(e: Throwable?, retry: (() -> Unit)?) {
        // Only WPCSEInvalidCardData carrying codes gets a mapped message, chosen by the first
        // code; for example, codes 103 and 402 show the 103 text. Unknown codes fall back to
        // DialogHelper's generic message. Every other error goes to showError along with the retry
        // callback.
        if (e is WPCSEInvalidCardData && e.errorCodes.isNotEmpty()) {
            val text: String = when (e.errorCodes.firstOrNull()) {
                102 -> getString(R.string.ravelin_error_102)
                103 -> getString(R.string.ravelin_error_103)
                104 -> getString(R.string.ravelin_error_104)
                306 -> getString(R.string.ravelin_error_306)
                402 -> getString(R.string.ravelin_error_402)
                else -> DialogHelper.getErrorMessage(context, null)
            }
            DialogHelper.showMessage(context, null, text)
        } else {
            DialogHelper.showError(context, e, retry)
        }
    }

    private fun updateSubmitButton() {
        // The checks short-circuit: with an empty card number, the name and expiry are never
        // validated.
        val cardIsValid = viewModel.validateCardNumber(binding.cardNumberField.text.toString(), false)
                && viewModel.validateName(binding.nameOnCardField.text.toString(), false)
                && viewModel.validateExpiry(binding.expiryDateField.text.toString(), false)

        val cseMode = getCseMode()

        // Exhaustive over CSEMode; WORLDPAY ignores the security code, while ADYEN also checks it
        // against the current card number.
        val formValid = when (cseMode) {
            CreditCardPaymentView.CSEMode.WORLDPAY -> cardIsValid
            CreditCardPaymentView.CSEMode.ADYEN -> {
                cardIsValid && viewModel.validateSecurityCode(
                    binding.securityCodeField.text.toString(),
                    binding.cardNumberField.text.toString(),
                    false
                )
            }
        }

        // Also called from onViewCreated before any watcher is attached, so the button starts in
        // the state the empty form gives.
        binding.addCardButton.isEnabled = formValid
    }

    private fun submitCard() {
        val cardNumber = binding.cardNumberField.text.toString()
        // Splits on the slash, so "04/27" gives "04" and "27", passed as separate expiry parts.
        val expiryTokens = binding.expiryDateField.text.toString().split("/")
        val nameOnCard = binding.nameOnCardField.text.toString()
        val securityCode = binding.securityCodeField.text?.toString()
        // The keyboard is hidden and the card submitted only while the fragment has a context.
        context?.let { context ->
            view?.let {
                ViewUtils.hideKeyboard(context, it)
            }
            viewModel.submitCard(nameOnCard, cardNumber, expiryTokens[0], expiryTokens[1], securityCode)
        }
    }

    private fun bindNameValidation() {
        disposables.add(viewModel.observeNameValidation(binding.nameOnCardField).subscribe())
    }

    private fun bindCardNumberValidation() {
        disposables.add(viewModel.observeCardNumberValidation(binding.cardNumberField).subscribe())
    }

    private fun bindExpiryValidation() {
        disposables.add(viewModel.observeExpiryValidation(binding.expiryDateField).subscribe())
    }

    private fun bindSecurityCodeValidation() {
        disposables.add(viewModel.observeSecurityCodeValidation(binding.securityCodeField, binding.cardNumberField).subscribe())
    }

    /**
     * Idle leaves the loading indicator as it is; Error and Success both switch it off first.
     */
    private fun handleState(state: CardPaymentViewModel.State2) {
        when (state) {
            is CardPaymentViewModel.State2.Loading -> {
                binding.zeroStateView.setLoading(true)
            }
            is CardPaymentViewModel.State2.Error -> {
                binding.zeroStateView.setLoading(false)
                showPaymentError(state.throwable, state.onRetry)
            }
            is CardPaymentViewModel.State2.Idle -> {}
            is CardPaymentViewModel.State2.Success -> {
                binding.zeroStateView.setLoading(false)
                // On success, leaves this screen and returns to the previous destination.
                findNavController().navigateUp()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reads the scan only for the scanner request code and only when the returned intent
        // carries a scan extra.
        if (requestCode == 8960 && data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            val scanResult = data.getParcelableExtra<CreditCard>(CardIOActivity.EXTRA_SCAN_RESULT)
            // setText triggers CardNumberTextWatcher, which refreshes the submit button.
            binding.cardNumberField.setText(scanResult?.formattedCardNumber)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = NewCardInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // The first blur of a field subscribes its validation; later blurs find the id already in
        // the set and do nothing.
        if (!hasFocus && view != null && boundFieldIds.add(view.id)) {
            when (view.id) {
                binding.cardNumberField.id -> bindCardNumberValidation()
                binding.nameOnCardField.id -> bindNameValidation()
                binding.expiryDateField.id -> bindExpiryValidation()
                binding.securityCodeField.id -> bindSecurityCodeValidation()
            }
        }
    }


    /**
     * Reached only from the name and security-code fields; the card number and expiry watchers
     * call updateSubmitButton themselves.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        updateSubmitButton()
    }

    override fun onDestroyView() {
        // Ends subscriptions tied to the old views and forgets the bound ids, so a recreated view
        // binds each field again on its first blur.
        disposables.clear()
        boundFieldIds.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Analytics.trackScreen(ScreenValue.PAYMENT_METHODS_ADD)
        super.onViewCreated(view, savedInstanceState)
        (activity as? HomeActivity)?.setupToolbar(view.findViewById(R.id.toolbar))
        (activity as? ProfileSectionHolderActivity)?.setToolbar(view.findViewById(R.id.toolbar))
        // Must stay first: the calls below read viewModel.
        setupViewModel()
        setupButtons()
        setupPaymentStrip()
        // Runs before the visibility check below, which depends on the container state it sets.
        setupSecurityCode()
        setupInputFormatting()
        updateSubmitButton()
        // State and error observers use viewLifecycleOwner, so they stop when the view is
        // destroyed.
        observeState()
        setupFocusListeners()
        setupTextWatchers()
        observeFields()

        // the expiry date is the last field when the security code is hidden
        if(binding.securityCodeContainer.visibility != View.VISIBLE){
            // With the security code hidden, the keyboard action on the expiry field becomes Done.
            binding.expiryDateField.imeOptions = EditorInfo.IME_ACTION_DONE
        }

        // Links scrolling of the form to the app bar.
        AppBarScrollHelper.attach(binding.scrollView, binding.appBar.appBar)
    }

    private fun setupTextWatchers() {
        // The card number and expiry fields get their own formatting watchers, each with a
        // callback that refreshes the submit button.
        val creditCardTextWatcher = CardNumberTextWatcher(binding.cardNumberField) {
            updateSubmitButton()
        }
        binding.cardNumberField.addTextChangedListener(creditCardTextWatcher)
        // The name and security-code fields use this fragment's onTextChanged.
        binding.nameOnCardField.addTextChangedListener(this)
        val expiryDateDateTextWatcher = ExpiryDateTextWatcher(binding.expiryDateField) {
            updateSubmitButton()
        }
        binding.expiryDateField.addTextChangedListener(expiryDateDateTextWatcher)
        binding.securityCodeField.addTextChangedListener(this)
    }

    private fun setupInputFormatting() {
        // End alignment for the three numeric fields; the name field keeps its default alignment.
        TextViewUtils.alignToEnd(binding.cardNumberField)
        TextViewUtils.alignToEnd(binding.securityCodeField)
        TextViewUtils.alignToEnd(binding.expiryDateField)
    }


    private fun setupSecurityCode() {
        // The mode is read from the context on each call, so this and updateSubmitButton agree as
        // long as it does not change while the screen is open.
        binding.securityCodeContainer.visibility = when (getCseMode()) {
            CreditCardPaymentView.CSEMode.WORLDPAY -> View.GONE
            CreditCardPaymentView.CSEMode.ADYEN -> View.VISIBLE
        }

        // Marked mandatory only in ADYEN mode, matching its visibility.
        binding.securityCodeField.setMandatory(getCseMode() == CreditCardPaymentView.CSEMode.ADYEN)


        // The block runs only when both values are non-null; the rule reads the card number text
        // each time it validates, not the value captured here.
        runIfAllNonNull(binding.securityCodeField, binding.cardNumberField.text) { cvc, cc ->
            binding.securityCodeField.setValidationRule(getString(R.string.card_payment_wrong_security_code)) { cvcText ->
                PaymentInputValidator.validSecurityCode(cvcText.toString(), binding.cardNumberField.text.toString())
            }
        }
    }

    /**
     * Every mode check in this class goes through this call; it needs an attached context.
     */
    private fun getCseMode(): CreditCardPaymentView.CSEMode = CreditCardPaymentHelper.getPaymentType(requireContext())

    private fun observeFields() {
        // Each LiveData error goes to its own layout, and a null value clears that layout's error.
        viewModel.cardNumberError.observe(viewLifecycleOwner) {
            setFieldError(it, binding.cardNumberLayout)
        }
        viewModel.nameError.observe(viewLifecycleOwner) {
            setFieldError(it, binding.nameOnCardLayout)
        }
        viewModel.expiryError.observe(viewLifecycleOwner) {
            setFieldError(it, binding.expiryDateLayout)
        }
        viewModel.securityCodeError.observe(viewLifecycleOwner) {
            setFieldError(it, binding.securityCodeLayout)
        }
    }

    private fun observeState() {
        // Each emitted state is handled in full by handleState.
        viewModel.state.observe(viewLifecycleOwner) {
            handleState(it)
        }
    }

}
