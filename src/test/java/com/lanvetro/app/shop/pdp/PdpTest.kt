package com.lanvetro.app.shop.pdp

import android.os.Looper
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.views.WishlistHeartView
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import stubs.server.ShopServer
import java.time.Duration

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

    private fun logIn() {
        app.perform("tap:welcome_login_button")
        app.perform("type:login_email_edit_text=anna.berg@example.com")
        app.perform("type:login_password_edit_text=Summer2026!")
        app.perform("tap:login_button")
    }

    @Test
    fun addToBagWithoutAColourAndSizeShowsTheShopsAnswerAndStaysOnThePage() {
        server = StandInServer.start()
        app.launch()
        logIn()
        app.perform("tap:product_image")
        app.perform("tap:fab")
        assertEquals("Product 'LV1001' is a master product; choose a colour and size.", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.pdp, navHost().navController.currentDestination?.id)
    }

    @Test
    fun theHeartAddsTheProductToTheWishlistAndTakesItOutAgain() {
        server = StandInServer.start()
        app.launch()
        logIn()
        app.perform("tap:product_image")
        val heart = app.find("wishlist") as WishlistHeartView
        assertFalse(heart.isWishlisted)
        app.perform("tap:wishlist")
        assertTrue(heart.isWishlisted)
        assertTrue(FeatureFlags.isInWishlist("LV1001"))
        // the heart lets a second tap through only after 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        app.perform("tap:wishlist")
        assertFalse(heart.isWishlisted)
        assertFalse(FeatureFlags.isInWishlist("LV1001"))
    }
}
