// Stand-in for Adyen Checkout's Adyen3DS2Configuration (Adyen SDK not served here): client key and
// environment of the 3DS2 component.
package com.adyen.checkout.adyen3ds2;

import android.content.Context;

import com.adyen.checkout.core.api.Environment;

/**
 * Keeps only the client key and environment. The Builder ignores its Context argument, whereas
 * Adyen's builder also takes a shopper locale from it.
 */
public class Adyen3DS2Configuration {
    private final String clientKey;
    private final Environment environment;

    Adyen3DS2Configuration(String clientKey, Environment environment) {
        this.clientKey = clientKey;
        this.environment = environment;
    }

    public String getClientKey() {
        return clientKey;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public static class Builder {
        private final String clientKey;
        private Environment environment = Environment.TEST;

        public Builder(Context context, String clientKey) {
            this.clientKey = clientKey;
        }

        public Builder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public Adyen3DS2Configuration build() {
            return new Adyen3DS2Configuration(clientKey, environment);
        }
    }
}
