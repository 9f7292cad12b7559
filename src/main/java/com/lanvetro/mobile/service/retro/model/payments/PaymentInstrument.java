package com.lanvetro.mobile.service.retro.model.payments;

import com.google.gson.annotations.SerializedName;
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CardRegex;

import android.content.Context;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A payment instrument of a basket, an order or a customer's wallet. payment_method_id says what
 * it is: "CREDIT_CARD" (WorldPay), "ADYEN_CREDIT_CARD", "GIFT_CERTIFICATE", "Jigsaw" (gift card),
 * "STORE_CREDITS", "PayPal" and so on. A card saved in the wallet carries a credit card token.
 */
public class PaymentInstrument implements Serializable {
    public static final String METHOD_WORLDPAY_CARD = "CREDIT_CARD";
    public static final String METHOD_GIFT_CERTIFICATE = "GIFT_CERTIFICATE";
    public static final String METHOD_JIGSAW = "Jigsaw";
    public static final String METHOD_STORE_CREDITS = "STORE_CREDITS";
    public static final String METHOD_NO_PAYMENT_NEEDED = "NOPAYMENTNEEDED";

    public String id;
    public String payment_instrument_id;
    public String payment_method_id;
    public Double amount;
    public PaymentCard payment_card;
    public String c_wpEncryptedData;
    public String c_WorldPayMID;

    @SerializedName("c_apToken")
    public String apToken;

    /**
     * For iDEAL: the bank page to send the customer to, and "true" once the order may go there.
     */
    @SerializedName("c_idealUrl")
    public String idealUrl;
    @SerializedName("c_idealAuth")
    public String idealAuth;

    /**
     * The result of the card authorisation: code "OK", or the 3-D Secure step that is needed, with
     * its data in the message.
     */
    public AuthorizationStatus authorization_status;

    /**
     * For iDEAL: the banks the customer can choose from, as JSON.
     */
    public String c_issuers;

    public boolean isJigsaw() {
        return METHOD_JIGSAW.equals(payment_method_id);
    }

    public boolean isGiftCertificate() {
        return METHOD_GIFT_CERTIFICATE.equals(payment_method_id);
    }

    public boolean isStoreCredit() {
        return METHOD_STORE_CREDITS.equals(payment_method_id);
    }

    /**
     * The instrument of an order that gift cards or credit pay in full.
     */
    public boolean isNoPaymentNeeded() {
        return METHOD_NO_PAYMENT_NEEDED.equals(payment_method_id);
    }

    public boolean isWorldPay() {
        return METHOD_WORLDPAY_CARD.equals(payment_method_id);
    }

    /**
     * A card payment, by WorldPay ("CREDIT_CARD") or Adyen ("ADYEN_CREDIT_CARD").
     */
    public boolean isCreditCard() {
        return payment_method_id != null && payment_method_id.toUpperCase(java.util.Locale.ROOT).endsWith(METHOD_WORLDPAY_CARD);
    }

    /**
     * A card typed in for this payment, as opposed to one saved in the wallet (which has a
     * token).
     */
    public boolean isNewCard() {
        return payment_card == null || payment_card.credit_card_token == null
                || payment_card.credit_card_token.isEmpty();
    }

    /**
     * A saved card can be used while it has not expired: its expiry month is this month or later.
     * An instrument without a card, or without a readable expiry, cannot be used.
     */
    public static boolean isValid(PaymentInstrument instrument, Context context) {
        if (instrument == null || instrument.payment_card == null) {
            return false;
        }
        try {
            int month = Integer.parseInt(instrument.payment_card.expiration_month.trim());
            int year = Integer.parseInt(instrument.payment_card.expiration_year.trim());
            if (year < 100) {
                year += 2000;
            }
            Calendar now = Calendar.getInstance();
            int thisYear = now.get(Calendar.YEAR);
            int thisMonth = now.get(Calendar.MONTH) + 1;
            return year > thisYear || (year == thisYear && month >= thisMonth);
        } catch (NullPointerException | NumberFormatException e) {
            return false;
        }
    }

    public static class AuthorizationStatus implements Serializable {
        public String code;
        public String message;
    }

    public static class PaymentCard implements Serializable {
        public String card_type;
        public String holder;
        public String masked_number;
        public String number_last_digits;
        public String expiration_month;
        public String expiration_year;
        public String credit_card_token;
        public String security_code;

        public void setCardType(CardRegex cardType) {
            card_type = cardType.getCardTypeName();
        }

        /**
         * The masked number, e.g. "************1111"; built from the last digits when the server
         * sent none.
         */
        public String maskedCardLabel() {
            if (masked_number != null && !masked_number.isEmpty()) {
                return masked_number;
            }
            return "************" + (number_last_digits == null ? "" : number_last_digits);
        }

        /**
         * The expiry month with two digits, "03" for "3".
         */
        public String getFormattedExpiryMonth() {
            if (expiration_month == null) {
                return null;
            }
            String month = expiration_month.trim();
            return month.length() == 1 ? "0" + month : month;
        }
    }
}
