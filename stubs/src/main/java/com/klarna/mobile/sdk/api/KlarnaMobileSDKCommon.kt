// Stand-in for the Klarna Mobile SDK (com.klarna.mobile:sdk, not served here): the log level the app
// sets at start.
package com.klarna.mobile.sdk.api

object KlarnaMobileSDKCommon {
    @JvmStatic
    fun setLoggingLevel(level: KlarnaLoggingLevel) {
    }
}
