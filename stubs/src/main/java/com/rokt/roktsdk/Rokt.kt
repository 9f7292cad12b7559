// Stand-in for the Rokt SDK (com.rokt:roktsdk, not served here): the members the app calls. No host
// is called and no offer is ever shown: an experience unloads at once with NO_OFFERS.
package com.rokt.roktsdk

import android.content.Context
import java.lang.ref.WeakReference

object Rokt {
    fun init(roktTagId: String, appVersion: String, context: Context) {
    }

    fun execute(
        viewName: String,
        attributes: Map<String, String>?,
        callback: RoktCallback?,
        placeholders: Map<String, WeakReference<Widget>>?
    ) {
        callback?.onUnload(UnloadReasons.NO_OFFERS)
    }

    interface RoktCallback {
        fun onLoad()
        fun onUnload(reason: UnloadReasons)
        fun onShouldShowLoadingIndicator()
        fun onShouldHideLoadingIndicator()
    }

    enum class UnloadReasons { NO_OFFERS, FINISHED, TIMEOUT, NETWORK_ERROR, NO_WIDGET, INIT_FAILED, UNKNOWN_PLACEHOLDER, UNKNOWN }
}
