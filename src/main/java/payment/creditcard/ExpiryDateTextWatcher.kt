package payment.creditcard

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps an expiry date field as "MM/YY": at most four digits, with the slash after the month
 * ("1226" becomes "12/26"), and tells [onChanged] after each change.
 */
class ExpiryDateTextWatcher(private val editText: EditText, private val onChanged: (() -> Unit)? = null) : TextWatcher {
    private var formatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (formatting || s == null) return
        val digits = s.filter { it.isDigit() }.take(4).toString()
        val formatted = when {
            digits.length > 2 -> digits.substring(0, 2) + "/" + digits.substring(2)
            // A slash typed (or added) right after the month stays.
            digits.length == 2 && s.endsWith("/") -> "$digits/"
            else -> digits
        }
        if (formatted != s.toString()) {
            formatting = true
            s.replace(0, s.length, formatted)
            formatting = false
            editText.setSelection(s.length)
        }
        onChanged?.invoke()
    }
}
