package com.lanvetro.app.home.premier

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import app.checkout.BasketManager
import com.lanvetro.app.basket.ShopSession
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.startup.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The Premier popup (about, eligibility, terms), from the checkout's Premier delivery option and from a Premier product in a list. */
@RunWith(RobolectricTestRunner::class)
// the UK store, the one store that sells Premier by postcode, on a tall screen
@Config(qualifiers = "en-rGB-w411dp-h2400dp")
class PremierTest {

    private val session = ShopSession()
    private val app = session.app

    @After
    fun stopServer() {
        session.stop()
    }

    private fun text(id: String) = (app.find(id) as TextView).text.toString()

    /** Anna (not a member) opens the Premier product list (lanvetro://category/premier) and taps its quick add. */
    private fun openPopupFromTheList() {
        session.start()
        app.start(Intent(Intent.ACTION_VIEW, Uri.parse("lanvetro://category/premier"))
            .setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name))
        session.waitFor("single_column")
        app.show("premier list")
        app.perform("tap:single_column")
        app.perform("tap:product_1x1_buy_btn")
        session.waitFor("\"CHECK ELIGIBILITY\"")
        app.show("premier popup")
    }

    @Test
    fun thePremierDeliveryOptionSellsPremierInTheCheckoutAndIsThenUnlocked() {
        session.start("LV1002-NVY-8" to 1)
        app.perform("tap:nav_item_bag")
        app.perform("tap:checkout_button")
        session.waitFor("delivery_option_premier_button")
        app.show("delivery")
        assertEquals("FREE with Premier", text("delivery_option_premier_button"))
        app.perform("tap:delivery_option_premier_button")
        session.waitFor("\"CHECK ELIGIBILITY\"")
        app.show("premier popup")
        // the action button leads to the eligibility tab, whose button adds Premier to the bag
        app.perform("tap:premier_action_button")
        app.show("eligibility")
        assertEquals("ADD PREMIER TO BAG", text("premier_action_button"))
        app.perform("tap:premier_action_button")
        session.waitFor("success_product_label")
        app.show("added")
        assertEquals("Premier", text("success_product_label"))
        // inside the checkout the sheet offers no checkout or bag buttons and closes itself
        assertNull(app.find("success_checkout_button"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        app.settle()
        assertNull(app.find("success_product_label"))
        assertTrue(app.current is CheckoutActivity)
        session.waitFor("delivery_option_title")
        app.show("unlocked")
        assertNull(app.find("delivery_option_premier_button"))
        assertTrue(BasketManager.getInstance().getBasket(app.current).product_items.any { it.product_id == "PREMIER-STD-ONE" })
    }

    @Test
    fun aPremierProductInAListOpensThePopupAboutIt() {
        openPopupFromTheList()
        // the About tab: the Premier product's own description
        assertEquals("One year of unlimited next day delivery.", text("content_asset_text_view").trim())
        assertEquals("CHECK ELIGIBILITY", text("premier_action_button"))
    }

    @Test
    fun thePostcodeCheckTellsWherePremierDeliveryReaches() {
        openPopupFromTheList()
        app.perform("tap:premier_action_button")
        app.perform("type:postcode_input_edit=BT1 1AA")
        app.perform("wait:400")
        app.settle()
        app.perform("tap:postcode_lookup_button")
        app.show("BT1")
        app.settleUntil { text("premier_action_button") == "Premier not available" }
        assertEquals("Premier not available", text("premier_action_button"))
        app.perform("type:postcode_input_edit=M16 8BB")
        app.perform("wait:400")
        app.settle()
        app.perform("tap:postcode_lookup_button")
        app.show("M16")
        app.settleUntil { text("premier_action_button") == "ADD PREMIER TO BAG" }
        assertEquals("Good news! Premier delivery is available for M16 8BB", text("eligibilityResultTitle"))
        assertEquals("ADD PREMIER TO BAG", text("premier_action_button"))
    }
}
