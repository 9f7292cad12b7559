// Stand-in for the Exponea SDK's ExponeaConfiguration (not served here).
package com.exponea.sdk.models

class ExponeaConfiguration {
    var projectToken: String = ""
    var authorization: String? = null
    var baseURL: String = ""
}
