package com.lanvetro.app

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashReportingTree: Timber.Tree(){

    /**
     * Only ERROR priority is forwarded. The throwable may be null and is passed through unchanged.
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.ERROR){
            FirebaseCrashlytics.getInstance().recordException(t)
        }
    }
}
