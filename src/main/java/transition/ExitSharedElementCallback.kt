package transition

import android.view.View
import android.app.SharedElementCallback

/**
 * Set as the exit callback of a screen whose logo came in as a shared element: when the screen is
 * left, no element is mapped, so the logo is not carried back to where it came from.
 */
class ExitSharedElementCallback : SharedElementCallback() {
    override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
        names.clear()
        sharedElements.clear()
    }
}
