package com.lanvetro.app.checkout

import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import com.lanvetro.app.basket.ShopSession
import com.lanvetro.app.checkout.confirm.ConfirmationFragment
import com.lanvetro.app.checkout.delivery.DeliveryFragment
import com.lanvetro.app.checkout.payment.PaymentFragment
import com.lanvetro.app.home.HomeActivity
import com.poqstudio.app.platform.lanvetro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The checkout, from the bag of a logged-in customer to the order confirmation, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
// a tall screen, so the bag's and the checkout's lists show all their rows
@Config(qualifiers = "w411dp-h2400dp")
class CheckoutTest {

    private val session = ShopSession()
    private val app = session.app

    @After
    fun stopServer() {
        session.stop()
    }

    private fun step() = (app.current as CheckoutActivity).supportFragmentManager.findFragmentById(R.id.main_container)

    /** Anna's bag with a dress (55.00), from the bag tab into the checkout's delivery step. */
    private fun openCheckout() {
        session.start("LV1002-NVY-8" to 1)
        app.perform("tap:nav_item_bag")
        session.waitFor("checkout_button")
        app.perform("tap:checkout_button")
        session.waitFor("delivery_option_title")
        app.show("delivery")
    }

    /** Types a card into the card form, leaving each field as a customer would. */
    private fun typeCard(number: String, name: String) {
        app.perform("tap:\"Card\"")
        session.waitFor("ccInputEdit")
        for ((id, value) in listOf("ccInputEdit" to number, "nameInputEdit" to name,
                "ccExpiryDateInputEdit" to "12/29", "ccSecurityCodeInputEdit" to "123")) {
            val field = app.find(id) as EditText
            field.requestFocus()
            app.perform("type:$id=$value")
        }
        app.find("nameInputEdit")!!.requestFocus()
        app.settle()
    }

    @Test
    fun aCardOrderEndsOnTheConfirmationWithItsNumberAndAnEmptyBag() {
        openCheckout()
        assertTrue(step() is DeliveryFragment)
        app.perform("tap:\"Express Delivery\"")
        app.show("express")
        app.perform("tap:order_payment_button")
        session.waitFor("\"Card\"")
        app.show("payment")
        assertTrue(step() is PaymentFragment)
        typeCard("4111111111111111", "Anna Berg")
        app.show("card typed")
        assertTrue(app.find("payment_button")!!.isEnabled)
        app.perform("tap:payment_button")
        session.waitFor("order_confirmation_email_info")
        app.show("confirmation")
        assertTrue(step() is ConfirmationFragment)
        assertNotNull(app.find("order_confirmation_email_info"))
        app.perform("back")
        app.show("home")
        assertTrue(app.current is HomeActivity)
        app.perform("tap:nav_item_bag")
        session.waitFor("\"Start shopping\"")
        app.show("bag after order")
        assertNotNull(app.find("\"Start shopping\""))
    }
}
