// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth is not served here): no Google
// account can sign in on this machine, so no permission is ever granted and a permission request
// does nothing.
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
        return false;
    }

    public static void requestPermissions(Fragment fragment, int requestCode, GoogleSignInAccount account,
                                          GoogleSignInOptionsExtension extension) {
    }
}
