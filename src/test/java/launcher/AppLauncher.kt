package launcher

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start command (see README): launches the real application and its launcher activity in
 * Robolectric, as the launcher intent would (or a shortcut's, `-Dshortcut=<id>`, or a link's, `-Dlink=<link>`),
 * follows each activity that is started, prints what the screen shows and takes the user actions given in
 * the system property `actions`, separated by `;`:
 * `tap:<id>`, `tap:"<text>"` (a text's link, a web page's link), `type:<id>=<text>`, `enter:<id>`, `scroll:<id>`,
 * `camera:<colour>`, `back`, `wait:<ms>`; `<id>#<n>` names the n-th view with that id (see AppDriver).
 * Real graphics, so that the camera's picture has its colour.
 * Not a test: Surefire's default includes skip it; it runs with `-Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun run() {
        val server = StandInServer.start()
        try {
            val driver = AppDriver()
            // other apps on the phone, `-Dapps=<package>,...` (Google Fit: com.google.android.apps.fitness)
            System.getProperty("apps", "").split(',').filter { it.isNotBlank() }.forEach { driver.install(it.trim()) }
            driver.launch(driver.launchIntent(System.getProperty("shortcut"), System.getProperty("link")))
            driver.show("start")
            for (action in System.getProperty("actions", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
                driver.perform(action)
                driver.show(action)
            }
        } finally {
            server.stop()
        }
    }
}
