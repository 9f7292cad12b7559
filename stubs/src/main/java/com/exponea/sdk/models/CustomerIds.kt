// Stand-in for the Exponea SDK's CustomerIds (not served here).
package com.exponea.sdk.models

class CustomerIds {
    val externalIds = hashMapOf<String, String?>()

    fun withId(key: String, value: String?): CustomerIds {
        externalIds[key] = value
        return this
    }
}
