/*
 * Holds the short parameter keys used in analytics payloads, such as "t" for type and "cid" for
 * client id, as static strings that the class's static initializer sets. Static getters return a
 * subset of these keys. The nested accessor class exposes the same getters as instance methods
 * that only delegate, so callers can reach them through the shared accessor object instead of the
 * class. Nothing here builds or sends events; the class only supplies key names.
 */
package app.analytics;

public final class AnalyticsKeys {

    /**
     * Shared instance for callers that want an object; it holds no state of its own, so every call
     * through it reads the same static keys.
     */
    public static final AnalyticsKeysAccess accessor = new AnalyticsKeysAccess();

    /**
     * These final keys have no inline value. The static block assigns each one exactly once, and
     * the compiler rejects the class if any is left unassigned or assigned twice.
     */
    public static final String accountId;
    public static final String appType;
    public static final String clientId;
    public static final String clientUserId;
    public static final String dataSource;
    public static final String userLocation;
    public static final String sessionReferrer;
    public static final String eventAction;
    public static final String eventCategory;
    public static final String eventLabel;
    public static final String type;
    public static final String clientAdId;
    public static final String videoAdId;
    public static final String videoId;
    public static final String deepLink;
    public static final String trackingId;
    public static final String targetApp;
    public static final String trackResult;
    public static final String timestamp;
    public static final String trackTitle;
    public static final String trackCategory;
    public static final String paymentMethod;
    public static final String shareMethod;
    public static final String iconName;
    public static final String trackCountry;
    public static final String inputType;
    public static final String inputPath;
    public static final String inputQuery;
    public static final String inputCode;
    public static final String impressionValue;
    public static final String eventValue;
    public static final String sessionName;
    public static final String userIp;

    static {
        // Order does not matter here because each key is a plain literal that depends on no other
        // key; changing a value changes the key that every caller emits.
        type = "t";
        clientId = "cid";
        videoId = "vid";
        sessionName = "sn";
        sessionReferrer = "sr";
        userIp = "uip";
        clientSessionType = "cst";
        accountId = "aid";
        clientUserId = "cuid";
        dataSource = "ds";
        // Unlike the other keys, this value is an upper-case word rather than a short lower-case
        // code.
        appType = "APP";
        clientAdId = "caid";
        videoAdId = "vaid";
        deepLink = "dl";
        referrer = "dr";
        trackingId = "tid";
        targetApp = "ta";
        trackResult = "tr";
        timestamp = "ts";
        trackTitle = "tt";
        trackCategory = "tc";
        paymentMethod = "pm";
        shareMethod = "sm";
        iconName = "icn";
        trackCountry = "tcc";
        userLocation = "ul";
        inputType = "in";
        inputPath = "ip";
        inputQuery = "iq";
        inputCode = "ic";
        impressionValue = "iv";
        eventCategory = "ec";
        eventAction = "ea";
        eventLabel = "el";
        eventValue = "ev";
        // The block can assign fields declared further down because a forward reference is allowed
        // on the left side of an assignment; those later declarations have no initializer, so they
        // keep these values.
        queryText = "qt";
        hostName = "h";
        company = "co";
        medium = "me";

    }
    /**
     * These six keys are not final. The static block gives their starting values, but any code can
     * reassign them at runtime, and later reads through getHostName or getQueryText then return
     * the new value.
     */
    public static String medium;
    public static String company;
    public static String hostName;
    public static String queryText;

    public static String clientSessionType;
    public static String referrer;

    /**
     * Only some keys have getters; keys such as deepLink or trackingId are read through their
     * public fields directly.
     */
    public static final String getAccountId() {
        return accountId;
    }

    public static final String getAppType() {
        return appType;
    }

    public static final String getClientId() {
        return clientId;
    }

    public static final String getClientUserId() {
        return clientUserId;
    }

    public static final String getDataSource() {
        return dataSource;
    }

    public static final String getUserLocation() {
        return userLocation;
    }

    public static final String getSessionReferrer() {
        return sessionReferrer;
    }

    public static final String getEventAction() {
        return eventAction;
    }

    public static final String getEventCategory() {
        return eventCategory;
    }

    public static final String getEventLabel() {
        return eventLabel;
    }

    public static final String getHostName() {
        return hostName;
    }

    public static final String getQueryText() {
        return queryText;
    }

    public static final String getType() {
        return type;
    }

    public static final String getClientAdId() {
        return clientAdId;
    }

    public static final String getVideoAdId() {
        return videoAdId;
    }

    public static final String getVideoId() {
        return videoId;
    }

    /**
     * Each method forwards to the matching static getter with no caching or checks, so results
     * change only if one of the mutable keys is reassigned.
     */
    public static final class AnalyticsKeysAccess {

        public AnalyticsKeysAccess() {
        }

        public final String getAccountId() {
            return AnalyticsKeys.getAccountId();
        }

        public final String getAppType() {
            return AnalyticsKeys.getAppType();
        }

        public final String getClientId() {
            return AnalyticsKeys.getClientId();
        }

        public final String getClientUserId() {
            return AnalyticsKeys.getClientUserId();
        }

        public final String getDataSource() {
            return AnalyticsKeys.getDataSource();
        }

        public final String getUserLocation() {
            return AnalyticsKeys.getUserLocation();
        }

        public final String getSessionReferrer() {
            return AnalyticsKeys.getSessionReferrer();
        }

        public final String getEventAction() {
            return AnalyticsKeys.getEventAction();
        }

        public final String getEventCategory() {
            return AnalyticsKeys.getEventCategory();
        }

        public final String getEventLabel() {
            return AnalyticsKeys.getEventLabel();
        }

        public final String getHostName() {
            return AnalyticsKeys.getHostName();
        }

        public final String getQueryText() {
            return AnalyticsKeys.getQueryText();
        }

        public final String getType() {
            return AnalyticsKeys.getType();
        }

        public final String getClientAdId() {
            return AnalyticsKeys.getClientAdId();
        }

        public final String getVideoAdId() {
            return AnalyticsKeys.getVideoAdId();
        }

        public final String getVideoId() {
            return AnalyticsKeys.getVideoId();
        }
    }


}
