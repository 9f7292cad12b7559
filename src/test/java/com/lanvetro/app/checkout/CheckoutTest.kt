package com.lanvetro.app.checkout

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import app.checkout.BasketManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.android.material.textfield.TextInputLayout
import androidx.navigation.fragment.NavHostFragment
import com.lanvetro.app.basket.ShopSession
import com.lanvetro.app.checkout.confirm.ConfirmationFragment
import com.lanvetro.app.checkout.delivery.DeliveryFragment
import com.lanvetro.app.checkout.payment.PaymentFragment
import com.lanvetro.app.checkout.payment.views.payment.option_klarna.KlarnaActivity
import com.lanvetro.app.home.HomeActivity
import com.poqstudio.app.platform.lanvetro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL
import org.robolectric.annotation.Config

/** The checkout, from the bag of a logged-in customer to the order confirmation, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
// the UK store (Anna's address is in the UK) on a tall screen, so the bag's and the checkout's lists
// show all their rows
@Config(qualifiers = "en-rGB-w411dp-h2400dp")
class CheckoutTest {

    @get:Rule
    val session = ShopSession()
    private val app = session.app

    private fun step() = (app.current as CheckoutActivity).supportFragmentManager.findFragmentById(R.id.main_container)

    /** Anna's bag with a dress (55.00) and any other line, from the bag tab into the checkout's delivery step. */
    private fun openCheckout(savedCard: Boolean = false, dresses: Int = 1, other: Pair<String, Int>? = null) {
        session.start(*listOfNotNull("LV1002-NVY-8" to dresses, other).toTypedArray())
        if (!savedCard) session.forgetSavedCard()
        app.perform("tap:nav_item_bag")
        app.perform("tap:checkout_button")
        session.waitFor("delivery_option_title")
        app.show("delivery")
        fillAddressFormIfShown()
    }

    /**
     * Anna's saved address shows as an overview, or in the address form when the form's fields
     * were built after it was chosen; an address form left without the street is filled in as she
     * would (the UK fields: address lines, town, postcode, phone).
     */
    private fun fillAddressFormIfShown() {
        val form = app.find("address_input_form") as? ViewGroup ?: return
        // a form shown before her saved address came lacks her name too
        for ((id, value) in listOf("first_name" to "Anna", "last_name" to "Berg")) {
            (app.find(id) as? EditText)?.takeIf { it.text.isEmpty() }?.setText(value)
        }
        val fields = allViews(form).filterIsInstance<EditText>().filter { it.id == R.id.field_input_edit }
        if (fields.isEmpty() || fields[0].text.isNotEmpty()) return
        listOf("12 Carlton Road", "", "Manchester", "M16 8BB", "07700900123").zip(fields).forEach { (value, field) ->
            field.requestFocus()
            field.setText(value)
        }
        fields[0].requestFocus()
        app.settle()
        app.show("address typed")
    }

    private fun allViews(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)) } } ?: emptyList())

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

    private fun toPayment(savedCard: Boolean = false) {
        openCheckout(savedCard)
        app.perform("tap:order_payment_button")
        session.waitFor("\"Card\"")
        app.show("payment")
    }

    @Test
    fun aCardOrderEndsOnTheConfirmationWithItsNumberAndAnEmptyBag() {
        // and a vest top promoted from 12.00 to 8.00
        openCheckout(other = "LV2002-BLK-S" to 1)
        assertTrue(step() is DeliveryFragment)
        app.perform("tap:\"Express Delivery\"")
        app.show("express")
        app.perform("tap:order_payment_button")
        session.waitFor("\"Card\"")
        app.show("payment")
        assertTrue(step() is PaymentFragment)
        // the summary's rows add up: 63.00 after the vest top's promotion, 7.99 express delivery
        assertEquals(app.current.getString(R.string.checkout_summary_subtotal, "£63.00"), (app.find("payment_checkout_subtotal") as TextView).text.toString())
        assertEquals("£7.99", (app.find("payment_delivery_total") as TextView).text.toString())
        assertEquals(app.current.getString(R.string.checkout_summary_total, "£70.99"), (app.find("payment_checkout_order_total") as TextView).text.toString())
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
        // the delivery chosen is the one sent, and the card's expiry 12/29 reads as its month and year
        val texts = allViews(app.current.window.decorView).mapNotNull { (it as? TextView)?.text?.toString() }
        assertTrue(texts.toString(), texts.any { it.contains("Express Delivery", ignoreCase = true) })
        assertTrue(texts.toString(), texts.any { it.contains("December 2029") })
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
        session.waitFor("\"${string(R.string.coupon_code_unknown)}\"")
        assertEquals(string(R.string.coupon_code_unknown), (app.find("promo_code_message") as TextView).text.toString())
        app.perform("type:promo_code_input=SUMMER10")
        app.perform("tap:apply_promo_button")
        app.show("coupon")
        app.settleUntil { BasketManager.getInstance().getBasket(app.current).coupon_items.isNotEmpty() }
        val basket = BasketManager.getInstance().getBasket(app.current)
        assertEquals(listOf("SUMMER10"), basket.coupon_items.map { it.code })
        // 55.00 less 10 % is 49.50: under the 50.00 of free standard delivery, so 3.99 is added
        assertEquals(53.49, basket.order_total, 0.001)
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
        agreeOnProviderPage("Agree and pay")
        assertTrue(step() is ConfirmationFragment)
    }

    @Test
    fun aCardTheBankChecksGoesThroughThe3DSecurePageToTheConfirmation() {
        toPayment()
        // the stand-in gateway asks for a 3-D Secure check for Maestro cards
        typeCard("6759649826438453", "Anna Berg")
        app.perform("tap:payment_button")
        session.waitFor("three_dee_secure_webview")
        app.show("3-D Secure")
        val webView = app.find("three_dee_secure_webview") as WebView
        val bankPage = shadowOf(webView).lastLoadedUrl
        val orderNo = Regex("order_no=(LV\\d{8})").find(bankPage)!!.groupValues[1]
        // the customer answers the bank's page (the password is the order number's last four digits)
        val result = URL(URL(bankPage), "/3ds/term?order_no=$orderNo&password=${orderNo.takeLast(4)}").readText()
        val shadow = shadowOf(webView)
        shadow.webViewClient.onPageFinished(webView, "$bankPage&answered")
        // the page's text, as the WebView hands it to the script callback (a JSON string)
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue(Gson().toJson(result.replace(Regex("<[^>]+>"), "")))
        session.waitFor("order_confirmation_email_info")
        app.show("3-D Secure confirmation")
        assertTrue(step() is ConfirmationFragment)
        assertTrue((app.find("order_confirmation_email_info") as TextView).text.contains(orderNo))
    }

    /**
     * Agrees on a payment provider's (stand-in) page in the web view: its confirm link sends the
     * browser to the provider's return URL, which the app's web view client takes.
     */
    private fun agreeOnProviderPage(link: String) {
        session.waitFor("web_view")
        app.show("provider page")
        app.perform("tap:\"$link\"")
        session.waitFor("order_confirmation_email_info")
        app.show("provider confirmation")
    }

    @Test
    fun annasSavedCardPaysWithItsSecurityCode() {
        toPayment(savedCard = true)
        app.perform("tap:\"Card\"")
        session.waitFor("cvcInputEdit")
        app.show("saved card")
        assertFalse(app.find("payment_button")!!.isEnabled)
        app.find("cvcInputEdit")!!.requestFocus()
        app.perform("type:cvcInputEdit=123")
        // the keyboard's Done, as she leaves the field
        (app.find("cvcInputEdit") as EditText).onEditorAction(EditorInfo.IME_ACTION_DONE)
        app.settle()
        app.perform("tap:payment_button")
        session.waitFor("order_confirmation_email_info")
        app.show("saved card confirmation")
        assertTrue(step() is ConfirmationFragment)
    }

    @Test
    fun clearpayApprovedOnItsPageEndsOnTheConfirmation() {
        toPayment()
        app.perform("tap:\"Clearpay\"")
        app.perform("tap:payment_button")
        agreeOnProviderPage("Confirm")
        assertTrue(step() is ConfirmationFragment)
    }

    @Test
    fun laybuyApprovedOnItsPageEndsOnTheConfirmation() {
        toPayment()
        app.perform("tap:\"${string(R.string.laybuy)}\"")
        app.perform("tap:payment_button")
        agreeOnProviderPage("Confirm")
        assertTrue(step() is ConfirmationFragment)
    }

    @Test
    fun klarnaAuthorisedInItsViewEndsOnTheConfirmation() {
        toPayment()
        app.perform("tap:\"${string(R.string.klarna)}\"")
        app.perform("tap:payment_button")
        session.waitFor("klarna_payment_button")
        app.show("klarna")
        // Klarna's SDK (a stand-in here) approves: the app's callback gets its authorisation token
        val klarna = app.current as KlarnaActivity
        klarna.onAuthorized(klarna.findViewById(R.id.payment_view), true, "kp-authorisation-1", false)
        session.waitFor("order_confirmation_email_info")
        app.show("klarna confirmation")
        assertTrue(step() is ConfirmationFragment)
    }

    @Test
    fun aGiftVoucherThatCoversTheBagPaysTheOrder() {
        toPayment()
        // Anna's voucher holds 60.00; the dress costs 55.00 (free delivery)
        app.perform("type:gift_card_edit_text=6000111122223333")
        app.perform("tap:apply_promo_button")
        app.show("voucher applied")
        session.waitFor("\"${string(R.string.order_has_been_paid_using_gift_vouchers_remove_below)}\"")
        assertEquals(string(R.string.order_has_been_paid_using_gift_vouchers_remove_below),
            (app.find("promo_message") as TextView).text.toString())
        app.perform("tap:order_payment_button")
        session.waitFor("order_confirmation_email_info")
        app.show("voucher order")
        assertTrue(step() is ConfirmationFragment)
    }

    @Test
    fun aGiftVoucherSmallerThanTheBagPaysItsBalanceAndTheCardTheRest() {
        openCheckout(dresses = 2)
        app.perform("tap:order_payment_button")
        session.waitFor("\"Card\"")
        // the two dresses cost 110.00: the voucher's whole 60.00 goes to the bag
        app.perform("type:gift_card_edit_text=6000111122223333")
        app.perform("tap:apply_promo_button")
        app.show("part paid by voucher")
        session.waitFor("\"£60.00\"")
        assertNotNull(app.find("\"£60.00\""))
        typeCard("4111111111111111", "Anna Berg")
        app.perform("tap:payment_button")
        session.waitFor("order_confirmation_email_info")
        app.show("voucher and card order")
        assertTrue(step() is ConfirmationFragment)
    }

    @Test
    fun clickAndCollectDeliversToALockerFoundByPostcode() {
        openCheckout()
        app.perform("tap:\"Click & Collect\"")
        // the location prompt: the lockers are searched by postcode instead
        app.perform("tap:\"Not now\"")
        session.waitFor("lookup_edit_text")
        app.perform("type:lookup_edit_text=M16 8BB")
        app.perform("tap:click_collect_lookup_button")
        app.show("lockers")
        // the nearest first
        app.perform("tap:\"InPost Locker Whalley Range\"")
        app.perform("tap:click_collect_select_continue_button")
        session.waitFor("\"InPost Locker Collection\"")
        app.show("click and collect")
        app.settleUntil { BasketManager.getInstance().getBasket(app.current).shippingMethod?.id == "UK-CC-INPOST" }
        val basket = BasketManager.getInstance().getBasket(app.current)
        assertEquals("UK-CC-INPOST", basket.shippingMethod?.id)
        assertEquals("INP-MAN-WHALL", basket.shippingAddress?.c_pickupLocationId)
    }

    @Test
    fun aPlacedOrderIsListedFirstInTheProfilesOrderHistory() {
        toPayment()
        typeCard("4111111111111111", "Anna Berg")
        app.perform("tap:payment_button")
        session.waitFor("order_confirmation_email_info")
        val orderNo = Regex("LV\\d{8}").find((app.find("order_confirmation_email_info") as TextView).text)!!.value
        app.perform("back")
        app.perform("tap:nav_item_profile")
        app.perform("tap:\"My orders\"")
        app.perform("tap:view_button")
        app.show("newest order")
        assertTrue(allViews(app.current.window.decorView).any { (it as? TextView)?.text?.contains(orderNo) == true })
    }

    @Test
    fun aNominatedDayPickedFromTheOfferedDaysGoesWithTheDelivery() {
        openCheckout()
        app.perform("tap:\"Nominated Day Delivery\"")
        // a day is picked once the option is saved, as a customer sees: the list stays faded till then
        for (i in 1..40) if (app.find("delivery_options_recycler")!!.alpha < 1f) app.settle(300)
        app.perform("tap:delivery_option_precise_edit_text")
        // the second day of the list the shop offers (the stand-in server's dpd_dates)
        val days = allViews(shadowOf(app.current.application).latestPopupWindow.contentView).filterIsInstance<ListView>().first()
        days.performItemClick(days, 1, 1L)
        app.settle()
        app.show("day picked")
        app.perform("tap:order_payment_button")
        session.waitFor("\"Card\"")
        val second = Regex("(\\d{4}-\\d\\d-\\d\\d)T").findAll(session.get("dpd_dates")).elementAt(1).groupValues[1]
        fun sent() = session.get("customers/cus-anna-berg/baskets").contains("\"c_deliveryDate\":\"$second\"")
        for (i in 1..20) if (!sent()) app.settle(300)
        assertTrue(sent())
    }

    @Test
    fun anAddressFormWhoseFieldsLoadAfterTheSavedAddressComesUpFilledWithIt() {
        session.start("LV1002-NVY-8" to 1)
        app.perform("tap:nav_item_bag")
        app.perform("tap:checkout_button")
        session.waitFor("delivery_option_title")
        // the form shows when its fields were built after the address was chosen, else the overview
        fun shown() = (app.find("address_input_form") as? ViewGroup)
            ?.let { form -> allViews(form).filterIsInstance<EditText>().filter { it.id == R.id.field_input_edit }.joinToString { it.text } }
            ?: (app.find("address_overview_text") as? TextView)?.text.toString()
        for (i in 1..20) if (!shown().contains("12 Carlton Road")) app.settle(500)
        app.show("saved address")
        assertTrue(shown(), shown().contains("12 Carlton Road") && shown().contains("M16 8BB"))
    }
}
