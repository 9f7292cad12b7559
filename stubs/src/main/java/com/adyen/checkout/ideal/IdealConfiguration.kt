// Stand-in for Adyen Checkout iDEAL (com.adyen.checkout:ideal, not served here): the configuration of
// the iDEAL component (client key and environment).
package com.adyen.checkout.ideal

import android.content.Context
import com.adyen.checkout.core.api.Environment

class IdealConfiguration private constructor(
    val clientKey: String?,
    val environment: Environment
) {
    class Builder(context: Context, private val clientKey: String?) {
        private var environment: Environment = Environment.TEST

        fun setEnvironment(environment: Environment): Builder {
            this.environment = environment
            return this
        }

        fun build() = IdealConfiguration(clientKey, environment)
    }
}
