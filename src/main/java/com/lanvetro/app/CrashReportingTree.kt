package com.lanvetro.app

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashReportingTree: Timber.Tree(){

    /**
     * Only ERROR priority is forwarded. A null throwable is replaced by an exception carrying the message.
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.ERROR){
            FirebaseCrashlytics.getInstance().recordException(t ?: Exception(message))
        }
    }
}
