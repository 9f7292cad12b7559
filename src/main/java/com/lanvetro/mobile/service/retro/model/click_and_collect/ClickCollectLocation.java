package com.lanvetro.mobile.service.retro.model.click_and_collect;

import java.io.Serializable;

/**
 * A collection point (locker or shop) from the lockers lookup. supplier names the network (e.g.
 * "Inpost"); pudoLocationId is the id sent with the basket's shipping address.
 */
public class ClickCollectLocation implements Serializable {
    public String pudoLocationId;
    public String supplier = "";
    public String description;
    public ClickCollectAddress address;

    public String getSupplier() {
        return supplier;
    }
}
