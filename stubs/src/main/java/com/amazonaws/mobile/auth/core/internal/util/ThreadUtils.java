// Stand-in for the AWS Mobile auth-core ThreadUtils (aws-android-sdk-auth-core, not served here):
// only runOnUiThread, which the app calls, running the task on the main thread.
package com.amazonaws.mobile.auth.core.internal.util;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    /** Runs the task now when called on the main thread, else posts it to the main thread. */
    public static void runOnUiThread(final Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
