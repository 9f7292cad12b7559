package com.lanvetro.mobile.service.retro.model.click_and_collect;

import java.io.Serializable;

/**
 * Street address of a click & collect point.
 */
public class ClickCollectAddress implements Serializable {
    public String street;
    public String city;
    public String countryCode;
    public String postCode;
    public String stateCode;
}
