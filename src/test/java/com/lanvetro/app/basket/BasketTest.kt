package com.lanvetro.app.basket

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.home.HomeActivity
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
import stubs.server.ShopServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/** The bag tab, from the app's start, against the stand-in shop server. */
@RunWith(RobolectricTestRunner::class)
class BasketTest {

    private var server: ShopServer? = null
    private val app = AppDriver()

    @After
    fun stopServer() {
        server?.stop()
    }

    /** Puts lines in Anna's bag on the server, as another device of hers would. */
    private fun seedBag(vararg items: Pair<String, Int>) {
        val auth = post("customers/auth", "{\"type\":\"credentials\"}",
            "Basic " + Base64.getEncoder().encodeToString("anna.berg@example.com:Summer2026!".toByteArray()))
        val lines = items.joinToString(",") { "{\"product_id\":\"${it.first}\",\"quantity\":${it.second}}" }
        post("baskets", "{\"product_items\":[$lines]}", auth)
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

    private fun openBag(vararg items: Pair<String, Int>): BasketFragment {
        server = StandInServer.start()
        if (items.isNotEmpty()) seedBag(*items)
        app.launch()
        app.perform("tap:welcome_login_button")
        app.perform("type:login_email_edit_text=anna.berg@example.com")
        app.perform("type:login_password_edit_text=Summer2026!")
        app.perform("tap:login_button")
        app.perform("tap:nav_item_bag")
        val host = (app.current as HomeActivity).supportFragmentManager.findFragmentById(R.id.main_content) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as BasketFragment
    }

    private fun rows() = (app.find("products_recycler") as RecyclerView).adapter!!.itemCount

    private fun text(id: String) = (app.find(id) as TextView).text.toString()

    @Test
    fun anEmptyBagShowsTheEmptyState() {
        openBag()
        assertNotNull(app.find("\"Start shopping\""))
        assertEquals(0, rows())
    }
}
