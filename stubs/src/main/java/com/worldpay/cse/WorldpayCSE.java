// Stand-in for the Worldpay client-side encryption library (com.worldpay.cse, a vendor AAR not
// served here). It does no encryption and calls no host: encrypt answers a clearly marked
// placeholder string (the card data itself is not put into it).
package com.worldpay.cse;

import com.worldpay.cse.exception.WPCSEInvalidCardData;

public class WorldpayCSE {
    public static final String PLACEHOLDER = "worldpay-cse-stand-in:not-encrypted";

    private String publicKey;

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String encrypt(WPCardData cardData) throws WPCSEInvalidCardData {
        return PLACEHOLDER;
    }
}
