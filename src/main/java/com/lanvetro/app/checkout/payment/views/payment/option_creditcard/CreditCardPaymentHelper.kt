/*
 * Holds the card-entry logic of checkout. CARD_TYPES drives brand detection from typed numbers,
 * icon and CCV-length lookups, and a TextWatcher that updates these on each keystroke; while it is
 * empty, every lookup falls back to its default. createWorldPayBuilder wraps WorldPayBuilder's
 * callback in an RxJava Single. Two EditText extensions add a slash to expiry dates and clear a
 * TextInputLayout error on typing.
 */
package com.lanvetro.app.checkout.payment.views.payment.option_creditcard

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import com.google.android.material.textfield.TextInputLayout
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.utils.LanvetroClientException
import com.poqstudio.app.platform.lanvetro.R
import app.core.CountryCache
import payment.creditcard.CardNumberTextWatcher
import io.reactivex.Single

class CreditCardPaymentHelper {
    companion object {
        const val DINERS_CARD_TYPE = "Diners"
        const val DISCOVER_CARD_TYPE = "Discover"

        /**
         * List of the supported card types of the application
         */
        var CARD_TYPES: List<CardRegex> = emptyList()

        /**
         * Gives ADYEN when the cached app config has useAdyen set, otherwise WORLDPAY.
         */
        fun getPaymentType(context: Context): CreditCardPaymentView.CSEMode = if(CountryCache.getAppConfig(context).useAdyen) CreditCardPaymentView.CSEMode.ADYEN else CreditCardPaymentView.CSEMode.WORLDPAY
        /**
         * Gets the type of the card for the provided cardNumber
         *
         * @param cardNumber The card number to be checked
         */
        fun getCardTypeForCardNumber(cardNumber: String): CardRegex {
            // Spaces are stripped first, so "4111 1111" is tested as "41111111", and the first
            // entry whose regex matches anywhere in the number wins, so list order decides
            // overlaps. No match gives CardRegex.UNKNOWN.
            return CARD_TYPES.firstOrNull { it.regex.toRegex().containsMatchIn(cardNumber.replace(" ", "")) }
                ?: CardRegex.UNKNOWN
        }

        /**
         * Returns the icon resource id for the given card name
         *
         * @param cardName example VISA
         */
        fun getImageResourceIdForCard(cardName: String?): Int {
            // Names compare ignoring case, so "visa" finds a "VISA" entry; a null or unlisted name
            // gets the generic card icon.
            return CARD_TYPES.firstOrNull { cardName.equals(it.cardTypeName, true) }?.drawableIconRes ?: R.drawable.ic_pay_by_card
        }

        fun getCardSecurityCodeLength(cardType: String): Int {
            // Unlisted types default to a four-digit code.
            return CARD_TYPES.firstOrNull { it.cardTypeName.equals(cardType, true) }?.ccvLength ?: 4
        }

        private fun getCardholderNameOr3dForStore(context: Context, protocolName: String): String {
            // On 3DS stores the literal "3d" is sent as the cardholder name in place of
            // protocolName.
            return if (doesStoreUse3ds(context)) "3d" else protocolName
        }

        private fun doesStoreUse3ds(context: Context): Boolean {
            val storeCode = SettingsRepo(context).getStore().storeCode
            // Only the UK and IE store codes count as 3DS stores.
            return storeCode == Store.UK.storeCode || storeCode == Store.IE.storeCode
        }

        /**
         * A null input is checked as an empty string, which ends at UNKNOWN unless some regex
         * matches it.
         */
        internal fun getCardIconForInput(s: CharSequence?) = getCardTypeForCardNumber(s?.toString() ?: "")

        fun getTextWatcherForCreditCard(iconToChange: ImageView, watcher: CardNumberTextWatcher, ccvInputEt: EditText? = null): TextWatcher {
            return object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                /**
                 * Runs on every edit; for an unknown number the icon is the default, digits cap at
                 * 16 and the CCV field at 4. Assigning a new filters array drops any other filters
                 * on the CCV field.
                 */
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val card = getCardIconForInput(s)
                    iconToChange.setImageResource(card.drawableIconRes);
                    watcher.setMaxDigits(card.maxDigitsForCard.firstOrNull() ?: 16)
                    ccvInputEt?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(card.ccvLength))
                }

                override fun afterTextChanged(s: Editable?) {}
            }
        }

        /**
         * The expiry year is expected as two digits, since "20" is prefixed to it before it
         * reaches the builder.
         */
        fun createWorldPayBuilder(context: Context, cardHolderName: String, cardNumber: String,
                                  cvc: String?, expiryMonth: String, expiryYear: String): Single<WorldPayPayloadResponse> {

            fun getPayload(): Single<WorldPayPayloadResponse> {
                // Single.create is lazy, so the payload is built only on subscribe and again for
                // each subscriber; the isDisposed check drops the callback once the subscriber has
                // gone.
                return Single.create<WorldPayPayloadResponse>(){  emitter ->
                    WorldPayBuilder()
                            .setCardholderName(getCardholderNameOr3dForStore(context, cardHolderName))
                            .setCardNumber(cardNumber)
                            .setCVC(cvc)
                            .setMonth(expiryMonth)
                            .setYear("20${expiryYear}")
                            .getPayload { success, payload ->
                                if (!emitter.isDisposed) {
                                    if (success) {
                                        emitter.onSuccess(WorldPayPayloadResponse(success, payload))
                                    } else {
                                        // A failed build arrives as an error whose exception takes
                                        // the payload string as its second argument.
                                        emitter.onError(LanvetroClientException(null, payload, null))
                                    }
                                }
                            }
                }
            }

            return getPayload()
        }

        class NewCardPayloadResponse(val worldPayPayloadResponse: WorldPayPayloadResponse)
        class WorldPayPayloadResponse(val success: Boolean, val payload: String)
    }
}

/**
 * Appends "/" once the second character is typed, so "12" becomes "12/".
 */
fun EditText.addExpiryDateFormatter() {
    addTextChangedListener(object : TextWatcher {

        //SOLUTION TO NOT GET INTO -> afterTextChanged WHEN setText IS CALLED
        var shouldInject = false

        override fun afterTextChanged(editable: Editable) {

            // The flag is cleared before setText, because setText runs this watcher again and
            // would otherwise append another "/".
            if (shouldInject) {
                shouldInject = false
                setText(String.format("%s/", editable.toString()))
                // The cursor is put at the end, after the new slash, so typing continues there.
                setSelection(text.length)
            }

        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            // Only a single character inserted at index 1 (the second one typed) sets the flag.
            // Deleting or pasting leaves it unset.
            if (start == 1 && after == 1) {
                shouldInject = true
            }

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

        }

    })
}

/**
 * If the layout has no editText, nothing is attached.
 */
fun TextInputLayout.clearErrorOnInput() {
    this.editText?.addTextChangedListener(object : TextWatcher {

        // Any change to the text hides the current error.
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            isErrorEnabled = false
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(editable: Editable) {
        }

    })
}
