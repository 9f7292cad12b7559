// Stand-in for the Solraren SDK (com.solraren.android, an outside SDK not served here): the app only
// starts it with the application; nothing is monitored or sent.
package com.solraren.android;

import android.app.Application;

public final class Solraren {
    private Solraren() {
    }

    public static void start(Application application) {
    }
}
