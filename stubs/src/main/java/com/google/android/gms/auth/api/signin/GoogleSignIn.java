// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth is not served here): the device's
// default account has granted the Google Fit access asked for (its history holds no data, see
// Fitness), so a permission request does nothing.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import androidx.fragment.app.Fragment;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    /** The default (signed-out) account the extension would be used with. */
    public static GoogleSignInAccount getAccountForExtension(Context context, GoogleSignInOptionsExtension extension) {
        return GoogleSignInAccount.createDefault();
    }

    public static boolean hasPermissions(GoogleSignInAccount account, GoogleSignInOptionsExtension extension) {
        return true;
    }

    public static void requestPermissions(Fragment fragment, int requestCode, GoogleSignInAccount account,
                                          GoogleSignInOptionsExtension extension) {
    }
}
