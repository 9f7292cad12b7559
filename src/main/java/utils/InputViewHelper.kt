package utils

import android.view.inputmethod.EditorInfo
import android.widget.EditText

/** Input settings shared by the single-line fields of a form. */
object InputViewHelper {

    /** One line of text, and the keyboard's action key moves on to the next field. */
    @JvmStatic
    fun applyInputSettings(editText: EditText) {
        editText.isSingleLine = true
        editText.imeOptions = EditorInfo.IME_ACTION_NEXT
    }
}
