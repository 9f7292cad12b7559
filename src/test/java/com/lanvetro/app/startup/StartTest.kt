/*
 * Checks where the app lands when it starts: welcome, home, a deep-link or shortcut destination,
 * force update, outage or root detection. Each test launches through an AppDriver under
 * Robolectric, usually after start brings up the shop server, and reads the current activity or
 * the nav controller's destination. Account flows fill the login and register forms through
 * app.perform, and app.settleUntil waits for their server answers. The force-update test first
 * copies the server data to a temporary folder and edits it, then serves that copy on the usual
 * port.
 */
package com.lanvetro.app.startup

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.core.AppPreferences
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.startup.splash.SplashActivity
import com.lanvetro.app.startup.welcome.WelcomeActivity
import com.poqstudio.app.platform.lanvetro.R
import launcher.AppDriver
import launcher.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import stubs.server.ShopServer
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/** The app's start, from the launcher intent, against the stand-in shop server. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private var server: ShopServer? = null
    private val app = AppDriver()

    @After
    fun stopServer() {
        server?.stop()
    }

    private fun start(dataDir: Path? = null) {
        // Without dataDir the default server starts. Otherwise a ShopServer reads the given folder
        // and listens on StandInServer.PORT, the same port the app already uses.
        server = if (dataDir == null) StandInServer.start() else ShopServer(dataDir).start(StandInServer.PORT)
        // Must follow the server start, because the app checks with the server while starting.
        app.launch()
    }

    /**
     * Works only once home is showing, since the extension below casts the current activity to
     * HomeActivity.
     */
    private fun navController(): androidx.navigation.NavController =
        (app.current.supportFragmentManager().findFragmentById(R.id.main_content) as NavHostFragment).navController

    private fun android.app.Activity.supportFragmentManager() = (this as HomeActivity).supportFragmentManager

    /**
     * Only fills the fields and taps login, so the caller must already be on a screen with these
     * fields.
     */
    private fun logIn(password: String) {
        app.perform("type:login_email_edit_text=anna.berg@example.com")
        app.perform("type:login_password_edit_text=$password")
        app.perform("tap:login_button")
    }

    @Test
    fun nobodyLoggedInOpensWelcome() {
        start()
        // Checked right after launch with no wait, because welcome is the first screen when nobody
        // is logged in.
        assertTrue(app.current is WelcomeActivity)
    }

    /** The store picker of the login and register screens: a pick makes the screen again once, in that store. */
    private fun pickTheUkStore() {
        app.perform("tap:title_text")
        app.perform("tap:\"UK\"")
        // The title switches to the store's full name, which confirms the pick.
        assertEquals("United Kingdom", (app.find("title_text") as TextView).text.toString())
    }

    @Test
    fun loginShowsTheAppsErrorsAndThenOpensHome() {
        start()
        app.perform("tap:welcome_login_button")
        pickTheUkStore()
        // Tapping login with empty fields triggers the app's own check before any request is sent.
        app.perform("tap:login_button")
        // The error is read from the email field's TextInputLayout.
        assertEquals("This field is required", (app.find("login_email_input") as TextInputLayout).error)
        logIn("wrong")
        // The server's refusal shows up as a text anywhere on screen, so it is looked up by its
        // quoted text.
        assertTrue(app.settleUntil { app.find("\"The login or the password is wrong.\"") != null })
        logIn("Summer2026!")
        assertTrue(app.settleUntil { app.current is HomeActivity })
        // Login is also recorded in AppPreferences, which is what later starts need.
        assertTrue(AppPreferences.getInstance(app.current).isLoggedIn)
    }

    @Test
    fun aLoggedInCustomerStartsAtHome() {
        start()
        app.perform("tap:welcome_login_button")
        logIn("Summer2026!")
        // A second driver launches afresh, and the stored login sends it straight to home.
        val again = AppDriver()
        again.launch()
        assertTrue(again.current is HomeActivity)
        // the Orders launcher shortcut opens her order history
        app.start(Intent(Intent.ACTION_VIEW).putExtra("shortcutAction", "Orders")
            .setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name))
        assertTrue(app.settleUntil { app.current is HomeActivity })
        assertEquals(R.id.orders, navController().currentDestination?.id)
    }

    @Test
    fun registeringLogsTheNewCustomerInAndOpensHome() {
        start()
        app.perform("tap:welcome_register_button")
        pickTheUkStore()
        app.perform("type:register_first_name_edit=Mia")
        app.perform("type:register_last_name_edit=Cole")
        app.perform("type:login_email_edit_text=mia.cole@example.com")
        app.perform("type:confirm_email_edit_text=mia.cole@example.com")
        app.perform("type:login_password_edit_text=Spring-2027")
        app.perform("tap:do_register")
        assertTrue(app.settleUntil { app.current is HomeActivity })
        assertTrue(AppPreferences.getInstance(app.current).isLoggedIn)
    }

    @Test
    fun forgottenPasswordAsksTheServerForAReset() {
        start()
        app.perform("tap:welcome_login_button")
        app.perform("tap:forgotten_button")
        app.perform("type:email_edit=anna.berg@example.com")
        app.perform("tap:btn_forgotten")
        assertNotNull(app.find("forgot_password_confirmation_text"))
    }

    @Test
    fun guestHomeHasFiveTabsAndBackReturnsToHome() {
        start()
        app.perform("tap:welcome_guest_button")
        assertTrue(app.current is HomeActivity)
        val bar = app.find("bottom_navigation") as BottomNavigationView
        // A guest's bottom bar holds five menu items.
        assertEquals(5, bar.menu.size())
        app.perform("tap:nav_item_profile")
        assertEquals(R.id.nav_item_profile, navController().currentDestination?.id)
        // Back from a tab other than home returns to the home tab instead of closing the activity.
        app.perform("back")
        assertEquals(R.id.nav_item_home, navController().currentDestination?.id)
    }

    @Test
    fun backFromTheGuestHomeLeavesTheApp() {
        start()
        app.perform("tap:welcome_guest_button")
        val home = app.current
        // the home list's views are recycled as the activity is destroyed
        app.perform("back")
        // Back from the home tab closes the activity outright.
        assertTrue(home.isDestroyed)
    }

    @Test
    fun aDeepLinkOpensItsDestinationInHome() {
        // Deep links are handled through the splash, which still needs the server running.
        server = StandInServer.start()
        app.start(Intent(Intent.ACTION_VIEW, Uri.parse("lanvetro://profile"))
            .setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name))
        assertTrue(app.settleUntil { app.current is HomeActivity })
        assertEquals(R.id.nav_item_profile, navController().currentDestination?.id)
    }

    @Test
    fun theSearchShortcutOpensSearchInHome() {
        server = StandInServer.start()
        app.start(Intent(Intent.ACTION_VIEW).putExtra("shortcutAction", "Search")
            .setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name))
        assertTrue(app.settleUntil { app.current is HomeActivity })
        assertEquals(R.id.search, navController().currentDestination?.id)
        // the launcher activity declares the shortcuts, so the launcher shows them
        val splash = app.current.packageManager.getActivityInfo(android.content.ComponentName(app.current, SplashActivity::class.java), android.content.pm.PackageManager.GET_META_DATA)
        // Reads the standard android.app.shortcuts meta-data key and expects it to point at the
        // R.xml.shortcuts resource.
        assertEquals(R.xml.shortcuts, splash.metaData.getInt("android.app.shortcuts"))
    }

    @Test
    fun theBagShortcutTakenLoggedOutOpensTheBagAfterWelcome() {
        server = StandInServer.start()
        // Launched without a login, the bag shortcut still leads to welcome first.
        app.launch(app.launchIntent(shortcut = "bag"))
        assertTrue(app.current is WelcomeActivity)
        app.perform("tap:welcome_guest_button")
        // The pending shortcut is applied once the guest enters, so home opens on the bag tab.
        assertEquals(R.id.nav_item_bag, navController().currentDestination?.id)
    }

    @Test
    fun aConfigAboveTheAppsVersionOpensForceUpdate() {
        val data = Files.createTempDirectory("shop-data")
        // The data source is resolved from the working directory, so the test expects to run from
        // the module folder.
        val source = Paths.get(System.getProperty("user.dir"), "stubs", "server", "data")
        // Files.list is not recursive; each top-level entry is copied into the temporary folder
        // under the same name.
        Files.list(source).forEach { Files.copy(it, data.resolve(it.fileName)) }
        val stores = data.resolve("stores.json")
        // String.replace inserts the forced version before every currency key in the copied stores
        // file, so each store object carrying a currency gets the field.
        Files.writeString(stores, Files.readString(stores).replace("\"currency\":", "\"android_forced_version\": 99999999, \"currency\":"))
        start(data)
        // Checked straight after launch, like the other start screens.
        assertTrue(app.current is ForceUpdateActivity)
    }

    @Test
    fun anUnreachableServerOpensOutage() {
        // No server is started here, so nothing listens on the port and server stays null for the
        // @After method.
        app.launch()
        assertTrue(app.current is OutageActivity)
    }

    @Test
    fun aRootedDeviceOpensRootDetected() {
        // Sets Build.TAGS before launch, so the value is in place when the start check reads it.
        ReflectionHelpers.setStaticField(Build::class.java, "TAGS", "test-keys")
        start()
        assertTrue(app.current is RootDetectedActivity)
    }
}
