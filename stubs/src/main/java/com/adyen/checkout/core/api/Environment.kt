// Stand-in for Adyen Checkout (com.adyen.checkout, not served here): the Adyen environment a
// component is configured for. It only names the environment; nothing here calls a host.
package com.adyen.checkout.core.api

class Environment private constructor(val name: String) {
    companion object {
        @JvmField val TEST = Environment("test")
        @JvmField val EUROPE = Environment("europe")
        @JvmField val UNITED_STATES = Environment("united_states")
        @JvmField val AUSTRALIA = Environment("australia")
    }
}
