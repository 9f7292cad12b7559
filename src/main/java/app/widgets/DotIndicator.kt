package app.widgets

import android.widget.ImageView

/** The look of one page dot: the current page, another page, or a small dot at the row's edge. */
enum class State {
    ACTIVE, INACTIVE, SMALL
}

/** One dot of a page indicator: its image view and the state it is drawn in. */
class DotIndicator(var state: State, val imageView: ImageView)
