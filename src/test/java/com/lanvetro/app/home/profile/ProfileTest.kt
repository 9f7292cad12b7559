package com.lanvetro.app.home.profile

import android.widget.TextView
import app.core.AppPreferences
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.startup.login.LoginActivity
import launcher.AppDriver
import launcher.StandInServer
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import stubs.server.ShopServer

/** The profile tab, from the app's start, against the stand-in shop server. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    private var server: ShopServer? = null
    private val app = AppDriver()

    // AppPreferences keeps its first SharedPreferences for the process; each test is a fresh install.
    @Before
    fun freshPreferences() {
        ReflectionHelpers.setStaticField(AppPreferences::class.java, "instance", null)
    }

    @After
    fun stopServer() {
        server?.stop()
    }

    private fun startLoggedIn() {
        server = StandInServer.start()
        app.launch()
        app.perform("tap:welcome_login_button")
        app.perform("type:login_email_edit_text=anna.berg@example.com")
        app.perform("type:login_password_edit_text=Summer2026!")
        app.perform("tap:login_button")
        app.perform("tap:nav_item_profile")
    }

    @Test
    fun theCustomersMenuShowsHerRowsAndSignsHerOut() {
        startLoggedIn()
        app.show("profile")
        assertNotNull(app.find("\"My orders\""))
        assertNotNull(app.find("\"Address book\""))
        assertNull(app.find("\"Sign in\""))
        app.perform("tap:\"Sign out\"")
        app.perform("tap:\"Yes\"")
        app.show("signed out")
        assertFalse(AppPreferences.getInstance(app.current).isLoggedIn)
        assertNotNull(app.find("\"Sign in\""))
        assertNull(app.find("\"Sign out\""))
    }

    @Test
    fun aGuestSeesSignInAndRegisterAndSignInOpensLogin() {
        server = StandInServer.start()
        app.launch()
        app.perform("tap:welcome_guest_button")
        app.perform("tap:nav_item_profile")
        assertNull(app.find("\"My orders\""))
        assertNotNull(app.find("\"Register\""))
        app.perform("tap:\"Sign in\"")
        assertTrue(app.current is LoginActivity)
    }

    @Test
    fun theAddressBookListsTheCustomersAddresses() {
        startLoggedIn()
        app.perform("tap:\"Address book\"")
        val address = app.find("address_preview_label") as TextView
        assertTrue(address.text.contains("12 Carlton Road"))
        assertNotNull(app.find("add_new_address_button"))
    }
}
