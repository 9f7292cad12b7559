/*
 * Checks the logged-in wishlist tab by seeding the server's wishlist over HTTP and then driving
 * the app. seedWishlist calls the shop API directly: it authenticates, creates a wish_list product
 * list and posts one item for each variant, all before app.launch, so the app finds them when it
 * loads. openWishlist starts the server, seeds, logs in and opens the tab. The tests then act
 * through app.perform or directly on the toolbar menu, popup and views. They read the rows from
 * the WishListAdapter and the bag from SecurePrefs.
 */
package com.lanvetro.app.wishlist

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.lanvetro.app.SecurePrefs
import hb.WishListAdapter
import com.lanvetro.app.home.HomeActivity
import com.poqstudio.app.platform.lanvetro.R
import launcher.AppDriver
import launcher.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ShopServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/** The wishlist tab of a logged-in customer, from the app's start, against the stand-in shop server. */
@RunWith(RobolectricTestRunner::class)
class WishlistTest {

    private var server: ShopServer? = null
    private val app = AppDriver()

    @After
    fun stopServer() {
        server?.stop()
    }

    /**
     * Builds the URL from StandInServer.PORT and path, and writes the body only when one is given.
     */
    private fun call(method: String, path: String, body: String?, authorization: String): HttpURLConnection {
        val c = URL("http://localhost:${StandInServer.PORT}/$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("Authorization", authorization)
        if (body != null) {
            c.doOutput = true
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        // Reading responseCode sends the request, so the 200 check also ends any test whose
        // seeding fails.
        assertEquals(200, c.responseCode)
        // Returns the open connection so callers can read its headers or body.
        return c
    }

    /** Puts variants in Anna's wishlist on the server, as another device of hers would. */
    private fun seedWishlist(vararg variants: String) {
        // Basic authentication puts the base64 encoding of email:password after the Basic scheme.
        // The session token comes back in the ShopServer.TOKEN_HEADER response header.
        val token = call("POST", "customers/auth", "{\"type\":\"credentials\"}",
            "Basic " + Base64.getEncoder().encodeToString("anna.berg@example.com:Summer2026!".toByteArray()))
            .getHeaderField(ShopServer.TOKEN_HEADER)
        // The token is sent as the whole Authorization value, with no scheme in front.
        val list = call("POST", "customers/cus-anna-berg/product_lists", "{\"type\":\"wish_list\"}", token)
        // The new list's id comes from the id field of the JSON response and is needed in the
        // items path.
        val listId = JsonParser.parseString(list.inputStream.bufferedReader().readText()).asJsonObject["id"].asString
        for (variant in variants) {
            call("POST", "customers/cus-anna-berg/product_lists/$listId/items", "{\"product_id\":\"$variant\",\"quantity\":1}", token)
            // A 5 ms pause between posts, so each item is sent at a later moment than the one
            // before.
            Thread.sleep(5)
        }
    }

    private fun openWishlist(vararg variants: String) {
        server = StandInServer.start()
        // With no variants the server is not called at all, and the list stays empty.
        if (variants.isNotEmpty()) seedWishlist(*variants)
        app.launch()
        app.perform("tap:welcome_login_button")
        app.perform("type:login_email_edit_text=anna.berg@example.com")
        app.perform("type:login_password_edit_text=Summer2026!")
        app.perform("tap:login_button")
        app.perform("tap:nav_item_wishlist")
        // Either the list or the zero-state button marks the tab as loaded, depending on whether
        // items were seeded.
        app.settleUntil { app.find("recycler_view") != null || app.find("zeroStateActionButton") != null }
    }

    private fun navHost() =
        (app.current as HomeActivity).supportFragmentManager.findFragmentById(R.id.main_content) as NavHostFragment

    /**
     * The cast fails while the tab shows the zero state, when recycler_view is absent.
     */
    private fun list() = app.find("recycler_view") as RecyclerView

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The product names of the list's rows, top to bottom. */
    private fun names(): List<String> = (list().adapter as WishListAdapter).getItems().orEmpty().map { it.product.name }

    private fun basketLines() =
        SecurePrefs.getInstance(RuntimeEnvironment.getApplication()).basket?.product_items.orEmpty().map { it.product_id }.sorted()

    @Test
    fun theListShowsTheItemsAndTheGridShowsThemInThreeColumns() {
        openWishlist("LV1002-NVY-10", "LV2002-WHT-S")
        app.settleUntil { names().size == 2 }
        // Sorted before comparing, because this test does not fix the list's order.
        assertEquals(listOf("Ribbed Vest Top", "Satin Slip Dress"), names().sorted())
        app.perform("tap:triple_layout_button")
        // The grid's GridLayoutManager reports three spans after the triple layout button is
        // tapped.
        assertEquals(3, (list().layoutManager as GridLayoutManager).spanCount)
    }

    @Test
    fun sortingByLowerPriceFirstReordersTheList() {
        openWishlist("LV2002-WHT-S", "LV1002-NVY-10", "LV2001-BLU-M")
        app.perform("tap:sort_button")
        // The sort choices open in a PopupWindow, which Robolectric records on the application's
        // shadow.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val choices = views(popup.contentView).filterIsInstance<ListView>().first()
        choices.performItemClick(null, 2, 2L) // the header, then Recently added, then Lower price first
        app.settle()
        assertEquals("Lower price first", (app.find("sort_button") as TextView).text.toString())
        // Expected cheapest first, regardless of the order in which the items were seeded.
        assertEquals(listOf("Ribbed Vest Top", "Cotton Poplin Shirt", "Satin Slip Dress"), names())
    }

    @Test
    fun inTheGridSeveralItemsAreSelectedAndDeleted() {
        openWishlist("LV2002-WHT-S", "LV1002-NVY-10", "LV2001-BLU-M")
        app.perform("tap:triple_layout_button")
        val menu = (app.find("toolbar") as Toolbar).menu
        assertNotNull(menu.findItem(R.id.action_edit))
        // Edit mode is entered through the toolbar menu item, since the test calls it rather than
        // tapping a view.
        menu.performIdentifierAction(R.id.action_edit, 0)
        app.settle()
        // ticked by their check boxes, as by their rows
        app.perform("tap:checkbox")
        app.perform("tap:checkbox#2")
        // The footer button's label counts the ticked items.
        assertEquals("DELETE (2)", (app.find("wishlistFooterAction2Button") as TextView).text.toString())
        app.perform("tap:wishlistFooterAction2Button")
        // The confirmation dialog must be accepted before anything is deleted.
        app.perform("tap:\"YES, DELETE\"")
        // Two of the three items were deleted, so one is left.
        app.settleUntil { list().adapter!!.itemCount == 1 }
        assertEquals(1, list().adapter!!.itemCount)
    }

    @Test
    fun leavingTheEditWithOneItemTickedEndsTheSelection() {
        openWishlist("LV2002-WHT-S", "LV1002-NVY-10")
        app.perform("tap:triple_layout_button")
        val menu = (app.find("toolbar") as Toolbar).menu
        menu.performIdentifierAction(R.id.action_edit, 0)
        app.settle()
        app.perform("tap:checkbox")
        // A second call to the same action leaves edit mode while one item is still ticked.
        menu.performIdentifierAction(R.id.action_edit, 0)
        app.settle()
        assertFalse((list().adapter as WishListAdapter).isEditMode())
        // Leaving edit mode also removes the check boxes from the rows.
        assertNull(app.find("checkbox"))
    }

    @Test
    fun editingAnItemChangesItsSize() {
        openWishlist("LV2001-BLU-M")
        app.perform("tap:view_details_wishlist")
        // L is picked by its shown text in the details view opened from the row.
        app.perform("tap:\"L\"")
        app.perform("tap:add_to_basket_button")
        app.settleUntil { (list().adapter as WishListAdapter).getItems().orEmpty().map { it.product_id } == listOf("LV2001-BLU-L") }
        // The item's variant changes from M to L in place; it is not added as a second item.
        assertEquals(listOf("LV2001-BLU-L"), (list().adapter as WishListAdapter).getItems().orEmpty().map { it.product_id })
    }

    @Test
    fun addAllToBagPutsEveryItemInTheBag() {
        openWishlist("LV2002-WHT-S", "LV1002-NVY-10")
        app.perform("tap:\"ADD ALL TO BAG\"")
        app.settleUntil { basketLines().size == 2 }
        // Both seeded variants reach the bag, compared as sorted ids.
        assertEquals(listOf("LV1002-NVY-10", "LV2002-WHT-S"), basketLines())
    }

    @Test
    fun oneItemGoesToTheBagFromItsRow() {
        openWishlist("LV2001-BLU-M")
        // the row's second icon (the add-to-bag icon; its binding names the view edit_image)
        views(list()).first { it.id == R.id.edit_image }.performClick()
        app.settleUntil { basketLines().isNotEmpty() }
        assertEquals(listOf("LV2001-BLU-M"), basketLines())
    }

    @Test
    fun anEmptyWishlistLeadsToTheShop() {
        // No variants are passed, so the tab opens on its zero state.
        openWishlist()
        app.perform("tap:zeroStateActionButton")
        // The zero-state button switches the bottom navigation to the shop tab.
        assertEquals(R.id.nav_item_shop, navHost().navController.currentDestination?.id)
    }
}
