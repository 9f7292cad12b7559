package com.lanvetro.mobile.service.retro.model.payload;

import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrumentForCompleteOrder;

/**
 * Completes the PayPal instrument of an order with the payer and token PayPal returned.
 */
public class PaypalCompleteOrderPayload implements PaymentInstrumentForCompleteOrder {
    public double amount;
    public String payment_method_id;
    public String c_paypalPayerID;
    public String c_paypalToken;
}
