package com.lanvetro.app.shop.pdp

import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.lanvetro.app.home.HomeActivity
import com.poqstudio.app.platform.lanvetro.R
import launcher.AppDriver
import launcher.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ShopServer

/** The product page, reached from the home tab's product carousel, against the stand-in shop server. */
@RunWith(RobolectricTestRunner::class)
class PdpTest {

    private var server: ShopServer? = null
    private val app = AppDriver()

    @After
    fun stopServer() {
        server?.stop()
    }

    private fun openFirstProductAsGuest() {
        server = StandInServer.start()
        app.launch()
        app.perform("tap:welcome_guest_button")
        app.perform("tap:product_image")
    }

    private fun navHost() =
        (app.current as HomeActivity).supportFragmentManager.findFragmentById(R.id.main_content) as NavHostFragment

    private fun text(id: String) = (app.find(id) as TextView).text.toString()

    @Test
    fun aProductFromHomeOpensItsPageWithNameAndPrice() {
        openFirstProductAsGuest()
        assertEquals(R.id.pdp, navHost().navController.currentDestination?.id)
        assertTrue(navHost().childFragmentManager.primaryNavigationFragment is PDPFragment)
        assertEquals("Linen Wrap Dress", text("product_title"))
        assertEquals("£36.00", text("price"))
        assertEquals("£45.00", text("old_price"))
    }
}
