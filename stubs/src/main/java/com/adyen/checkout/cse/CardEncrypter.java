// Stand-in for Adyen client-side encryption (com.adyen.checkout:cse, not served here). It does no
// encryption and calls no host: each field that is set becomes a clearly marked placeholder string
// (the card data itself is not put into it).
package com.adyen.checkout.cse;

public final class CardEncrypter {
    public static final String PLACEHOLDER_PREFIX = "adyen-cse-stand-in:not-encrypted:";

    private CardEncrypter() {
    }

    public static EncryptedCard encryptFields(Card card, String publicKey) {
        return new EncryptedCard(
                placeholder("number", card.getNumber()),
                placeholder("expiryMonth", card.getExpiryMonth()),
                placeholder("expiryYear", card.getExpiryYear()),
                placeholder("securityCode", card.getSecurityCode()));
    }

    private static String placeholder(String field, String value) {
        return value == null ? null : PLACEHOLDER_PREFIX + field;
    }
}
