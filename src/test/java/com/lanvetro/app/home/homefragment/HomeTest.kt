/*
 * Tests the home tab's content feed and the screens its rows open, driving the app under
 * Robolectric from launch as a guest or as a logged-in customer. Each test starts the local shop
 * server, either directly or through a start helper, and stores it in server; stopServer stops it
 * after the test. The row helper is the way into any RecyclerView row: it scrolls, runs looper
 * frames and forces a layout so the holder exists. waitFor and waitForView poll with frames, and
 * texts gathers every TextView's text under a view. destination reads the home NavHostFragment's
 * current id, and winterStoriesRow opens the landing page from feed row 5.
 */
package com.lanvetro.app.home.homefragment

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.elretra.ElreTraViewHolder
import app.core.AppPreferences
import app.core.FlagshipManager
import com.bridador.flagship.hits.Event
import com.bridador.flagship.main.Flagship
import cache.ContentCache
import app.zalmelin.viewholders.RcfBannerViewHolder
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.basket.ShopSession
import com.lanvetro.app.home.FullScreenVideoFragment
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.PrivacyActivity
import com.lanvetro.app.home.TermsOfUseActivity
import com.lanvetro.app.home.homefragment.codereveal.CodeRevealFragment
import com.lanvetro.app.startup.login.LoginActivity
import com.lanvetro.app.startup.splash.SplashActivity
import com.lanvetro.app.utils.SmartzerTools
import com.lanvetro.app.views.ContentAssetWebViewActivity
import com.lanvetro.app.zalmelin.adapter.ContentAssetAdapter
import com.poqstudio.app.platform.lanvetro.R
import gb.FeatureFlags
import launcher.AppDriver
import launcher.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ShopServer
import java.time.Duration

/** The home tab's content feed and the content screens it leads to, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private var server: ShopServer? = null
    private val app = AppDriver()

    @After
    fun stopServer() {
        server?.stop()
    }

    /**
     * Fails at once if the guest button does not lead to HomeActivity, so later steps never run
     * against the welcome screen.
     */
    private fun startAsGuest() {
        server = StandInServer.start()
        app.launch()
        app.perform("tap:welcome_guest_button")
        assertTrue(app.current is HomeActivity)
    }

    /**
     * HomeActivity opens only after the login completes, so the test polls; settleUntil's Boolean
     * result is asserted so that a timeout fails here.
     */
    private fun startLoggedIn() {
        server = StandInServer.start()
        app.launch()
        app.perform("tap:welcome_login_button")
        app.perform("type:login_email_edit_text=anna.berg@example.com")
        app.perform("type:login_password_edit_text=Summer2026!")
        app.perform("tap:login_button")
        assertTrue(app.settleUntil { app.current is HomeActivity })
    }

    /**
     * A missing id gives null, and the cast then throws instead of returning a list.
     */
    private fun list(id: String): RecyclerView = app.find(id) as RecyclerView

    /** Scrolls the list to the row and hands back its holder. */
    private fun row(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        // On the phone the list is touched, and in touch mode no button takes the focus; this
        // window is not in touch mode, so a focused button would keep its row on screen.
        list.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        // Blocking descendants only stops new focus, so any focus already held in the window is
        // cleared as well.
        list.rootView.findFocus()?.clearFocus()
        (list.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        // Gives the scroll 100 ms of looper time so its layout pass can run.
        frames()
        // The list lays itself out again when no frame has done it yet.
        list.measure(
            View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY)
        )
        // Names the position and the item count on failure; asking for position 11 of a feed with
        // 11 items reports "row 11 of 11".
        list.layout(list.left, list.top, list.right, list.bottom)
        return list.findViewHolderForAdapterPosition(position) ?: error("row $position of ${list.adapter?.itemCount} not laid out")
    }

    /** Lets the main looper's clock run on so that layout passes and animations take place. */
    private fun frames(millis: Long = 100) {
        // Advances the paused main looper's clock and runs the tasks that fall due in that span,
        // then calls app.settle().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        app.settle()
    }

    /** Runs frames until the text shows (at most a few seconds of the looper's clock). */
    private fun waitFor(text: String): View? = waitForView("\"$text\"")

    /**
     * Tries up to 30 times with 200 ms of looper time after each try, about 6 seconds in all; on
     * timeout it prints the screen and returns null, so the caller's assertNotNull fails.
     */
    private fun waitForView(target: String): View? {
        repeat(30) { app.find(target)?.let { return it }; frames(200) }
        app.show("waiting for $target")
        return null
    }

    /**
     * Depth-first, in child order: a view's own text comes before its children's, and views that
     * are not TextViews add nothing themselves.
     */
    private fun texts(view: View): List<String> =
        (if (view is TextView) listOf(view.text.toString()) else emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    /**
     * The cast throws when another activity is in front, so call this only while the home screen
     * is shown.
     */
    private fun destination(): Int? =
        ((app.current as HomeActivity).supportFragmentManager.findFragmentById(R.id.main_content) as NavHostFragment)
            .navController.currentDestination?.id

    @Test
    fun theFirstStartSendsTheAbTestingVisitorItsReadyEvent() {
        // as on a fresh install: no visitor yet and no hit sent
        FlagshipManager.visitor = null
        // With the visitor and the sent hits cleared before launch, the check below sees only hits
        // sent by this start.
        Flagship.configManager.trackingManager.sentHits.clear()
        startAsGuest()
        assertTrue(Flagship.configManager.trackingManager.sentHits.any { (it as? Event)?.action == "sdk-android-ready" })
    }

    @Test
    fun homeFeedShowsEachAssetByItsHolderAndABannerFollowsItsLink() {
        startAsGuest()
        val feed = list("homepage_recycler_view")
        assertTrue(feed.adapter is ContentAssetAdapter)
        // home_screen in the server data, in order.
        val expected = listOf(
            "BannerViewHolder", "ContentAssetCarouselViewHolder", "CarouselViewHolder", "ContentAssetCarouselViewHolder",
            "BannerViewHolder", "LiveTextBannerViewHolder", "UltimateBannerViewHolder", "VideoViewHolder",
            "ShareNotifyCtaViewHolder", "RcfBannerViewHolder", "BannerViewHolder"
        )
        // The count is checked first, so the mapping below never asks for a row past the end.
        assertEquals(expected.size, feed.adapter!!.itemCount)
        // Each row is scrolled into view in turn because holders exist only for laid-out rows;
        // indices 5, 6 and 8 are the live text, ultimate and share-notify banners.
        val holders = expected.indices.map { row(feed, it) }
        assertEquals(expected, holders.map { it.javaClass.simpleName })
        assertTrue(texts(holders[5].itemView).contains("WINTER STORIES"))
        assertTrue(texts(holders[6].itemView).contains("UP TO 30% OFF"))
        assertTrue(texts(holders[8].itemView).contains("New bags drop soon"))
        // The hero banner (lanvetro://category/womens) opens the product list under the banner's name.
        row(feed, 0).itemView.performClick()
        app.settle()
        assertNotNull(app.find("plp_recycler"))
        assertTrue((app.find("toolbar") as androidx.appcompat.widget.Toolbar).title.startsWith("The Winter Edit"))
    }

    @Test
    fun aGuestsHeartOnAShopMenCardAsksForTheLogInAndThenAddsTheProduct() {
        startAsGuest()
        // Brings row 3, the second content-asset carousel, on screen so that its card's heart can
        // be tapped.
        row(list("homepage_recycler_view"), 3)
        app.perform("tap:wishlist_heart")
        val heart = app.find("wishlist_heart")!!
        // Walks up from the tapped heart to the nearest RecyclerView, the card carousel, to get
        // the card's holder and its product id.
        val card = generateSequence(heart.parent) { it.parent }.filterIsInstance<RecyclerView>().first().findContainingViewHolder(heart)
        val productId = (card as ElreTraViewHolder).binding.product!!.productId
        app.perform("tap:dialog_login_prompt_login_button")
        app.perform("type:login_email_edit_text=anna.berg@example.com")
        app.perform("type:login_password_edit_text=Summer2026!")
        app.perform("tap:login_button")
        // Polls until the product is in the wishlist, which the test expects only after the login
        // has gone through.
        assertTrue(app.settleUntil { FeatureFlags.isInWishlist(productId) })
    }

    @Test
    fun theLiveTextBannerOpensItsLandingPage() {
        startAsGuest()
        // lanvetro://landing-page/app-landing-winter: the slot's assets, each by its holder.
        row(list("homepage_recycler_view"), 5).itemView.performClick()
        // The click on row 5 navigates within the home activity's NavHostFragment.
        app.settle()
        assertEquals(R.id.landing_page, destination())
        val page = list("recycler")
        // The landing page's assets arrive asynchronously, so at least four must be present before
        // rows 0 to 3 are read.
        app.settleUntil { page.adapter!!.itemCount >= 4 }
        assertEquals(
            listOf("LandingIntroViewHolder", "InfoBannerViewHolder", "BannerViewHolder", "CtaViewHolder"),
            (0 until 4).map { row(page, it).javaClass.simpleName }
        )
        assertTrue(texts(row(page, 0).itemView).contains("Winter stories"))
        // its call to action opens the care guide, a page of the shop, in the web view
        row(page, 3)
        // Row 3, the call to action, was laid out just above so that its text can be found and
        // tapped.
        app.perform("tap:\"Read the care guide\"")
        // the start command prints the page's address and text
        val shown = java.io.ByteArrayOutputStream()
        // System.out is swapped for a buffer only around app.show and restored in finally, so a
        // failing show cannot leave output captured for later tests.
        val out = System.out
        System.setOut(java.io.PrintStream(shown))
        try { app.show("care guide") } finally { System.setOut(out) }
        // The captured output must hold both the loaded page address and the page's body text.
        assertTrue(shown.toString().contains("page http://127.0.0.1:18080/pages/care-guide"))
        assertTrue(shown.toString().contains("\"How to keep knitwear soft.\""))
        // its close button closes it
        app.perform("tap:close_button")
        // Closing the web view must return to the landing page destination, not to home.
        assertEquals(R.id.landing_page, destination())
    }

    @Test
    fun aGuestAskedToBeNotifiedIsPromptedToLogIn() {
        startAsGuest()
        val cta = row(list("homepage_recycler_view"), 8).itemView
        // Row 8 is the ShareNotifyCtaViewHolder; the click goes to its notify button, not to the
        // whole row.
        cta.findViewById<View>(R.id.notify_cta).performClick()
        app.settle()
        assertNotNull(app.find("\"Please log in to be notified about collections\""))
        // The login prompt's button must open LoginActivity.
        app.perform("tap:dialog_login_prompt_login_button")
        assertTrue(app.current is LoginActivity)
    }

    @Test
    fun theShoppableFilmAddsItsProductToTheBag() {
        startLoggedIn()
        // Opens the landing page; the customer is logged in here, so the bag bridge can add to the
        // bag.
        row(list("homepage_recycler_view"), 5).itemView.performClick()
        app.settle()
        // The landing page's Smartzer banner opens its page in the web view with the bag bridge.
        row(list("recycler"), 2).itemView.performClick()
        // Row 2 of the landing page's list opened the web page, which must load in
        // ContentAssetWebViewActivity.
        app.settle()
        assertTrue(app.current is ContentAssetWebViewActivity)
        val web = shadowOf(app.find("web_view") as WebView)
        assertTrue(web.lastLoadedUrl.endsWith("/pages/shop-the-film?v=1&isApp"))
        (web.getJavascriptInterface("smrtzrApp") as SmartzerTools.Companion.SmartzerObject).addToBag("LV1001-BLK-10")
        // The interface method was called directly with a product id, as the page's script would
        // call it; the label then shows that product's name.
        app.settle()
        assertEquals("Linen Wrap Dress", (app.find("smartzer_product_label") as TextView).text.toString())
    }

    @Test
    fun theCodeRevealBannerRevealsItsCodeAndCopiesIt() {
        startAsGuest()
        (row(list("homepage_recycler_view"), 9) as RcfBannerViewHolder).binding.image.performClick()
        // Row 9 is cast to RcfBannerViewHolder, so a change in the feed order fails at that cast;
        // the click goes to its binding's image.
        app.settle()
        // single() throws if no CodeRevealFragment, or more than one, is among the nav host's
        // child fragments.
        val reveal = (app.current as HomeActivity).supportFragmentManager.findFragmentById(R.id.main_content)!!
            .childFragmentManager.fragments.filterIsInstance<CodeRevealFragment>().single()
        assertNotNull(waitFor("Tap to open your gift"))
        // A tap plays the first animation; at its end the last interaction shows the code.
        val lottie = reveal.requireView().findViewById<View>(R.id.lottie_animation)
        lottie.performClick()
        // On the phone the window's visibility pass tells the shown animation view that it is
        // visible (its drawable plays only then); this window does not run that pass.
        lottie.onVisibilityAggregated(true)
        // Gives the animation up to about 6 seconds of looper time to reach its end and show the
        // code.
        assertNotNull(waitFor("20% off with WINTER20"))
        app.perform("tap:button_copy_promo_code")
        val clipboard = app.current.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard's first item must hold only the code, not the whole message.
        assertEquals("WINTER20", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun thePrivacyPolicyAndTheTermsShowTheirContent() {
        server = StandInServer.start()
        app.launch()
        // No start helper is used here, so the test waits up to 20 frames of 200 ms for the
        // register button before tapping it.
        repeat(20) { if (app.find("welcome_register_button") == null) frames(200) }
        app.perform("tap:welcome_register_button")
        app.perform("tap:privacy_button")
        assertTrue(app.current is PrivacyActivity)
        // The privacy content loads asynchronously into its slot, so the test polls for a known
        // sentence.
        assertTrue(app.settleUntil { texts(app.find("content_slot_privacy")!!).any { it.contains("We use your details only") } })
        app.perform("back")
        app.perform("tap:terms_button")
        assertTrue(app.current is TermsOfUseActivity)
        assertTrue(app.settleUntil { texts(app.find("content_slot")!!).any { it.contains("Orders are accepted") } })
    }

    @Test
    fun theFeedVideoOpensInTheFullScreenPlayer() {
        startAsGuest()
        // Row 7 is the VideoViewHolder; its full-screen button navigates inside the home activity.
        row(list("homepage_recycler_view"), 7).itemView.findViewById<View>(R.id.full_screen_button).performClick()
        app.settle()
        assertEquals(R.id.nav_item_full_screen_video, destination())
        val player = ((app.current as HomeActivity).supportFragmentManager.findFragmentById(R.id.main_content)!!
            .childFragmentManager.primaryNavigationFragment as FullScreenVideoFragment).player!!
        // The full-screen player's current item must be the feed's video, checked by the end of
        // its URI.
        assertTrue(player.currentMediaItem!!.playbackProperties!!.uri.toString().endsWith("/videos/knitwear-film.mp4"))
        app.perform("back")
        assertEquals(R.id.nav_item_home, destination())
        // back on home, the pricing policy link shows once
        app.settleUntil { texts(app.current.window.decorView).count { it == "Prices exclude sales tax. Pricing policy" } == 1 }
        // The count is first polled until exactly one TextView carries the text, then asserted
        // again so that a timeout fails.
        assertEquals(1, texts(app.current.window.decorView).count { it == "Prices exclude sales tax. Pricing policy" })
    }

    @Test
    fun thePremierPageShowsItsContentAndAddsPremierToTheBag() {
        startLoggedIn()
        // A view intent with the premier deep link is sent to the splash activity, as from an
        // outside link; the test then waits for the premier destination.
        app.start(Intent(Intent.ACTION_VIEW, Uri.parse("lanvetro://premier"))
            .setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name))
        app.settleUntil { destination() == R.id.premier_landing }
        assertEquals(R.id.premier_landing, destination())
        assertNotNull(waitFor("Unlimited next day delivery"))
        assertEquals("Lanvetro Premier", (app.find("toolbar") as androidx.appcompat.widget.Toolbar).title.toString())
        val content = list("content_recycler")
        // Every row of the content list is read, so it must hold exactly these two holders in this
        // order.
        assertEquals(listOf("LandingIntroViewHolder", "BannerViewHolder"),
            (0 until content.adapter!!.itemCount).map { row(content, it).javaClass.simpleName })
        // The terms (PremierTermsView) under the page's content.
        assertTrue(texts(app.find("terms_container")!!).any { it.contains("Premier runs for one year") })
        // the programme's name, not the returns portal's address
        app.settleUntil { (app.find("faqs_header") as TextView).text.toString() == "Premier FAQs" }
        // The header is polled until it reads the programme's name, then asserted so that a
        // timeout fails.
        assertEquals("Premier FAQs", (app.find("faqs_header") as TextView).text.toString())
        app.perform("tap:add_to_bag_button")
        // waitForView takes a view id, while waitFor wraps a text in quotes.
        assertNotNull(waitForView("added_to_bag_footer"))
        assertEquals("Added to bag", (app.find("added_to_bag_text_view") as TextView).text.toString())
        assertEquals("Premier", (app.find("success_product_label") as TextView).text.toString())
    }

    @Test
    fun aCustomerNotifiedOfACollectionConfirmsByEmailInTheNotifySheet() {
        startLoggedIn()
        // The logged-in customer's tap on row 8's notify button opens the notify sheet instead of
        // the login prompt.
        row(list("homepage_recycler_view"), 8).itemView.findViewById<View>(R.id.notify_cta).performClick()
        app.settle()
        assertNotNull(waitFor("How would you like to be told when this collection drops?"))
        app.perform("tap:notify_me_submit_button")
        assertNotNull(waitFor("We'll let you know when this collection drops."))
    }

    /** Opens the Winter stories page from the feed's live text banner and hands back its row of that holder. */
    private fun winterStoriesRow(holder: String): RecyclerView.ViewHolder {
        // the page's assets as a new process loads them (the test's sandbox keeps what an earlier test loaded)
        ContentCache.clear()
        // Feed row 5 is the live text banner that opens the page.
        row(list("homepage_recycler_view"), 5).itemView.performClick()
        app.settle()
        val page = list("recycler")
        // More than four items are awaited because the holders sought lie below the page's first
        // four rows.
        app.settleUntil { page.adapter!!.itemCount > 4 }
        // Lays out each row in order and returns the first whose holder class has the given simple
        // name; first() throws if none matches.
        return (0 until page.adapter!!.itemCount).asSequence().map { row(page, it) }.first { it.javaClass.simpleName == holder }
    }

    @Test
    fun theDropStripsBellAsksAGuestToLogInAndThenSubscribesHer() {
        startAsGuest()
        winterStoriesRow("DropStripViewHolder").itemView.findViewById<View>(R.id.notify_me).performClick()
        app.settle()
        assertNotNull(waitFor("Please log in to be notified about collections"))
        app.perform("tap:dialog_login_prompt_login_button")
        app.perform("type:login_email_edit_text=anna.berg@example.com")
        app.perform("type:login_password_edit_text=Summer2026!")
        app.perform("tap:login_button")
        assertNotNull(waitFor("How would you like to be told about this drop?"))
    }

    @Test
    fun theWinterStoriesPageListsTheSixProductsLastViewed() {
        startAsGuest()
        // six product pages seen: each keeps the variant it shows in the history
        listOf("LV1001-BLK-10", "LV1002-NVY-8", "LV2001-WHT-M", "LV2002-BLK-S", "LV3001-OAT-M", "LV3002-CRM-M")
            .forEach { AppPreferences.getInstance(app.current).addToProductHistory(it) }
        // The six ids are written straight into the product history, so the page has six recently
        // viewed entries to show.
        val recent = winterStoriesRow("RecentlyViewedSliderViewHolder").itemView
        assertTrue(texts(recent).contains("Recently viewed"))
        // Collects every RecyclerView under a view, depth-first, including the view itself.
        fun lists(v: View): List<RecyclerView> = listOfNotNull(v as? RecyclerView) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } } ?: emptyList())
        // single() requires exactly one nested list in the row, and it must hold all six ids.
        assertEquals(6, lists(recent).single().adapter!!.itemCount)
    }

    /** Tom, with a dress in his bag, logs in and looks in his bag, so the app saves it. */
    private fun tomWithHisBagSaved(): ShopSession {
        server = StandInServer.start()
        val tom = ShopSession("tom.hale@example.com", "Autumn-leaves7")
        // The bag is seeded on the server before launch, so the login loads a bag holding one
        // dress.
        tom.seedBag("LV1001-BLK-10" to 1)
        app.launch()
        app.perform("tap:welcome_login_button")
        app.perform("type:login_email_edit_text=tom.hale@example.com")
        app.perform("type:login_password_edit_text=Autumn-leaves7")
        app.perform("tap:login_button")
        assertTrue(app.settleUntil { app.current is HomeActivity })
        // the reminder reads the bag that the app saved when it last loaded it: Tom looks in his bag first
        app.perform("tap:nav_item_bag")
        // Polls until the secure preferences hold a basket with items; both bag reminder tests
        // rely on this saved copy.
        assertTrue(app.settleUntil { SecurePrefs.getInstance(app.current).basket?.product_items?.isNotEmpty() == true })
        // The session is returned so a caller can change the server-side bag afterwards.
        return tom
    }

    @Test
    fun theBagReminderShowsTomsBagAndViewBagOpensTheBag() {
        tomWithHisBagSaved()
        app.perform("tap:nav_item_home")
        // The reminder row is read from the freshly loaded landing page.
        val reminder = winterStoriesRow("ContentAssetBasketViewHolder").itemView
        assertTrue(texts(reminder).containsAll(listOf("Tom, you have an item in your bag", "Linen Wrap Dress")))
        app.perform("tap:\"View bag\"")
        assertEquals(R.id.nav_item_bag, destination())
    }

    @Test
    fun theBagReminderIsLeftOutWhenTheBagWasEmptiedElsewhere() {
        val tom = tomWithHisBagSaved()
        app.perform("tap:nav_item_home")
        // Waits for more than five feed rows, so that row 5 exists when winterStoriesRow clicks
        // it.
        assertTrue(app.settleUntil { (list("homepage_recycler_view").adapter?.itemCount ?: 0) > 5 })
        // ordered from another device: on the server the bag is gone, the one saved on the phone still holds the dress
        tom.deleteBag("cus-tom-hale")
        // After the server-side delete, the locally saved basket still has items, so any
        // leaving-out must come from the server's answer.
        assertTrue(SecurePrefs.getInstance(app.current).basket?.product_items?.isNotEmpty() == true)
        // The slider holder is only a target, so that the page loads and its rows are read.
        winterStoriesRow("SliderViewHolder")
        val page = list("recycler")
        // Every row is laid out and none may be the bag reminder.
        assertTrue((0 until page.adapter!!.itemCount).none { row(page, it).javaClass.simpleName == "ContentAssetBasketViewHolder" })
    }

    private fun toolbarTitle(): String = (app.find("toolbar") as androidx.appcompat.widget.Toolbar).title.toString()

    @Test
    fun theSlidersProductCardOpensItsProduct() {
        startAsGuest()
        val slider = winterStoriesRow("SliderViewHolder").itemView
        assertTrue(texts(slider).contains("Shop Dresses"))
        val cards = slider.findViewById<RecyclerView>(R.id.image_slider)
        // The slider holds three product cards, and the first card's view is clicked.
        assertEquals(3, cards.adapter!!.itemCount)
        cards.getChildAt(0).performClick()
        app.settle()
        assertEquals(R.id.pdp, destination())
        assertNotNull(waitFor("Linen Wrap Dress"))
    }

    @Test
    fun theColumnBannersColumnOpensItsCategory() {
        startAsGuest()
        // Child 1 of the banner's root holds the columns; the second of its two columns is
        // clicked.
        val columns = (winterStoriesRow("ColumnBannerViewHolder").itemView as ViewGroup).getChildAt(1) as ViewGroup
        assertEquals(2, columns.childCount)
        columns.getChildAt(1).performClick()
        app.settle()
        assertNotNull(app.find("plp_recycler"))
        assertTrue(toolbarTitle().startsWith("Bags"))
    }

    @Test
    fun thePagersSecondPageOpensItsPage() {
        startAsGuest()
        val pager = winterStoriesRow("PagerBannerViewHolder").itemView.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.pager_view)
        assertEquals(2, pager.adapter!!.itemCount)
        // Switches to page 2 without a smooth scroll; the frame below lets ViewPager2 lay it out.
        pager.setCurrentItem(1, false)
        frames()
        ((pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView).performClick()
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, and the holder at
        // position 1 is the page just shown.
        app.settle()
        assertTrue(app.current is ContentAssetWebViewActivity)
        assertTrue(shadowOf(app.find("web_view") as WebView).lastLoadedUrl.contains("/pages/care-guide"))
    }

    @Test
    fun anOpenedAccordionRowShowsItsOwnContentAndScrollsTheListToTheAccordion() {
        startAsGuest()
        val accordion = winterStoriesRow("AccordionViewHolder")
        val page = list("recycler")
        // Scrolls to the row above the accordion so that its rows are on screen for the tap.
        row(page, accordion.bindingAdapterPosition - 1)
        app.perform("tap:\"Returns\"")
        val layout = page.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
        // A frame runs on each poll until the list has scrolled so that the accordion is the first
        // visible row.
        app.settleUntil { frames(); layout.findFirstVisibleItemPosition() == accordion.bindingAdapterPosition }
        assertEquals(accordion.bindingAdapterPosition, layout.findFirstVisibleItemPosition())
        assertNotNull(waitFor("Winter orders can be returned until 31 January."))
        // The other row's content must stay hidden: only the opened row shows its text.
        assertNull(app.find("\"Order by 20 December for delivery before Christmas.\""))
    }

    @Test
    fun aStoryOpensItsLink() {
        startAsGuest()
        val stories = winterStoriesRow("StoriesViewHolder").itemView
        assertTrue(texts(stories).containsAll(listOf("Knits", "Shirts")))
        app.perform("tap:\"Shirts\"")
        assertNotNull(app.find("plp_recycler"))
        assertTrue(toolbarTitle().startsWith("Shirts"))
    }

    @Test
    fun theContentVideosRelatedProductOpens() {
        startAsGuest()
        val products = winterStoriesRow("VideoViewHolder").itemView.findViewById<RecyclerView>(R.id.image_slider)
        // The related products load after the row shows, so frames run until two product views are
        // attached.
        app.settleUntil { frames(); products.childCount == 2 }
        assertEquals(2, products.childCount)
        products.getChildAt(1).performClick()
        app.settle()
        assertEquals(R.id.pdp, destination())
        assertNotNull(waitFor("Chunky Cable Cardigan"))
    }
}
