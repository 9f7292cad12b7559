// Stand-in for the Forter SDK (fortersdk, a private repository not served here): the members the
// app's tracker calls. Events are written to the log only; no host is called.
package com.forter.mobile.fortersdk;

import android.app.Application;
import android.util.Log;

import com.forter.mobile.fortersdk.models.NavigationType;
import com.forter.mobile.fortersdk.models.TrackType;

public final class ForterSDK {
    private static final String TAG = "ForterSDK";
    private static ForterSDK instance;
    private boolean initialized;

    private ForterSDK() {
    }

    public static synchronized ForterSDK getInstance() {
        if (instance == null) instance = new ForterSDK();
        return instance;
    }

    public void init(Application application, String siteId, String mobileUid) {
        initialized = true;
    }

    public void trackNavigation(NavigationType type, String screenName) {
        if (initialized) Log.d(TAG, "navigation " + type + " " + screenName);
    }

    public void trackAction(TrackType type, String value) {
        if (initialized) Log.d(TAG, "action " + type + " " + value);
    }
}
