package app.checkout2

import android.view.View
import android.widget.TextView

fun TextView.alignToEnd() {
  textAlignment = View.TEXT_ALIGNMENT_VIEW_START
}
