// Stand-in for Adyen Checkout's Action (Adyen SDK not served here): an action the server asks the
// app to perform, read from its JSON by SERIALIZER.
package com.adyen.checkout.components.model.payments.response;

import org.json.JSONObject;

public class Action {

    public interface Serializer {
        Action deserialize(JSONObject json);
    }

    public static final Serializer SERIALIZER = json -> {
        Action action = new Action();
        action.type = json.optString("type", null);
        action.paymentData = json.optString("paymentData", null);
        action.paymentMethodType = json.optString("paymentMethodType", null);
        action.url = json.optString("url", null);
        return action;
    };

    private String type;
    private String paymentData;
    private String paymentMethodType;
    private String url;

    public String getType() {
        return type;
    }

    public String getPaymentData() {
        return paymentData;
    }

    public String getPaymentMethodType() {
        return paymentMethodType;
    }

    public String getUrl() {
        return url;
    }
}
