/*
 * Backs a card entry form by validating each field as the user types and sending the entered card
 * to the repository. Each validator works out a Boolean and, unless show is false, writes a
 * message or null into that field's error LiveData for the screen to observe. The save result is
 * reported only through state, which starts at Idle, moves to Loading on submit, then to Success
 * or Error. Message text comes from repo.getString, so the repository serves both saving and
 * string lookup.
 */
package payment.creditcard

import androidx.lifecycle.MutableLiveData
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.PaymentInputValidator
import com.lanvetro.app.views.LanvetroValidationEditText
import com.lanvetro.mobile.service.retro.model.CardBody
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import com.poqstudio.app.platform.lanvetro.R
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import base.BaseViewModel

class CardPaymentViewModel(private val repo: PaymentRepository) : BaseViewModel() {

    sealed class State2 {
        object Loading : State2()
        object Success : State2()
        data class Error(val throwable: Throwable? = null, val onRetry: (() -> Unit)? = null) :
            State2()

        object Idle : State2()
    }

    val state: MutableLiveData<State2> = MutableLiveData(State2.Idle)


    var cardNumberError = MutableLiveData<String>()

    var nameError = MutableLiveData<String>()

    var expiryError = MutableLiveData<String>()

    var securityCodeError = MutableLiveData<String>()

    fun submitCard(
        cardHolderName: String,
        cardNumber: String,
        expiryMonth: String,
        expiryYear: String,
        securityCode: String?
    ) {
        // postValue works from any thread, and no scheduler is chosen here, so the save callbacks
        // may run on whatever thread saveCard emits on.
        state.postValue(State2.Loading)
        val cardBody = CardBody(
            cardHolderName,
            cardNumber,
            expiryMonth,
            expiryYear,
            securityCode
        )
        // The subscription is held in compositeDisposable; each call starts a new save without
        // cancelling one already running.
        compositeDisposable.add(
            repo.saveCard(cardBody)
                .subscribe(this::onSaveSuccess, this::onSaveError)
        )
    }

    private fun onSaveSuccess(paymentInstrument: PaymentInstrument) {
        state.postValue(State2.Success)
    }

    private fun onSaveError(throwable: Throwable) {
        // Failures become Error without an onRetry action.
        state.postValue(State2.Error(throwable))
    }

    /**
     * map runs before debounce, on the main thread where RxTextView emits, so the error LiveData
     * is set through value on every keystroke. Only the Boolean is debounced to the last one after
     * 300 ms of quiet, then moved back to the main thread. With map after debounce it would run on
     * the computation scheduler, where LiveData.setValue throws.
     */
    fun observeNameValidation(cardNameEditText: LanvetroValidationEditText) =
        RxTextView.textChanges(cardNameEditText)
            .map { validateNameInput(it) }
            .debounce(300L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())

    fun observeCardNumberValidation(cardNumberEditText: LanvetroValidationEditText) =
        RxTextView.textChanges(cardNumberEditText)
            .map { validateCardNumberInput(it) }
            .debounce(300L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())

    fun observeExpiryValidation(expiryDateEditText: LanvetroValidationEditText) =
        RxTextView.textChanges(expiryDateEditText)
            .map { validateExpiryInput(it) }
            .debounce(300L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())

    private fun validateNameInput(it: CharSequence) = validateName(it.toString())

    private fun validateCardNumberInput(it: CharSequence) = validateCardNumber(it.toString())

    private fun validateExpiryInput(it: CharSequence) = validateExpiry(it.toString())

    /**
     * Reads the card number field's current text on each security-code change, because validity
     * depends on both; editing only the card number does not re-run this check.
     */
    fun validateSecurityCodeInput(cardNumberEditText: LanvetroValidationEditText, it: CharSequence) =
        validateSecurityCode(
            securityCode = it.toString(),
            cardNumber = cardNumberEditText.text.toString()
        )

    fun observeSecurityCodeValidation(
        securityCodeEditText: LanvetroValidationEditText,
        cardNumberEditText: LanvetroValidationEditText
    ) =
        RxTextView.textChanges(securityCodeEditText)
            .map { validateSecurityCodeInput(cardNumberEditText, it) }
            .debounce(300L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * With show false only the Boolean is returned and cardNumberError is untouched. Otherwise
     * valid clears the error to null, empty text gets field_is_required and other failing text the
     * invalid-number message.
     */
    fun validateCardNumber(cardNumber: String, show: Boolean = true): Boolean {
        val valid = PaymentInputValidator.validCardNumber(cardNumber)

        if (show) {
            cardNumberError.value = if (valid) {
                null
            } else if (cardNumber.isNotEmpty()) {
                repo.getString(R.string.Please_enter_a_valid_card_number)
            } else {
                repo.getString(R.string.field_is_required)
            }
        }

        return valid
    }

    /**
     * Same three-way choice as validateCardNumber with the empty check first, giving identical
     * results for empty and non-empty invalid text.
     */
    fun validateExpiry(expiryDate: String, show: Boolean = true): Boolean {
        val valid = PaymentInputValidator.validExpiry(expiryDate)

        if (show) {
            expiryError.value = if (valid) {
                null
            } else if (expiryDate.isEmpty()) {
                repo.getString(R.string.field_is_required)
            } else {
                repo.getString(R.string.invalid_expiry_date)
            }
        }

        return valid
    }

    fun validateName(name: String, show: Boolean = true): Boolean {
        // Any non-empty text passes, even a single space, so the only message is the
        // required-field one.
        val valid = name.isNotEmpty()

        if (show) {
            nameError.value = if (valid) {
                null
            } else {
                repo.getString(R.string.field_is_required)
            }
        }

        return valid
    }

    fun validateSecurityCode(
        securityCode: String,
        cardNumber: String,
        show: Boolean = true
    ): Boolean {
        val valid =
            PaymentInputValidator.validSecurityCode(
                securityCode = securityCode,
                cardNumber = cardNumber
            )

        if (show) {
            securityCodeError.value = if (valid) {
                null
            } else if (securityCode.isEmpty()) {
                repo.getString(R.string.field_is_required)
            } else {
                repo.getString(R.string.card_payment_wrong_security_code)
            }
        }

        return valid
    }
}
