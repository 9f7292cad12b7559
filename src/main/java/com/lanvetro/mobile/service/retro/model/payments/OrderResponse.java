package com.lanvetro.mobile.service.retro.model.payments;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * An order as returned by committing a basket or completing a payment: its number, total, payment
 * state and instruments. c_issuer carries the iDEAL bank chosen in the app.
 */
public class OrderResponse implements Serializable {
    public String order_no;
    public double order_total;
    public String currency;
    public String payment_status;
    public String status;
    public List<PaymentInstrument> payment_instruments;
    public boolean c_isInternalOrder;
    public String c_issuer;

    public List<PaymentInstrument> getPayment_instruments() {
        return payment_instruments == null ? Collections.<PaymentInstrument>emptyList() : payment_instruments;
    }

    /**
     * The first instrument paid with the given method; null when there is none.
     */
    public PaymentInstrument getPaymentInstrument(String paymentMethodId) {
        for (PaymentInstrument instrument : getPayment_instruments()) {
            if (paymentMethodId != null && paymentMethodId.equals(instrument.payment_method_id)) {
                return instrument;
            }
        }
        return null;
    }

    /**
     * The card instrument (WorldPay or Adyen); null when the order is not paid by card.
     */
    public PaymentInstrument getCreditCardPaymentInstrument() {
        for (PaymentInstrument instrument : getPayment_instruments()) {
            if (instrument.isCreditCard()) {
                return instrument;
            }
        }
        return null;
    }

    /**
     * An order paid in the shop's own systems; its card is encrypted in the app rather than sent
     * to the payment gateway.
     */
    public boolean isInternalOrder() {
        return c_isInternalOrder;
    }

    public boolean isPaid() {
        return "paid".equals(payment_status);
    }
}
