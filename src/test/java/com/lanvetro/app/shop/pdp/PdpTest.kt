/*
 * Drives the app through an AppDriver under Robolectric to check the product page and the views
 * reached from it. Every test starts the shop server, and the reference is kept in server so that
 * the @After method can stop it. Most tests then enter as a guest or log in, and open a product
 * from the home feed or the shop tab. Actions go through app.perform with string targets: bare
 * names match view ids such as product_title, and quoted names match shown texts such as
 * "Delivery". app.settleUntil waits on a condition before each check. Outcomes are read from the
 * nav destination, Robolectric's latest toast, the basket in SecurePrefs,
 * FeatureFlags.isInWishlist, and the view tree flattened by views.
 */
package com.lanvetro.app.shop.pdp

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.shop.sizeGuide.SizeGuideWebViewActivity
import com.lanvetro.app.startup.splash.SplashActivity
import com.lanvetro.app.SecurePrefs
import androidx.navigation.fragment.NavHostFragment
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.views.NotifyMeFabView
import com.lanvetro.app.views.WishlistHeartView
import com.lanvetro.mobile.service.retro.model.ScarcitySubscriptionsResult
import app.content.ScarcitySubscriptionStore
import app.elretra.ElreTraViewHolder
import gb.FeatureFlags
import com.poqstudio.app.platform.lanvetro.R
import launcher.AppDriver
import launcher.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import android.webkit.WebView
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import stubs.server.ShopServer
import java.time.Duration

/** The product page, reached from the home tab's product carousel, against the stand-in shop server. */
@RunWith(RobolectricTestRunner::class)
class PdpTest {

    /**
     * Stays null in any test that never starts a server, so the safe call in stopServer then does
     * nothing.
     */
    private var server: ShopServer? = null
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own driver.
     */
    private val app = AppDriver()

    @After
    fun stopServer() {
        server?.stop()
    }

    private fun openFirstProductAsGuest() {
        // The server has to be listening before launch, because the app contacts it while
        // starting.
        server = StandInServer.start()
        app.launch()
        app.perform("tap:welcome_guest_button")
        openProduct()
    }

    /** Opens the home feed's first product and waits for the page's product, whose views take taps only then. */
    private fun openProduct() {
        app.perform("tap:product_image")
        // Waits only for some non-empty title; tests that need a particular product wait again for
        // its exact name.
        app.settleUntil { text("product_title").isNotEmpty() }
    }

    /**
     * The cast throws unless the current activity is HomeActivity, so call this only once the app
     * shows home.
     */
    private fun navHost() =
        (app.current as HomeActivity).supportFragmentManager.findFragmentById(R.id.main_content) as NavHostFragment

    /**
     * The cast fails if find returns null or a view that is not a TextView, which turns a missing
     * view into an immediate error.
     */
    private fun text(id: String) = (app.find(id) as TextView).text.toString()

    @Test
    fun aProductFromHomeOpensItsPageWithNameAndPrice() {
        openFirstProductAsGuest()
        // The nav controller's current destination proves the app navigated to the pdp graph
        // entry, not merely that the views exist.
        assertEquals(R.id.pdp, navHost().navController.currentDestination?.id)
        // primaryNavigationFragment checks that the destination is hosted by PDPFragment itself.
        assertTrue(navHost().childFragmentManager.primaryNavigationFragment is PDPFragment)
        app.settleUntil { text("product_title") == "Linen Wrap Dress" }
        assertEquals("Linen Wrap Dress", text("product_title"))
        // in the currency of the store the app starts in (US)
        assertEquals("$46.40", text("price"))
        // old_price holds the price before reduction, shown next to the current price.
        assertEquals("$58.00", text("old_price"))
    }

    /**
     * Defaults to the welcome screen's button. Guest flows pass the login prompt dialog's button
     * instead, and the same email and password fields are then filled in that prompt.
     */
    private fun logIn(button: String = "welcome_login_button") {
        app.perform("tap:$button")
        app.perform("type:login_email_edit_text=anna.berg@example.com")
        app.perform("type:login_password_edit_text=Summer2026!")
        app.perform("tap:login_button")
    }

    @Test
    fun addToBagWithoutAColourAndSizeShowsTheShopsAnswerAndStaysOnThePage() {
        server = StandInServer.start()
        app.launch()
        logIn()
        openProduct()
        // fab is tapped before any colour or size is chosen, so the request names the master
        // product LV1001.
        app.perform("tap:fab")
        app.settleUntil { ShadowToast.getTextOfLatestToast() == "Product 'LV1001' is a master product; choose a colour and size." }
        assertEquals("Product 'LV1001' is a master product; choose a colour and size.", ShadowToast.getTextOfLatestToast())
        // The error leaves navigation untouched: the destination is still the product page.
        assertEquals(R.id.pdp, navHost().navController.currentDestination?.id)
    }

    @Test
    fun theHeartAddsTheProductToTheWishlistAndTakesItOutAgain() {
        server = StandInServer.start()
        app.launch()
        logIn()
        openProduct()
        // The same heart instance is kept across both taps, so its state can be read after each
        // one.
        val heart = app.find("wishlist") as WishlistHeartView
        assertFalse(heart.isWishlisted)
        app.perform("tap:wishlist")
        // settleUntil returns the condition's final value, and that value is what gets asserted.
        assertTrue(app.settleUntil { heart.isWishlisted })
        assertTrue(FeatureFlags.isInWishlist("LV1001"))
        // The footer button only exists after a successful add, so its presence confirms the add.
        assertTrue(app.find("added_to_wishlist_footer_button") != null)
        // the heart lets a second tap through only after 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        app.perform("tap:wishlist")
        // Waits for both the view and FeatureFlags to drop the product, because each may update at
        // a different moment.
        app.settleUntil { !heart.isWishlisted && !FeatureFlags.isInWishlist("LV1001") }
        assertFalse(heart.isWishlisted)
        assertFalse(FeatureFlags.isInWishlist("LV1001"))
    }

    @Test
    fun aGuestsHeartAsksForTheLogInAndThenAddsTheProduct() {
        server = StandInServer.start()
        app.launch()
        app.perform("tap:welcome_guest_button")
        openProduct()
        // A guest's tap cannot add directly; it opens the login prompt, and the prompt's login
        // completes the add.
        app.perform("tap:wishlist")
        logIn("dialog_login_prompt_login_button")
        assertTrue(app.settleUntil { FeatureFlags.isInWishlist("LV1001") })
        assertTrue(app.settleUntil { (app.find("wishlist") as WishlistHeartView).isWishlisted })
        // the Wishlist tab shows the list that the product went into
        app.perform("back")
        app.perform("tap:nav_item_wishlist")
        assertTrue(app.settleUntil { app.find("\"Linen Wrap Dress\"") != null })
    }

    /**
     * A null basket yields an empty list through orEmpty. Each line becomes product_id paired with
     * quantity, so a single bag line of size 10 in Sage reads [("LV1001-SAG-10", 1)].
     */
    private fun basketLines() =
        SecurePrefs.getInstance(RuntimeEnvironment.getApplication()).basket?.product_items.orEmpty().map { it.product_id to it.quantity }

    /**
     * Returns the view and all its descendants in depth-first pre-order. A non-group view yields
     * just itself, so a group with two leaf children gives [group, child0, child1].
     */
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Picks a colour in the swatch sheet that the colour label opens. */
    private fun chooseColour(name: String) {
        // The label is tapped, then the colour by its shown name, and back closes the sheet so the
        // page's size swatches can be tapped again.
        app.perform("tap:name_label")
        app.perform("tap:\"$name\"")
        app.perform("back")
    }

    @Test
    fun aCustomerChoosesColourAndSizeAndAddsThatVariantToTheBag() {
        server = StandInServer.start()
        app.launch()
        logIn()
        openProduct()
        chooseColour("Sage")
        // The label text changes to the picked colour, which confirms the sheet applied the
        // choice.
        assertEquals("Colour: Sage", text("name_label"))
        // Size 10 is chosen by its shown text after the colour, so the bag line combines both
        // choices.
        app.perform("tap:\"10\"")
        app.perform("tap:fab")
        app.settleUntil { basketLines().isNotEmpty() }
        // The variant id joins the master id, the colour code and the size.
        assertEquals(listOf("LV1001-SAG-10" to 1), basketLines())
        assertEquals("Linen Wrap Dress was added to your bag", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aGuestAddsASizeOfTheShownColourToTheBag() {
        openFirstProductAsGuest()
        app.perform("tap:\"12\"")
        app.perform("tap:fab")
        app.settleUntil { basketLines().isNotEmpty() }
        // No colour was picked, so the line uses the colour the page shows first, BLK, with size
        // 12.
        assertEquals(listOf("LV1001-BLK-12" to 1), basketLines())
    }

    @Test
    fun aSizeOutOfStockIsCrossedAndTheShopRefusesIt() {
        openFirstProductAsGuest()
        chooseColour("Sage")
        val sizes = app.find("swatch_recycler") as RecyclerView
        // Only the recycler's attached children are inspected, and a size counts as out of stock
        // when its cross view is VISIBLE.
        val crossed = (0 until sizes.childCount).map { sizes.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.size_not_available_cross).visibility == View.VISIBLE }
            .map { it.findViewById<TextView>(R.id.size_text).text.toString() }
        // For Sage exactly one size, 14, is crossed.
        assertEquals(listOf("14"), crossed)
        // A crossed size can still be tapped and sent; the server's stock message is what refuses
        // it.
        app.perform("tap:\"14\"")
        app.perform("tap:fab")
        app.settleUntil { ShadowToast.getTextOfLatestToast() == "Only 0 of product 'LV1001-SAG-14' are in stock." }
        assertEquals("Only 0 of product 'LV1001-SAG-14' are in stock.", ShadowToast.getTextOfLatestToast())
        // The refusal leaves the bag empty.
        assertTrue(basketLines().isEmpty())
    }

    /**
     * Checks the latest dialog (only while it is showing) and the activity's window. listOfNotNull
     * drops the dialog when there is none, and the match needs a shown TextView whose text
     * contains part.
     */
    private fun shows(part: String) = listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView, app.current.window.decorView)
        .flatMap { views(it) }.any { it.isShown && (it as? TextView)?.text?.contains(part) == true }

    @Test
    fun tappingAnImageOpensItFullScreen() {
        openFirstProductAsGuest()
        app.perform("tap:ImageView#1")
        // The zoom destination is where a tapped product image leads.
        assertEquals(R.id.zoom, navHost().navController.currentDestination?.id)
        // Either of the two toolbar actions is enough to show the full-screen image view is in
        // place.
        assertTrue(app.find("visual_search") != null || app.find("share") != null)
    }

    @Test
    fun theDeliveryTabOpensTheInfoDialogWhichAlsoShowsReturns() {
        openFirstProductAsGuest()
        app.perform("tap:\"Delivery\"")
        // the US store's delivery, in its dollars
        assertTrue(app.settleUntil { shows("US delivery") && shows("Free on orders over \$75") })
        // Checked after the first wait has passed, so the dialog is already showing.
        assertTrue(shows("Unlimited next day delivery"))
        app.perform("tap:\"Returns\"")
        // The Returns tab switches content inside the same dialog, so shows still finds it.
        assertTrue(app.settleUntil { shows("Free returns within 28 days") })
    }

    @Test
    fun thePricingPolicyLinkOpensThePolicy() {
        openFirstProductAsGuest()
        // the page's own policy text shown as text, not as HTML
        assertTrue(app.settleUntil { text("pricing_policy_text").startsWith("Was prices are") })
        // The link is matched by its complete shown text, including the sales tax sentence.
        app.perform("tap:\"Prices exclude sales tax. Pricing policy\"")
        assertEquals(R.id.pricing_policy, navHost().navController.currentDestination?.id)
        assertTrue(app.settleUntil { shows("Was prices are the prices") })
    }

    @Test
    fun theSizeGuideLinkOpensTheStoresSizeGuidePage() {
        server = StandInServer.start()
        // setClassName routes the deep-link intent explicitly to SplashActivity, so no launcher or
        // home screen is involved.
        app.start(Intent(Intent.ACTION_VIEW, Uri.parse("lanvetro://sizeguide"))
            .setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name))
        assertTrue(app.settleUntil { app.current is SizeGuideWebViewActivity })
        // single() fails if the activity holds no WebView or more than one.
        val page = views(app.current.window.decorView).filterIsInstance<WebView>().single()
        // Robolectric's WebView shadow records the last URL loaded, and only its path and query
        // suffix are checked.
        assertTrue(shadowOf(page).lastLoadedUrl.endsWith("/page/size-guide.html?gpshopper"))
    }

    /** Opens a product from its category's list in the shop tab. */
    private fun openFromShop(vararg taps: String) {
        app.perform("tap:nav_item_shop")
        // Each label is tapped by its shown text, in order, walking down the category levels to
        // the product.
        for (t in taps) app.perform("tap:\"$t\"")
        // Settles once after the last tap so the product page can load.
        app.settle()
    }

    @Test
    fun theBellOfAComingSoonProductSubscribesTheCustomer() {
        server = StandInServer.start()
        // the app's subscription store outlives a test in this JVM: start with none
        ScarcitySubscriptionStore.setSubscriptions(ScarcitySubscriptionsResult("", emptyList(), emptyList()))
        app.launch()
        app.perform("tap:welcome_guest_button")
        // the cardigan has nothing in stock: it is coming soon
        openFromShop("Knitwear", "Chunky Cable Cardigan")
        // The bell appears only after the product loads, so this wait comes before the lookup and
        // the cast.
        app.settleUntil { app.find("notify_me_fab") != null }
        val bell = app.find("notify_me_fab") as NotifyMeFabView
        assertTrue(bell.isShown)
        // With the store emptied above, the product starts outside the notify-me list.
        assertFalse(bell.inNotifyMeList)
        // a guest's tap asks for the log-in, after which the notify-me sheet comes
        app.perform("tap:notify_me_fab")
        logIn("dialog_login_prompt_login_button")
        app.perform("tap:notify_me_submit_button")
        // The bell's inNotifyMeList flag flips once the subscription has been submitted.
        assertTrue(app.settleUntil { bell.inNotifyMeList })
    }

    @Test
    fun aSetsPageListsTheProductsItIsMadeOf() {
        server = StandInServer.start()
        app.launch()
        app.perform("tap:welcome_guest_button")
        openFromShop("Men", "Trousers", "Weekend Two-Piece Set")
        app.settleUntil { text("product_title") == "Weekend Two-Piece Set" }
        assertEquals("Weekend Two-Piece Set", text("product_title"))
        // The set's component products load after its title, so this waits for one of them by
        // name.
        app.settleUntil { app.find("\"Pleated Wool Trousers\"") != null }
        // The !! throws if product_set is absent. Only shown TextViews inside it are collected.
        val names = views(app.find("product_set")!!).filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }
        // The collected names serve as the failure message, so a mismatch prints what was actually
        // listed.
        assertTrue(names.toString(), names.containsAll(listOf("Linen Camp Collar Shirt", "Pleated Wool Trousers")))
    }

    /** The tiles of the page's product row under this title (similar items, recently viewed). */
    private fun row(title: String): List<ElreTraViewHolder> {
        // Every titled row on the page is a child of ancillary_recycler, and only attached
        // children are searched.
        val rows = app.find("ancillary_recycler") as RecyclerView
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { r -> views(r).any { (it as? TextView)?.text?.toString().equals(title, true) } }
        // Each row holds exactly one nested RecyclerView of tiles; single fails otherwise.
        val tiles = views(row).filterIsInstance<RecyclerView>().single()
        // A position with no bound view holder gives null, and the cast then throws; this happens
        // inside the settleUntil conditions below.
        return (0 until tiles.adapter!!.itemCount).map { tiles.findViewHolderForAdapterPosition(it) as ElreTraViewHolder }
    }

    @Test
    fun aSimilarItemOpensItsPageWhichRecallsTheProductViewedBefore() {
        openFirstProductAsGuest()
        // Waits until the row exists and holds both tiles.
        app.settleUntil { row("Similar items").size == 2 }
        val similar = row("Similar items")
        // the other dresses, in a shuffled order
        assertEquals(setOf("Satin Slip Dress", "Floral Midi Dress"), similar.map { it.binding.product!!.productTitle }.toSet())
        // each tile shows its price, as the product tiles elsewhere do
        assertTrue(similar.all { t -> views(t.binding.priceView).any { (it as? TextView)?.text?.contains("$") == true } })
        // Clicks the tile's container view directly, not through app.perform.
        similar.first().binding.container.performClick()
        // The wait uses the clicked tile's own title, since the shuffle makes the first tile vary.
        app.settleUntil { text("product_title") == similar.first().binding.product!!.productTitle }
        assertEquals(similar.first().binding.product!!.productTitle, text("product_title"))
        // the second page, with the policy link cached, shows the link once
        assertEquals(1, views(app.current.window.decorView).count { it.isShown && (it as? TextView)?.text?.toString() == "Prices exclude sales tax. Pricing policy" })
        // The recently viewed row loads separately from similar items, so it gets its own wait.
        app.settleUntil { row("Recently viewed").isNotEmpty() }
        val recent = row("Recently viewed")
        // Only the earlier page appears; the page now shown is not in its own history.
        assertEquals(listOf("Linen Wrap Dress"), recent.map { it.binding.product!!.productTitle })
        // the history keeps the variant seen; its tile opens the product's page, whose sizes go to the bag
        recent.single().binding.container.performClick()
        app.settleUntil { text("product_title") == "Linen Wrap Dress" }
        assertEquals("Linen Wrap Dress", text("product_title"))
        app.perform("tap:\"12\"")
        app.perform("tap:fab")
        app.settleUntil { basketLines().isNotEmpty() }
        // Size 12 from the history tile gives the same BLK variant as the guest add on the first
        // page.
        assertEquals(listOf("LV1001-BLK-12" to 1), basketLines())
    }

    @Test
    fun aSimilarItemsHeartAddsItAndAGuestsAddsItAfterTheLogIn() {
        openFirstProductAsGuest()
        app.settleUntil { row("Similar items").size == 2 }
        // Taps the first wishlist_heart that find matches, which belongs to one of the
        // similar-item tiles.
        app.perform("tap:wishlist_heart")
        // Finds the tile whose heart is that same view instance (===) and records its product id.
        // single fails unless exactly one tile matches.
        val first = row("Similar items").single { it.binding.wishlistHeart === app.find("wishlist_heart") }.binding.product!!.productId
        logIn("dialog_login_prompt_login_button")
        assertTrue(app.settleUntil { FeatureFlags.isInWishlist(first) })
        // the page's own heart stays empty: the product added is not the page's
        assertFalse((app.find("wishlist") as WishlistHeartView).isWishlisted)
        // logged in, the other tile's heart adds its product at once
        val other = row("Similar items").single { it.binding.product!!.productId != first }
        other.binding.wishlistHeart.performClick()
        // No prompt appears this time, because the customer is already logged in.
        assertTrue(app.settleUntil { FeatureFlags.isInWishlist(other.binding.product!!.productId) })
    }
}
