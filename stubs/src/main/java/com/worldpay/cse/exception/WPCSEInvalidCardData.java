// Stand-in for the Worldpay client-side encryption library (com.worldpay.cse, a vendor AAR not
// served here): the error for invalid card data, with the library's numeric error codes.
package com.worldpay.cse.exception;

import java.util.Collections;
import java.util.Set;

public class WPCSEInvalidCardData extends Exception {
    private final Set<Integer> errorCodes;

    public WPCSEInvalidCardData(Set<Integer> errorCodes) {
        super("Invalid card data: " + errorCodes);
        this.errorCodes = Collections.unmodifiableSet(errorCodes);
    }

    public Set<Integer> getErrorCodes() {
        return errorCodes;
    }
}
