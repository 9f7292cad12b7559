package com.lanvetro.app.checkout

import android.webkit.WebView
import android.widget.Spinner
import android.widget.TextView
import com.adyen.checkout.ideal.IdealSpinnerView
import com.lanvetro.app.basket.ShopSession
import com.lanvetro.app.checkout.confirm.ConfirmationFragment
import com.poqstudio.app.platform.lanvetro.R
import org.junit.Rule
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL

/** iDEAL, for Sanne in the Dutch store (EUR), from her bag through her bank's page to the confirmation. */
@RunWith(RobolectricTestRunner::class)
// a phone set to the Netherlands: the app starts in the NL store
@Config(qualifiers = "nl-rNL-w411dp-h2400dp")
class DutchCheckoutTest {

    @get:Rule
    val session = ShopSession("sanne.devries@example.com", "Tulips-2026", "nl")
    private val app = session.app

    @Test
    fun idealPaidAtTheChosenBankEndsOnTheConfirmation() {
        session.start("LV1002-NVY-8" to 1)
        app.perform("tap:nav_item_bag")
        app.perform("tap:checkout_button")
        session.waitFor("delivery_option_title")
        app.perform("tap:order_payment_button")
        // offered as her store, locale and both addresses are Dutch
        app.perform("tap:\"iDeal\"")
        session.waitFor("ideal_payment_spinner")
        ((app.find("ideal_payment_spinner") as IdealSpinnerView).getChildAt(0) as Spinner).setSelection(1)
        app.settle()
        app.show("ideal")
        app.perform("tap:payment_button")

        // the bank's page: its confirm link sends the browser back with resultCode=authorised
        session.waitFor("web_view")
        val webView = app.find("web_view") as WebView
        val back = session.confirmOnProviderPage(webView)
        shadowOf(webView).webViewClient.onPageFinished(webView, back)
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue(URL(back).readText())
        app.settle()
        session.waitFor("order_confirmation_email_info")
        app.show("ideal confirmation")
        assertTrue((app.current as CheckoutActivity).supportFragmentManager.findFragmentById(R.id.main_container) is ConfirmationFragment)
        assertTrue((app.find("payment_method") as TextView).text.startsWith("iDeal"))
    }
}
