package app.widgets

import android.graphics.drawable.Drawable

object DotStateUpdater {

    /** Puts [dot] in [state] and draws it with [drawable], the drawable of that state. */
    fun update(dot: DotIndicator, state: State, drawable: Drawable) {
        dot.state = state
        dot.imageView.setImageDrawable(drawable)
    }
}
