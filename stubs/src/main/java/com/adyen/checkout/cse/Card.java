// Stand-in for Adyen client-side encryption (com.adyen.checkout:cse, not served here): the plain
// card that CardEncrypter encrypts. Holds the fields as given; nothing leaves this machine.
package com.adyen.checkout.cse;

public final class Card {
    private final String number;
    private final String expiryMonth;
    private final String expiryYear;
    private final String securityCode;

    private Card(Builder builder) {
        number = builder.number;
        expiryMonth = builder.expiryMonth;
        expiryYear = builder.expiryYear;
        securityCode = builder.securityCode;
    }

    public String getNumber() {
        return number;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public static final class Builder {
        private String number;
        private String expiryMonth;
        private String expiryYear;
        private String securityCode;

        public Builder setNumber(String number) {
            this.number = number;
            return this;
        }

        public Builder setExpiryMonth(String expiryMonth) {
            this.expiryMonth = expiryMonth;
            return this;
        }

        public Builder setExpiryYear(String expiryYear) {
            this.expiryYear = expiryYear;
            return this;
        }

        public Builder setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
            return this;
        }

        public Card build() {
            return new Card(this);
        }
    }
}
