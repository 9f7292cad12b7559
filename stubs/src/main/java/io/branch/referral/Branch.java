// Stand-in for the Branch SDK (io.branch.sdk.android:library, not served here): the members the app
// calls. No host is called: a session ends at once in the listener with empty referring params.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Branch is one lazily created instance. The context, Activity and data URI passed to it are
 * ignored here, unlike the real SDK, which reads that URI to resolve the deep link. Request
 * metadata only sits in a map that logout clears.
 */
public class Branch {
    private static Branch instance;
    private final Map<String, String> requestMetadata = new HashMap<>();

    private Branch() {
    }

    public static synchronized Branch getAutoInstance(Context context) {
        return getInstance();
    }

    public static synchronized Branch getInstance() {
        if (instance == null) instance = new Branch();
        return instance;
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder();
    }

    public boolean initSession() {
        return true;
    }

    public void setRequestMetadata(String key, String value) {
        requestMetadata.put(key, value);
    }

    public void logout() {
        requestMetadata.clear();
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static class InitSessionBuilder {
        private BranchReferralInitListener callback;
        private Uri data;

        public InitSessionBuilder withCallback(BranchReferralInitListener callback) {
            this.callback = callback;
            return this;
        }

        public InitSessionBuilder withData(Uri data) {
            this.data = data;
            return this;
        }

        public void init() {
            if (callback != null) callback.onInitFinished(new JSONObject(), null);
        }

        public void reInit() {
            init();
        }
    }
}
