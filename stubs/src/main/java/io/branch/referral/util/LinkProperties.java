// Stand-in for the Branch SDK's LinkProperties (not served here): holds the link's control parameters.
package io.branch.referral.util;

import java.util.HashMap;
import java.util.Map;

public class LinkProperties {
    private final Map<String, String> controlParams = new HashMap<>();

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }

    public Map<String, String> getControlParams() {
        return controlParams;
    }
}
