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
import android.widget.TextView
import app.core.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ShopServer

/** The shop tab, from the app's start, against the stand-in shop server. */
@RunWith(RobolectricTestRunner::class)
class ShopTest {

    private var server: ShopServer? = null
    private val app = AppDriver()

    @After
    fun stopServer() {
        server?.stop()
    }

    private fun openShopAsGuest() {
        server = startServer()
        app.launch()
        app.perform("tap:welcome_guest_button")
        app.perform("tap:nav_item_shop")
        app.show("shop")
    }

    /** The server's port is shared by every worktree on this machine: wait while another run holds it. */
    private fun startServer(): ShopServer {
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

    private fun navController(): NavController =
        ((app.current as HomeActivity).supportFragmentManager.findFragmentById(R.id.main_content) as NavHostFragment).navController

    @Test
    fun theMenuShowsItsTabsAndACategoryRowOpensItsProductList() {
        openShopAsGuest()
        val tabs = app.find("tab_layout") as TabLayout
        assertEquals(listOf("Women", "Men"), (0 until tabs.tabCount).map { tabs.getTabAt(it)?.text.toString() })
        app.perform("tap:\"Dresses\"")
        app.show("dresses")
        assertEquals(R.id.plp, navController().currentDestination?.id)
    }

    @Test
    fun aCategorysProductListShowsItsProductsAndCountInTheTitle() {
        openShopAsGuest()
        app.perform("tap:\"Dresses\"")
        app.show("plp")
        val recycler = app.find("plp_recycler") as RecyclerView
        assertTrue((recycler.adapter?.itemCount ?: 0) > 0)
        assertTrue((app.current as HomeActivity).supportActionBar?.title.toString().startsWith("Dresses ("))
    }

    private fun title() = (app.current as HomeActivity).supportActionBar?.title.toString()

    /** The spans (of 6) that the list's items take: 3 in two columns, 2 in three. */
    private fun spans(): Set<Int> {
        val recycler = app.find("plp_recycler") as RecyclerView
        val grid = recycler.layoutManager as androidx.recyclerview.widget.GridLayoutManager
        return (0 until recycler.adapter!!.itemCount).map { grid.spanSizeLookup.getSpanSize(it) }.toSet()
    }

    /** Taps the first visible text that starts with [prefix] (rows show counts after their labels). */
    private fun tapTextStarting(prefix: String) {
        fun walk(v: View): List<View> = if (v.visibility != View.VISIBLE) emptyList()
            else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { walk(g.getChildAt(it)) } } ?: emptyList())
        val view = walk(app.current.window.decorView).first { (it as? TextView)?.text?.toString()?.startsWith(prefix, true) == true }
        (generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view).performClick()
        app.settle()
    }

    @Test
    fun threeColumnsAreKeptAndRedrawTheList() {
        openShopAsGuest()
        app.perform("tap:\"Dresses\"")
        assertTrue(3 in spans())
        app.perform("tap:triple_column")
        app.show("three columns")
        assertEquals(3, AppPreferences.getInstance(app.current).plpMode)
        assertTrue(2 in spans() && 3 !in spans())
    }

    @Test
    fun aFilterRefetchesTheListAndItsCount() {
        openShopAsGuest()
        app.perform("tap:\"Dresses\"")
        app.perform("tap:plp_filter")
        app.show("filter")
        tapTextStarting("Colour")
        app.show("colour")
        tapTextStarting("Navy")
        app.perform("tap:apply_button")
        app.show("filtered")
        assertTrue(title(), title().startsWith("Dresses (1"))
    }
}
