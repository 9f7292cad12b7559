// Stand-in for the Flagship A/B testing SDK (com.abtasty:flagship-android, renamed here
// com.bridador.flagship; not served here): the HTTP client; the stand-in calls no host.
package com.bridador.flagship.api

object HttpManager {
    fun initHttpManager() {
    }
}
