package com.lanvetro.app.home.homefragment

import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.zalmelin.adapter.ContentAssetAdapter
import launcher.AppDriver
import launcher.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ShopServer

/** The home tab's content feed, from the app's start, against the stand-in shop server. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private var server: ShopServer? = null
    private val app = AppDriver()

    @After
    fun stopServer() {
        server?.stop()
    }

    private fun startAsGuest() {
        server = StandInServer.start()
        app.launch()
        app.perform("tap:welcome_guest_button")
        assertTrue(app.current is HomeActivity)
    }

    private fun feed(): RecyclerView = app.find("homepage_recycler_view") as RecyclerView

    @Test
    fun homeFeedShowsEachAssetByItsHolderAndABannerFollowsItsLink() {
        startAsGuest()
        val feed = feed()
        val adapter = feed.adapter as ContentAssetAdapter
        // home_screen in the server data: banner, carousel, category carousel, carousel, banner.
        assertEquals(5, adapter.itemCount)
        val types = (0 until 5).map { adapter.getItemViewType(it) }
        assertEquals(types[0], types[4])
        assertEquals(types[1], types[3])
        assertEquals(3, types.toSet().size)
        assertNotNull(app.find("\"New in Dresses\""))
        // The hero banner (lanvetro://category/womens) opens the product list under the banner's name.
        feed.scrollToPosition(0)
        app.settle()
        feed.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        app.settle()
        assertNotNull(app.find("plp_recycler"))
        assertTrue(app.find("toolbar")!!.let { it as androidx.appcompat.widget.Toolbar }.title.startsWith("The Winter Edit"))
    }
}
