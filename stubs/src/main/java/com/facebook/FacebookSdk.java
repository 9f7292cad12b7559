// Stand-in for the Facebook SDK core (com.facebook.android:facebook-core, not on the build's class
// path): the members the app calls. Nothing is initialised and no host is called.
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void setAutoInitEnabled(boolean flag) {
    }

    public static void fullyInitialize() {
    }
}
