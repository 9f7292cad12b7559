package app.checkout2

import android.os.Build
import android.text.InputFilter
import android.view.View
import android.widget.TextView
import java.text.Normalizer

object TextViewUtils {

  fun alignToEnd(textView: TextView) {
    textView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
  }

  // Fields keep taking focus; only the system's focus highlight is not drawn (API 26 and later)
  fun disableFocus(view: View) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      view.defaultFocusHighlightEnabled = false
    }
  }

  // Typed or pasted letters lose their accents ("é" becomes "e"); other characters pass unchanged
  fun filterAccents(): InputFilter = InputFilter { source, start, end, _, _, _ ->
    val typed = source.subSequence(start, end).toString()
    val plain = Normalizer.normalize(typed, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "")
    if (plain == typed) null else plain
  }
}
