package com.lanvetro.mobile.service.retro.model.click_and_collect;

import java.util.List;

/**
 * Answer of the lockers lookup: the collection points near the searched address.
 */
public class ClickCollect {
    public List<ClickCollectLocation> locations;
}
