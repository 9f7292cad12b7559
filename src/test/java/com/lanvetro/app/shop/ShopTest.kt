package com.lanvetro.app.shop

import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.lanvetro.app.home.HomeActivity
import com.poqstudio.app.platform.lanvetro.R
import launcher.AppDriver
import launcher.StandInServer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.core.AppPreferences
import app.content.ScarcitySubscriptionStore
import app.checkout2.ContextFlags
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.Manifest
import android.content.ComponentName
import android.content.IntentFilter
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream
import org.junit.After
import org.robolectric.util.ReflectionHelpers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.widget.ListView
import com.lanvetro.app.views.utils.LanvetroSearchView
import com.lanvetro.app.views.NotifyMeView
import com.lanvetro.mobile.service.retro.model.ScarcitySubscriptionsResult
import stubs.server.ShopServer

/** The shop tab, from the app's start, against the stand-in shop server. */
@RunWith(RobolectricTestRunner::class)
class ShopTest {

    /**
     * Null until a test starts the server; stopServer skips the stop while it is still null.
     */
    private var server: ShopServer? = null
    /**
     * JUnit builds a new test instance per test method, so each test gets its own driver, but
     * app-level singletons are shared between tests.
     */
    private val app = AppDriver()

    @After
    fun stopServer() {
        // Runs after every test, failed or not, which frees the port for the next test or for
        // another run waiting in startServer.
        server?.stop()
    }

    private fun openShopAsGuest() {
        // The server starts before launch, so the app's first requests find it listening.
        server = startServer()
        // The app's preferences object outlives a test in this JVM: start signed out.
        ContextFlags.clear(RuntimeEnvironment.getApplication())
        app.launch()
        app.perform("tap:welcome_guest_button")
        app.perform("tap:nav_item_shop")
        app.show("shop")
    }

    /** The server's port is shared by every worktree on this machine: wait while another run holds it. */
    private fun startServer(): ShopServer {
        // Deadline of 300,000 ms, five minutes from the first attempt.
        val end = System.currentTimeMillis() + 300_000
        while (true) {
            try {
                return StandInServer.start()
            } catch (e: java.net.BindException) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(500)
            }
        }
    }

    /**
     * The casts assume the current activity is HomeActivity and that main_content holds a
     * NavHostFragment. Otherwise this throws ClassCastException.
     */
    private fun navController(): NavController =
        ((app.current as HomeActivity).supportFragmentManager.findFragmentById(R.id.main_content) as NavHostFragment).navController

    @Test
    fun theMenuShowsItsTabsAndACategoryRowOpensItsProductList() {
        openShopAsGuest()
        val tabs = app.find("tab_layout") as TabLayout
        // The tabs come from the server, so this waits until both have been added before reading
        // their labels.
        app.settleUntil { tabs.tabCount == 2 }
        assertEquals(listOf("Women", "Men"), (0 until tabs.tabCount).map { tabs.getTabAt(it)?.text.toString() })
        // Reads TabLayout's private listener list by reflection, to compare its size after the
        // round trip to the product list.
        val listeners = ReflectionHelpers.getField<List<*>>(tabs, "selectedListeners").size
        app.perform("tap:\"Dresses\"")
        app.show("dresses")
        assertEquals(R.id.plp, navController().currentDestination?.id)
        app.perform("back")
        // Back pops the product list, leaving the shop menu as the current destination.
        assertEquals(R.id.nav_item_shop, navController().currentDestination?.id)
        // back on the menu, a tab picked is answered once
        assertEquals(listeners, ReflectionHelpers.getField<List<*>>(app.find("tab_layout"), "selectedListeners").size)
    }

    @Test
    fun aGridSubMenuDrawsItsDividersOnceAndTheListMenuNone() {
        openShopAsGuest()
        app.perform("tap:\"Accessories\"")
        app.perform("tap:\"Bags\"")
        app.perform("back")
        val list = app.find("menu_recycler") as RecyclerView
        // the list's divider and the grid's two, as when Accessories was first shown
        assertEquals(3, list.itemDecorationCount)
        app.perform("back")
        // Back at the top menu, only the list's own divider is left.
        assertEquals(1, (app.find("menu_recycler") as RecyclerView).itemDecorationCount)
    }

    @Test
    fun aCategorysProductListShowsItsProductsAndCountInTheTitle() {
        openShopAsGuest()
        app.perform("tap:\"Dresses\"")
        app.show("plp")
        val recycler = app.find("plp_recycler") as RecyclerView
        // settleUntil's result is asserted, so a list that never fills fails here. The elvis
        // covers an adapter not yet set.
        assertTrue(app.settleUntil { (recycler.adapter?.itemCount ?: 0) > 0 })
        // The product count follows the category name in parentheses.
        assertTrue((app.current as HomeActivity).supportActionBar?.title.toString().startsWith("Dresses ("))
    }

    private fun title() = (app.current as HomeActivity).supportActionBar?.title.toString()

    /** The spans (of 6) that the list's items take: 3 in two columns, 2 in three. */
    private fun spans(): Set<Int> {
        val recycler = app.find("plp_recycler") as RecyclerView
        // Assumes the list uses a GridLayoutManager and that its adapter is set; the adapter!!
        // throws otherwise.
        val grid = recycler.layoutManager as androidx.recyclerview.widget.GridLayoutManager
        // Asks the span lookup for every adapter position, and the set drops repeats. In two
        // columns every product takes 3 of the 6 spans, so the set holds 3.
        return (0 until recycler.adapter!!.itemCount).map { grid.spanSizeLookup.getSpanSize(it) }.toSet()
    }

    /** Taps the first visible text that starts with [prefix] (rows show counts after their labels). */
    private fun tapTextStarting(prefix: String) {
        // Collects views depth-first and prunes any subtree whose root is not VISIBLE, so the
        // children of a hidden parent are skipped even if they are visible themselves.
        fun walk(v: View): List<View> = if (v.visibility != View.VISIBLE) emptyList()
            else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { walk(g.getChildAt(it)) } } ?: emptyList())
        // a kept sort ("Price High To Low") also starts with "Price": a row named exactly so comes first
        val texts = walk(app.current.window.decorView).filter { (it as? TextView)?.text?.toString()?.startsWith(prefix, true) == true }
        // An exact, case-insensitive match wins; otherwise the first prefix match in tree order is
        // used. texts.first() throws when nothing matches. The click goes to the nearest clickable
        // ancestor, or to the view itself if there is none.
        val view = texts.firstOrNull { (it as TextView).text.toString().equals(prefix, true) } ?: texts.first()
        (generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view).performClick()
        // Lets the click's work run before the caller's next step.
        app.settle()
    }

    @Test
    fun threeColumnsAreKeptAndRedrawTheList() {
        openDresses()
        // openDresses has set two columns, so rows take 3 spans.
        assertTrue(3 in spans())
        app.perform("tap:triple_column")
        app.show("three columns")
        // The column choice is stored in preferences, which is how openDresses' own choice
        // outlives a test.
        assertEquals(3, AppPreferences.getInstance(app.current).plpMode)
        // Both parts are needed: three columns must add 2-span rows and also leave no 3-span row
        // behind.
        assertTrue(2 in spans() && 3 !in spans())
    }

    @Test
    fun aFilterRefetchesTheListAndItsCount() {
        openShopAsGuest()
        app.perform("tap:\"Dresses\"")
        // the filter opens on the list's refinements, which come with the list
        app.settleUntil { title().startsWith("Dresses (") }
        app.perform("tap:plp_filter")
        app.show("filter")
        // tapTextStarting is used because the filter rows show a count after the label.
        tapTextStarting("Colour")
        app.show("colour")
        tapTextStarting("Navy")
        app.perform("tap:apply_button")
        app.show("filtered")
        // Matches any count starting with 1, since the filtered total comes from the server. The
        // next line repeats the check with the title as the failure message.
        app.settleUntil { title().startsWith("Dresses (1") }
        assertTrue(title(), title().startsWith("Dresses (1"))
    }

    /**
     * Same pruning walk as in tapTextStarting, rooted at the current activity's decor view by
     * default.
     */
    private fun visibleViews(v: View = app.current.window.decorView): List<View> = if (v.visibility != View.VISIBLE) emptyList()
        else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { visibleViews(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Resolves the id name at runtime in the app's package and casts each match to TextView.
     * Results keep depth-first order, so first() is the earliest row in the tree.
     */
    private fun texts(id: String) = visibleViews().filter { it.id == app.current.resources.getIdentifier(id, "id", app.current.packageName) }
        .map { (it as TextView).text.toString() }

    /** Lets the app run until [id] shows (the stand-in server answers on other threads). */
    private fun waitFor(id: String) {
        // A wall-clock deadline of 10 s, stepped in 500 ms settles. On timeout this returns
        // without failing, and the caller's next find or cast fails instead.
        val end = System.currentTimeMillis() + 10_000
        while (app.find(id) == null && System.currentTimeMillis() < end) app.settle(500)
    }

    /** Opens Dresses in two columns (the column mode is kept in the app's preferences). */
    private fun openDresses() {
        openShopAsGuest()
        app.perform("tap:\"Dresses\"")
        // Two columns must be chosen before waiting, because waitFor polls for an id that only the
        // 2x2 row layout has.
        app.perform("tap:double_column")
        waitFor("row_product_2x2_title")
    }

    @Test
    fun aProductInTheListOpensItsPage() {
        openDresses()
        // The tap goes to the first view with that id, which is the first product row.
        app.perform("tap:row_product_2x2_title")
        app.show("product")
        assertEquals(R.id.pdp, navController().currentDestination?.id)
        // The product page loads its data asynchronously, so the title is waited for before the
        // assertion.
        app.settleUntil { (app.find("product_title") as TextView).text.toString() == "Linen Wrap Dress" }
        assertEquals("Linen Wrap Dress", (app.find("product_title") as TextView).text.toString())
    }

    @Test
    fun aSortPickedInThePopupReloadsTheListInThatOrder() {
        openDresses()
        // In the default order Linen Wrap Dress comes first; the sort must change that.
        assertEquals("Linen Wrap Dress", texts("row_product_2x2_title").first())
        app.perform("tap:plp_sort")
        // The sort options show in a PopupWindow, not in the activity's view tree, so the ListView
        // is taken from Robolectric's latest popup.
        val list = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        // first throws if the option is missing. Items are compared as strings.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == "Price High To Low" }
        // Calls the list's item-click listener with no view, just as a tap on that row would.
        list.performItemClick(null, position, position.toLong())
        app.settle()
        app.show("sorted")
        // The sort button's label takes the name of the picked order.
        assertEquals("Price High To Low", (app.find("plp_sort") as TextView).text.toString())
        app.settleUntil { texts("row_product_2x2_title").first() == "Satin Slip Dress" }
        assertEquals("Satin Slip Dress", texts("row_product_2x2_title").first())
    }

    @Test
    fun scrollingToTheEndOfTheListLoadsItsNextPage() {
        openShopAsGuest()
        app.perform("tap:\"All women\"")
        app.perform("tap:double_column")
        waitFor("row_product_2x2_title")
        val recycler = app.find("plp_recycler") as RecyclerView
        // The first page holds 6 products.
        assertEquals(6, recycler.adapter!!.itemCount)
        // Scrolls 5000 px, far past the end of a six-item list, which triggers loading the next
        // page.
        recycler.scrollBy(0, 5000)
        app.settle()
        app.show("next page")
        app.settleUntil { recycler.adapter!!.itemCount == 7 }
        assertEquals(7, recycler.adapter!!.itemCount)
        // After the second page there are 7 items, and the title shows the full count.
        assertTrue(title(), title().startsWith("All women (7)"))
    }

    /**
     * Casts to the app's own search view, so setQuery can submit a term directly.
     */
    private fun searchView() = app.find("action_search") as LanvetroSearchView

    @Test
    fun threeLettersBringSuggestionsAndOneOpensTheListForTheTerm() {
        openShopAsGuest()
        app.perform("tap:action_search")
        app.perform("type:search_src_text=dr")
        // Two letters must not bring the suggestion row; the quotes make find match by text.
        assertTrue(app.find("\"dr in Dresses\"") == null)
        app.perform("type:search_src_text=dre")
        app.show("suggestions")
        app.perform("tap:\"dre in Dresses\"")
        assertEquals(R.id.plp, navController().currentDestination?.id)
        app.settleUntil { title().startsWith("Dresses (3)") }
        assertTrue(title(), title().startsWith("Dresses (3)"))
    }

    @Test
    fun aSubmittedTermOpensItsListAndStandsInTheHistory() {
        openShopAsGuest()
        app.perform("tap:action_search")
        // Passing true submits the query, as pressing search on the keyboard would.
        searchView().setQuery("shirt", true)
        app.settle()
        app.show("submitted")
        app.settleUntil { title().startsWith("shirt (3)") }
        assertEquals(R.id.plp, navController().currentDestination?.id)
        assertTrue(title(), title().startsWith("shirt (3)"))
        // Reopening the search shows the history, where the submitted term must appear.
        app.perform("tap:action_search")
        app.show("history")
        assertTrue(app.find("\"shirt\"") != null)
    }

    @Test
    fun aTermWithNoResultsSaysSoAndStaysOnTheSearch() {
        openShopAsGuest()
        app.perform("tap:action_search")
        searchView().setQuery("zebra", true)
        app.settle()
        app.show("no results")
        // With no results, navigation stays on the search destination instead of moving to a
        // product list.
        assertEquals(R.id.search, navController().currentDestination?.id)
        assertTrue(app.settleUntil { visibleViews().any { (it as? TextView)?.text?.toString() == "Sorry, we found no results for \"zebra\"" } })
    }

    @Test
    fun priceIsASingleChoiceAndClearTakesTheFiltersOff() {
        openDresses()
        app.perform("tap:plp_filter")
        // Rows show counts after their labels, so they are matched by prefix.
        tapTextStarting("Price")
        // the US store the app starts in: dollar buckets
        tapTextStarting("$50 - $100")
        // Picking a second bucket replaces the first. single() below then proves that only one
        // product is left.
        tapTextStarting("$25 - $50")
        app.perform("tap:apply_button")
        app.show("price")
        app.settleUntil { title().startsWith("Dresses (1") }
        assertTrue(title(), title().startsWith("Dresses (1"))
        assertEquals("Linen Wrap Dress", texts("row_product_2x2_title").single())
        app.perform("tap:plp_filter")
        // Clear removes every filter, so the title goes back to the unfiltered total of 3.
        app.perform("tap:clear_button")
        app.show("cleared")
        app.settleUntil { title() == "Dresses (3)" }
        assertEquals("Dresses (3)", title())
        // With no filter applied, the button reads plain "Filter".
        assertEquals("Filter", (app.find("plp_filter") as TextView).text.toString())
    }

    private fun promptText() = (app.find("dialog_login_prompt_text") as TextView).text.toString()

    @Test
    fun theHeartAndTheBellAskAGuestToLogIn() {
        openShopAsGuest()
        app.perform("tap:\"Knitwear\"")
        app.perform("tap:double_column")
        // A guest tapping the wishlist heart gets the login prompt instead of a wishlist change.
        app.perform("tap:row_product_2x2_wishlist")
        assertEquals("Please log in to create and use your Wishlist", promptText())
        // The prompt is closed first, so the next tap reaches the list.
        app.perform("tap:dialog_login_prompt_close_button")
        // the cardigan has nothing in stock yet: it is coming soon, with a bell instead of a heart
        app.perform("tap:row_product_2x2_notify_me")
        app.show("notify me")
        // Compared against the string resource, so the check follows the app's own text.
        assertEquals(app.current.getString(R.string.notify_notloggedin_prompt_collections), promptText())
    }

    @Test
    fun theBellSubscribesALoggedInCustomerToAComingSoonProduct() {
        // Repeats openShopAsGuest's server and sign-out steps, because this test logs in instead
        // of continuing as a guest.
        server = startServer()
        ContextFlags.clear(RuntimeEnvironment.getApplication())
        // The app's subscription store outlives a test in this JVM: start with none.
        ScarcitySubscriptionStore.setSubscriptions(ScarcitySubscriptionsResult("", emptyList(), emptyList()))
        app.launch()
        app.perform("tap:welcome_login_button")
        app.perform("type:login_email_edit_text=anna.berg@example.com")
        app.perform("type:login_password_edit_text=Summer2026!")
        app.perform("tap:login_button")
        app.perform("tap:nav_item_shop")
        app.perform("tap:\"Knitwear\"")
        app.perform("tap:double_column")
        app.perform("tap:row_product_2x2_notify_me")
        app.perform("tap:notify_me_submit_button")
        app.show("subscribed")
        // The confirmation body is found by text, wrapped in quotes, once the server's answer has
        // arrived.
        assertTrue(app.settleUntil { app.find("\"${app.current.getString(R.string.notification_confirmation_product_body_lanvetro)}\"") != null })
        // After subscribing, the row's bell marks the product as already in the notify-me list.
        assertTrue((app.find("row_product_2x2_notify_me") as NotifyMeView).inNotifyMeList)
    }

    @Test
    fun quickAddOpensTheBagSheetWithTheProductsColourAndSizesAndAddsTheSizePicked() {
        openShopAsGuest()
        app.perform("tap:\"Dresses\"")
        // One column is picked because only the 1x1 row layout has the buy button.
        app.perform("tap:single_column")
        app.perform("tap:product_1x1_buy_btn")
        // The bag sheet fills from the server, so its size list is waited for.
        waitFor("size_recycler")
        app.show("quick add")
        app.settleUntil { (app.find("selected_variation_label") as TextView).text.toString() == "Black" }
        assertEquals("Black", (app.find("selected_variation_label") as TextView).text.toString())
        // The sheet lists the product's 4 sizes.
        assertEquals(4, (app.find("size_recycler") as RecyclerView).adapter!!.itemCount)
        assertEquals("Add to bag", (app.find("add_to_basket_button") as TextView).text.toString())
        app.perform("tap:size_guide_link_label")
        // The size guide opens a separate activity, and back returns to the sheet.
        assertTrue(app.current is com.lanvetro.app.shop.sizeGuide.SizeGuideWebViewActivity)
        app.perform("back")
        app.perform("tap:\"10\"")
        app.perform("tap:add_to_basket_button")
        waitFor("success_product_label")
        // The label starts with the product's name, so only its ending is checked.
        assertTrue((app.find("success_product_label") as TextView).text.endsWith("was added to your bag"))
    }

    @Test
    fun theSwatchStripsMoreLabelOpensTheSwatchSheetAndAPickRecoloursTheRow() {
        openShopAsGuest()
        app.perform("tap:\"Tops\"")
        app.perform("tap:double_column")
        waitFor("row_product_2x2_title")
        // The swatch strip's more label starts with "+".
        tapTextStarting("+")
        app.show("swatch sheet")
        val swatches = app.find("swatch_adapter_recycler") as RecyclerView
        assertEquals(6, swatches.adapter!!.itemCount)
        // Picks the fifth swatch of six by clicking its item view.
        swatches.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        app.settle()
        // The sheet's label names the picked colour.
        assertEquals("Colour: Sky", (app.find("swatch_adapter_label") as TextView).text.toString())
    }

    /**
     * A photo taken for the visual search: the app names the file, the camera writes it. Decoding a
     * real image closes file descriptors through Robolectric's interceptor, which needs the JVM flag
     * --add-opens java.base/java.io=ALL-UNNAMED in Surefire's argLine (pom.xml).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPhotoFindsTheProductsInItsColour() {
        val phone = RuntimeEnvironment.getApplication()
        // CAMERA is granted ahead of time, so the app asks for no permission.
        org.robolectric.Shadows.shadowOf(phone).grantPermissions(Manifest.permission.CAMERA)
        // Registers a camera activity for ACTION_IMAGE_CAPTURE, so the app's capture intent
        // resolves to something.
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        org.robolectric.Shadows.shadowOf(phone.packageManager).apply {
            addActivityIfNotPresent(camera)
            addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        // Maps the jpg extension to a MIME type, which Robolectric's MimeTypeMap does not know by
        // default.
        org.robolectric.Shadows.shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg")
        openShopAsGuest()
        app.perform("tap:action_search")
        app.find("search_camera_button")!!.performClick()
        val shadow = org.robolectric.Shadows.shadowOf(app.current)
        // Takes the capture started for a result, keeping its intent so the result can be sent
        // back to it.
        val capture = shadow.nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // If the same capture start also sits in the plain started-activity queue, it is consumed
        // there too.
        if (shadow.peekNextStartedActivity()?.action == MediaStore.ACTION_IMAGE_CAPTURE) shadow.nextStartedActivity
        // the camera writes a navy picture to the file the app named
        val photo = File(app.current.cacheDir, "images").listFiles()!!.single()
        FileOutputStream(photo).use { out ->
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.parseColor("#1f2a44")) }
                .compress(Bitmap.CompressFormat.PNG, 100, out)
        }
        // The result carries no data, because the photo is in the file the app named, not in the
        // intent.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null)
        app.settle()
        // Two columns are picked so the 2x2 title ids exist for the checks below.
        app.perform("tap:double_column")
        waitFor("row_product_2x2_title")
        app.show("visual search")
        assertEquals(R.id.plp, navController().currentDestination?.id)
        // Compared as sets, because only which products match is checked, not their order.
        app.settleUntil { texts("row_product_2x2_title").toSet() == setOf("Satin Slip Dress", "Pleated Wool Trousers") }
        assertEquals(setOf("Satin Slip Dress", "Pleated Wool Trousers"), texts("row_product_2x2_title").toSet())
        // the header shows the photo's part that each result was found by
        assertTrue(app.settleUntil { (app.find("visual_search_product_image") as ImageView).drawable != null })
    }
}
