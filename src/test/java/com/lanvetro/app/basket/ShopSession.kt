package com.lanvetro.app.basket

import android.webkit.WebView
import launcher.AppDriver
import launcher.StandInServer
import org.junit.Assert.assertEquals
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf
import stubs.server.ShopServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/**
 * The bag and checkout tests' common start: the stand-in server with lines in Anna's bag (put there
 * on the server, as another device of hers would), the app launched and Anna logged in. Another
 * customer of customers.json logs in with her e-mail and password, her bag in the store of that
 * uri prefix.
 */
class ShopSession(private val email: String = "anna.berg@example.com", private val password: String = "Summer2026!",
                  private val store: String = "uk") : TestRule {

    var server: ShopServer? = null
    val app = AppDriver()

    fun start(vararg items: Pair<String, Int>) {
        server = StandInServer.start()
        if (items.isNotEmpty()) seedBag(*items)
        app.launch()
        app.perform("tap:welcome_login_button")
        app.perform("type:login_email_edit_text=$email")
        app.perform("type:login_password_edit_text=$password")
        app.perform("tap:login_button")
        waitFor("nav_item_bag")
    }

    fun stop() {
        server?.stop()
    }

    /** As a test's rule: the server stops after the test. */
    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() = try { base.evaluate() } finally { stop() }
    }

    /** Settles until the view (an id or a "quoted text") shows, for screens that load slowly. */
    fun waitFor(target: String, millis: Long = 20000) {
        app.settleUntil(millis) { app.find(target) != null }
    }

    /** A GET of the API as Anna, e.g. what the server now keeps in her wish list. */
    fun get(path: String): String {
        val c = URL("http://localhost:${StandInServer.PORT}/$path").openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", login())
        return c.inputStream.use { String(it.readBytes()) }
    }

    /** Takes Anna's saved card off her account, so checkout opens on the new-card form. */
    fun forgetSavedCard() {
        val c = URL("http://localhost:${StandInServer.PORT}/customers/cus-anna-berg/payment_instruments/pi-anna-visa").openConnection() as HttpURLConnection
        c.requestMethod = "DELETE"
        c.setRequestProperty("Authorization", login())
        assertEquals(204, c.responseCode)
    }

    /** Deletes the customer's bag on the server, as another device of theirs would by ordering it. */
    fun deleteBag(customerId: String) {
        val basketId = Regex("\"basket_id\"\\s*:\\s*\"([^\"]+)\"").find(get("customers/$customerId/baskets"))!!.groupValues[1]
        val c = URL("http://localhost:${StandInServer.PORT}/$store/baskets/$basketId").openConnection() as HttpURLConnection
        c.requestMethod = "DELETE"
        c.setRequestProperty("Authorization", login())
        assertEquals(200, c.responseCode)
    }

    /** Confirms on a payment provider's (stand-in) page in the web view: where its confirm link sends the browser. */
    fun confirmOnProviderPage(webView: WebView): String {
        val page = shadowOf(webView).lastLoadedUrl
        val confirm = Regex("href=\"([^\"]*confirm[^\"]*)\"").find(URL(page).readText())!!.groupValues[1]
        val c = URL(URL(page), confirm).openConnection() as HttpURLConnection
        c.instanceFollowRedirects = false
        assertEquals(302, c.responseCode)
        return c.getHeaderField("Location")
    }

    private fun login() = post("customers/auth", "{\"type\":\"credentials\"}",
        "Basic " + Base64.getEncoder().encodeToString("$email:$password".toByteArray()))

    fun seedBag(vararg items: Pair<String, Int>) {
        val auth = post("customers/auth", "{\"type\":\"credentials\"}",
            "Basic " + Base64.getEncoder().encodeToString("$email:$password".toByteArray()))
        val lines = items.joinToString(",") { "{\"product_id\":\"${it.first}\",\"quantity\":${it.second}}" }
        post("$store/baskets", "{\"product_items\":[$lines]}", auth)
    }

    private fun post(path: String, body: String, authorization: String): String {
        val c = URL("http://localhost:${StandInServer.PORT}/$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("Authorization", authorization)
        c.outputStream.use { it.write(body.toByteArray()) }
        assertEquals(200, c.responseCode)
        return c.getHeaderField(ShopServer.TOKEN_HEADER) ?: ""
    }
}
