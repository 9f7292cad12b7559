package com.lanvetro.app.home.profile

import app.core.AppPreferences
import launcher.AppDriver
import launcher.StandInServer
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import stubs.server.ShopServer

@RunWith(RobolectricTestRunner::class)
class ProbeTest {
    private var server: ShopServer? = null
    private val app = AppDriver()
    @Before fun fresh() { ReflectionHelpers.setStaticField(AppPreferences::class.java, "instance", null) }
    @After fun stop() { server?.stop() }

    private fun probe(vararg actions: String) {
        server = StandInServer.start()
        app.launch()
        try {
            for (a in listOf("tap:welcome_login_button", "type:login_email_edit_text=anna.berg@example.com",
                    "type:login_password_edit_text=Summer2026!", "tap:login_button", "tap:nav_item_profile") + actions) app.perform(a)
            app.show("PROBE-END")
        } catch (t: Throwable) { println("PROBE-FAIL"); t.printStackTrace(System.out) ; app.show("PROBE-AT-FAIL") }
    }
    @Test fun details() = probe("tap:\"My details\"", "type:details_first_name_edit=Annie", "tap:action_button")
    @Test fun password() = probe("tap:\"Change password\"", "type:current_password_input_edit_text=Summer2026!", "type:new_password_input_edit_text=Winter2027!", "type:new_password_verify_edit_text=Winter2027!", "wait:700", "tap:action_button")
    @Test fun addAddress() = probe("tap:\"Address book\"", "tap:add_new_address_button")
    @Test fun orders() = probe("tap:\"My orders\"", "tap:\"LV00012345\"")
    @Test fun cards() = probe("tap:\"Payment methods\"")
    @Test fun help() = probe("tap:\"Help\"")
    @Test fun inbox() = probe("tap:inbox_label", "tap:\"Winter sale starts now\"")
}
