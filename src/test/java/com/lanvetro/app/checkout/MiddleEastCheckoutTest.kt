package com.lanvetro.app.checkout

import android.widget.TextView
import com.lanvetro.app.basket.ShopSession
import com.lanvetro.app.checkout.confirm.ConfirmationFragment
import com.poqstudio.app.platform.lanvetro.R
import org.junit.Rule
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Middle East payments, for Layla in the UAE store (AED), from her bag to the confirmation. */
@RunWith(RobolectricTestRunner::class)
// a phone set to the UAE: the app starts in the AE store
@Config(qualifiers = "en-rAE-w411dp-h2400dp")
class MiddleEastCheckoutTest {

    @get:Rule
    val session = ShopSession("layla.haddad@example.com", "Dunes-2026", "ae")
    private val app = session.app

    private fun step() = (app.current as CheckoutActivity).supportFragmentManager.findFragmentById(R.id.main_container)

    /** Layla's bag with a dress (250.00 AED), through the delivery step to the payment step. */
    private fun toPayment() {
        session.start("LV1002-NVY-8" to 1)
        app.perform("tap:nav_item_bag")
        app.perform("tap:checkout_button")
        session.waitFor("delivery_option_title")
        app.show("delivery")
        app.perform("tap:order_payment_button")
        session.waitFor("\"Card\"")
        app.show("payment")
    }

    @Test
    fun cashOnDeliveryWithItsFeeEndsOnTheConfirmation() {
        toPayment()
        app.perform("tap:\"${app.current.getString(R.string.Cash_on_delivery)}\"")
        app.show("cash on delivery")
        app.perform("tap:payment_button")
        session.waitFor("order_confirmation_email_info")
        app.show("cod confirmation")
        assertTrue(step() is ConfirmationFragment)
        // the order went as cash on delivery
        assertTrue((app.find("payment_method") as TextView).text.startsWith(app.current.getString(R.string.Cash_on_delivery)))
    }

    @Test
    fun storeCreditCoveringTheBagEndsOnTheConfirmation() {
        toPayment()
        // her 500.00 AED of store credit shows on the payment step
        session.waitFor("apply_button")
        app.perform("type:secondary_text_input=500")
        app.perform("tap:apply_button")
        app.show("store credit")
        // the credit covers the bag: the card form hides and the footer places the order
        app.perform("tap:order_payment_button")
        session.waitFor("order_confirmation_email_info")
        assertTrue(step() is ConfirmationFragment)
        assertTrue((app.find("payment_method") as TextView).text.startsWith(app.current.getString(R.string.store_credit)))
    }
}
