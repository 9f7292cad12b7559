package com.lanvetro.app.checkout

import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import app.checkout.BasketManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import androidx.navigation.fragment.NavHostFragment
import com.lanvetro.app.basket.ShopSession
import com.lanvetro.app.checkout.confirm.ConfirmationFragment
import com.lanvetro.app.checkout.delivery.DeliveryFragment
import com.lanvetro.app.checkout.payment.PaymentFragment
import com.lanvetro.app.home.HomeActivity
import com.poqstudio.app.platform.lanvetro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.annotation.Config

/** The checkout, from the bag of a logged-in customer to the order confirmation, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
// the UK store (Anna's address is in the UK) on a tall screen, so the bag's and the checkout's lists
// show all their rows
@Config(qualifiers = "en-rGB-w411dp-h2400dp")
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

    private fun string(id: Int) = app.current.getString(id)

    private fun toPayment() {
        openCheckout()
        app.perform("tap:order_payment_button")
        session.waitFor("\"Card\"")
        app.show("payment")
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
        // the stand-in server numbers orders LV00001001, LV00001002, ...
        val confirmation = (app.find("order_confirmation_email_info") as TextView).text.toString()
        assertTrue(confirmation, Regex("LV\\d{8}").containsMatchIn(confirmation))
        app.perform("back")
        app.show("home")
        assertTrue(app.current is HomeActivity)
        assertEquals(R.id.nav_item_home, (app.find("bottom_navigation") as BottomNavigationView).selectedItemId)
        app.perform("tap:nav_item_bag")
        session.waitFor("\"Start shopping\"")
        app.show("bag after order")
        assertNotNull(app.find("\"Start shopping\""))
    }

    @Test
    fun aCouponTheShopDoesNotKnowIsRefusedAndAKnownOneIsTakenOff() {
        openCheckout()
        app.perform("type:promo_code_input=NOPE")
        app.perform("tap:apply_promo_button")
        app.show("unknown coupon")
        assertEquals(string(R.string.coupon_code_unknown), (app.find("promo_code_message") as TextView).text.toString())
        app.perform("type:promo_code_input=SUMMER10")
        app.perform("tap:apply_promo_button")
        app.show("coupon")
        val basket = BasketManager.getInstance().getBasket(app.current)
        assertEquals(listOf("SUMMER10"), basket.coupon_items.map { it.code })
        // 55.00 less 10 %, delivery free from 50.00
        assertEquals(49.5, basket.order_total, 0.001)
    }

    @Test
    fun aCardLeftWithoutTheNameOnItIsNotSent() {
        toPayment()
        typeCard("4111111111111111", "")
        app.show("no name")
        assertFalse(app.find("payment_button")!!.isEnabled)
        assertEquals(string(R.string.card_payment_wrong_cardholder_name), (app.find("nameInputLayout") as TextInputLayout).error)
        app.perform("tap:payment_button")
        assertTrue(step() is PaymentFragment)
        assertNotNull(app.find("ccInputEdit"))
    }

    @Test
    fun aCardTheBankDeclinesIsReportedAndTheBagIsKept() {
        toPayment()
        // the stand-in gateway declines Amex cards in the UK store
        typeCard("378282246310005", "Anna Berg")
        app.perform("tap:payment_button")
        session.waitFor("\"${string(R.string.error_general_no_oops)}\"")
        app.show("declined")
        assertNotNull(app.find("\"${string(R.string.error_general_no_oops)}\""))
        assertTrue(step() is PaymentFragment)
        assertEquals(listOf("LV1002-NVY-8"), BasketManager.getInstance().getBasket(app.current).product_items.map { it.product_id })
    }

    @Test
    fun leavingTheCheckoutAsksFirstAndKeepsTheBag() {
        openCheckout()
        app.perform("back")
        app.show("leave?")
        assertNotNull(app.find("\"${string(R.string.LeaveCheckout)}\""))
        app.perform("tap:\"OK\"")
        app.show("left")
        assertTrue(app.current is HomeActivity)
        assertEquals(1, BasketManager.getInstance().getBasket(app.current).product_items.size)
    }

    @Test
    fun payPalTakesTheCustomerToItsPageAndTheApprovedOrderIsConfirmed() {
        toPayment()
        app.perform("tap:\"PayPal\"")
        app.perform("tap:payment_button")
        session.waitFor("web_view")
        app.show("paypal page")
        val webView = app.find("web_view") as WebView
        val page = shadowOf(webView).lastLoadedUrl
        // the customer agrees on PayPal's (stand-in) page, which sends the browser back to the app
        val agree = Regex("href=\"([^\"]*confirm[^\"]*)\"").find(URL(page).readText())!!.groupValues[1]
        val c = URL(URL(page), agree).openConnection() as HttpURLConnection
        c.instanceFollowRedirects = false
        assertEquals(302, c.responseCode)
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, c.getHeaderField("Location"))
        session.waitFor("order_confirmation_email_info")
        app.show("paypal confirmation")
        assertTrue(step() is ConfirmationFragment)
    }
}
