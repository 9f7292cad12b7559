/*
 * Checks the generated binding of the splash layout under Robolectric with a plain Application.
 * Inflating gives a root that directly holds the logo view. Binding a view that lacks that id
 * fails, and the failure names the missing id.
 */
package app.databinding

import android.app.Application
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashBindingTest {

    private val inflater: LayoutInflater
        get() = LayoutInflater.from(ApplicationProvider.getApplicationContext<Application>())

    @Test
    fun inflatesTheSplashLayoutWithItsLogo() {
        val binding = SplashBinding.inflate(inflater)

        // The logo's parent is the binding root itself, so the logo is a direct child of the
        // layout's root.
        assertSame(binding.root, binding.logo.parent)
        assertEquals(com.poqstudio.app.platform.lanvetro.R.id.logo, binding.logo.id)
    }

    @Test
    fun bindNamesTheMissingView() {
        // An empty LinearLayout has no logo child, so bind cannot find it.
        val error = runCatching { SplashBinding.bind(LinearLayout(inflater.context)) }.exceptionOrNull()

        assertTrue(error is NullPointerException)
        // The generated bind reports the missing view by its resource name, which ends in
        // "id/logo".
        assertTrue(error!!.message!!.endsWith("id/logo"))
    }
}
