package swatches

import android.view.View

/** Grid sizing for swatch lists. */
object SwatchGridUtils {

    /**
     * How many swatches of childWidthInPx fit side by side in the parent's width (after its
     * padding); at least one.
     */
    fun calculateColumnCount(parentView: View, childWidthInPx: Int): Int {
        val available = parentView.width - parentView.paddingLeft - parentView.paddingRight
        if (childWidthInPx <= 0) return 1
        return (available / childWidthInPx).coerceAtLeast(1)
    }
}
