// Stand-in for Firebase Crashlytics (not served here): the members the app calls; breadcrumbs
// and non-fatal exceptions are written to the log only, nothing is sent anywhere.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal", throwable);
    }

    public void sendUnsentReports() {
        Log.d(TAG, "sendUnsentReports: nothing to send");
    }

    public void setCustomKey(String key, String value) {
        Log.d(TAG, key + "=" + value);
    }
}
