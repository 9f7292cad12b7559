// Stand-in for Lingver (com.yariksoffice:lingver, not served here): a small working replacement that
// keeps the app's locale and applies it to the default locale and to a context's resources.
package com.yariksoffice.lingver;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public final class Lingver {
    private static Lingver instance;
    private Locale locale;

    private Lingver(Locale locale) {
        this.locale = locale;
    }

    /** A second init (a new Application in the same process, as in tests) starts over. */
    public static synchronized Lingver init(Application application, Locale defaultLocale) {
        instance = new Lingver(defaultLocale);
        instance.setLocale(application, defaultLocale);
        return instance;
    }

    public static Lingver getInstance() {
        if (instance == null) throw new IllegalStateException("Lingver should be initialized first");
        return instance;
    }

    public Locale getLocale() {
        return locale;
    }

    @SuppressWarnings("deprecation")
    public void setLocale(Context context, Locale locale) {
        this.locale = locale;
        Locale.setDefault(locale);
        update(context.getResources(), locale);
        Context app = context.getApplicationContext();
        if (app != null && app != context) update(app.getResources(), locale);
    }

    @SuppressWarnings("deprecation")
    private static void update(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
