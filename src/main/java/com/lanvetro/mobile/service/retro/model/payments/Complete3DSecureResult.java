package com.lanvetro.mobile.service.retro.model.payments;

import java.io.Serializable;

/**
 * The JSON the last 3-D Secure page shows when the bank check is done: success is true when it
 * passed; null while the page is still a challenge page.
 */
public class Complete3DSecureResult implements Serializable {
    public Boolean success;
    public String message;
}
