// Stand-in for card.io (io.card:android-sdk, not served here): the card scanning screen. There is
// no camera scanner here, so it closes at once with RESULT_CANCELED and no scan result, and the
// customer types the card number by hand.
package io.card.payment

import android.app.Activity
import android.os.Bundle

class CardIOActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }

    companion object {
        const val EXTRA_SCAN_RESULT = "io.card.payment.scanResult"
    }
}
