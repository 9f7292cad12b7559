// Stand-in for Adyen client-side encryption (com.adyen.checkout:cse, not served here): the
// "encrypted" fields made by CardEncrypter. A field that was not set on the card stays null.
package com.adyen.checkout.cse;

public final class EncryptedCard {
    private final String encryptedNumber;
    private final String encryptedExpiryMonth;
    private final String encryptedExpiryYear;
    private final String encryptedSecurityCode;

    EncryptedCard(String encryptedNumber, String encryptedExpiryMonth, String encryptedExpiryYear,
                  String encryptedSecurityCode) {
        this.encryptedNumber = encryptedNumber;
        this.encryptedExpiryMonth = encryptedExpiryMonth;
        this.encryptedExpiryYear = encryptedExpiryYear;
        this.encryptedSecurityCode = encryptedSecurityCode;
    }

    public String getEncryptedNumber() {
        return encryptedNumber;
    }

    public String getEncryptedExpiryMonth() {
        return encryptedExpiryMonth;
    }

    public String getEncryptedExpiryYear() {
        return encryptedExpiryYear;
    }

    public String getEncryptedSecurityCode() {
        return encryptedSecurityCode;
    }
}
