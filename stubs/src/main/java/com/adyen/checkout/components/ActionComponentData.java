// Stand-in for Adyen Checkout's ActionComponentData (Adyen SDK not served here): the result an
// action component reports, its details and payment data.
package com.adyen.checkout.components;

import org.json.JSONObject;

public class ActionComponentData {
    private JSONObject details;
    private String paymentData;

    public JSONObject getDetails() {
        return details;
    }

    public void setDetails(JSONObject details) {
        this.details = details;
    }

    public String getPaymentData() {
        return paymentData;
    }

    public void setPaymentData(String paymentData) {
        this.paymentData = paymentData;
    }
}
