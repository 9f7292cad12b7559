/*
 * Robolectric tests that drive the app through AppDriver commands such as "tap:" and "type:". Each
 * test seeds Anna's bag on the server, logs in and opens the bag tab, then checks the
 * BasketFragment's basket model and the drawn texts. Some tests also check what the server now
 * keeps.
 */
package com.lanvetro.app.basket

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.checkout.CheckoutActivity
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

/** The bag tab, from the app's start, against the stand-in shop server. */
@RunWith(RobolectricTestRunner::class)
// the UK store (Anna's address is in the UK) on a tall screen, so the bag's and the checkout's lists
// show all their rows
@Config(qualifiers = "en-rGB-w411dp-h2400dp")
class BasketTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own session and driver.
     */
    private val session = ShopSession()
    private val app = session.app

    /**
     * Runs after every test, whether it passed or failed, so the next test can start its own
     * server.
     */
    @After
    fun stopServer() {
        session.stop()
    }

    /**
     * Waits for the totals only when lines were seeded, because an empty bag shows none. It then
     * reaches the BasketFragment as the primary navigation fragment of the host in main_content.
     */
    private fun openBag(vararg items: Pair<String, Int>): BasketFragment {
        session.start(*items)
        app.perform("tap:nav_item_bag")
        if (items.isNotEmpty()) session.waitFor("order_price_text")
        app.show("bag")
        val host = (app.current as HomeActivity).supportFragmentManager.findFragmentById(R.id.main_content) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as BasketFragment
    }

    /**
     * Counts the adapter's items, not the basket's lines.
     */
    private fun rows() = (app.find("products_recycler") as RecyclerView).adapter!!.itemCount

    private fun text(id: String) = (app.find(id) as TextView).text.toString()

    @Test
    fun theBagListsItsItemsWithTheirTotalsAndTheWayToCheckout() {
        val bag = openBag("LV1001-BLK-10" to 2, "LV1002-NVY-8" to 1)
        assertEquals(2, bag.basket!!.product_items.size)
        assertTrue(rows() >= 2)
        // 2 x 36.00 (promotion) + 55.00
        assertTrue(text("order_price_text"), text("order_price_text").contains("127"))
        assertEquals(View.VISIBLE, app.find("checkout_button")!!.visibility)
        app.perform("tap:checkout_button")
        session.waitFor("order_payment_button")
        app.show("checkout")
        assertTrue(app.current is CheckoutActivity)
    }

    @Test
    fun removingAnItemAndChangingTheSizeOfAnotherUpdateTheBag() {
        val bag = openBag("LV1001-BLK-10" to 2, "LV1002-NVY-8" to 1)
        // the first row's remove button: the line goes (Lanvetro removes at once)
        app.perform("tap:delete_button")
        app.show("removed")
        // The removal goes through the server, so the test settles until the fragment's basket
        // holds one line.
        app.settleUntil { bag.basket!!.product_items.size == 1 }
        assertEquals(listOf("LV1002-NVY-8"), bag.basket!!.product_items.map { it.product_id })
        // Only the 55.00 line is left.
        assertTrue(text("order_price_text"), text("order_price_text").contains("55"))
        // the edit dialog of the remaining line: another size, then update
        app.perform("tap:edit_button_image")
        session.waitFor("size_recycler")
        // Taps the view whose text is "10". The size is the last part of the product id, so
        // LV1002-NVY-8 becomes LV1002-NVY-10.
        app.perform("tap:\"10\"")
        app.perform("tap:add_to_basket_button")
        app.show("updated")
        app.settleUntil { bag.basket!!.product_items.single().product_id == "LV1002-NVY-10" }
        assertEquals(listOf("LV1002-NVY-10" to 1), bag.basket!!.product_items.map { it.product_id to it.quantity })
        // The new size keeps the 55.00 price.
        assertTrue(text("order_price_text"), text("order_price_text").contains("55"))
    }

    @Test
    fun theEditSheetsStepperChangesALinesQuantity() {
        val bag = openBag("LV1002-NVY-8" to 1)
        app.perform("tap:edit_button_image")
        session.waitFor("increment")
        app.show("edit sheet")
        // One tap of the stepper takes the quantity from 1 to 2.
        app.perform("tap:increment")
        app.perform("tap:add_to_basket_button")
        app.show("quantity changed")
        app.settleUntil { bag.basket!!.product_items.single().quantity == 2 }
        assertEquals(listOf("LV1002-NVY-8" to 2), bag.basket!!.product_items.map { it.product_id to it.quantity })
        // 2 x 55.00 = 110.
        assertTrue(text("order_price_text"), text("order_price_text").contains("110"))
    }

    @Test
    fun theThriftBagRowAddsTheBagAndASheetConfirmsIt() {
        val bag = openBag("LV1002-NVY-8" to 1)
        app.perform("tap:button_add_to_bag")
        session.waitFor("success_product_label")
        app.show("thrift bag added")
        // The thrift bag line is added after the existing line.
        assertEquals(listOf("LV1002-NVY-8", "LVTHRIFT-STD-ONE"), bag.basket!!.product_items.map { it.product_id })
        assertTrue(text("success_product_label"), text("success_product_label").contains("Thrift+ Bag"))
    }

    @Test
    fun movingAnItemToTheWishlistTakesItOutOfTheBag() {
        val bag = openBag("LV1001-BLK-10" to 2, "LV1002-NVY-8" to 1)
        // The row's wishlist icon, the yes of the move prompt, then the ok button.
        app.perform("tap:wishlist_icon")
        app.perform("tap:move_to_wishlist_yes_button")
        app.perform("tap:ok_button")
        app.show("moved")
        app.settleUntil { bag.basket!!.product_items.size == 1 }
        assertEquals(listOf("LV1002-NVY-8"), bag.basket!!.product_items.map { it.product_id })
        // the line left is drawn, and the footer holds only its totals (no hidden card takes the list's room)
        assertNotNull(app.find("\"Satin Slip Dress\""))
        assertEquals(app.find("cart_footer_view")!!.height, app.find("footer")!!.height)
        // An authorized GET of Anna's product lists on the server shows that the moved
        // LV1001-BLK-10 was saved there.
        assertTrue(session.get("customers/cus-anna-berg/product_lists").contains("LV1001-BLK-10"))
    }

    @Test
    fun anEmptyBagShowsTheEmptyState() {
        // With no lines seeded, openBag does not wait for totals, so this waits for the empty
        // state's text.
        openBag()
        session.waitFor("\"Start shopping\"")
        assertNotNull(app.find("\"Start shopping\""))
        // The empty state draws no rows at all.
        assertEquals(0, rows())
    }
}
