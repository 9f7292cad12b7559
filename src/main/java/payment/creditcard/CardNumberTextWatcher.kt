package payment.creditcard

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps a card number field as digits in groups of four ("4111 1111 1111 1111"), cut to the
 * card type's digit count, and tells [onChanged] after each change.
 */
class CardNumberTextWatcher(private val editText: EditText, private val onChanged: (() -> Unit)? = null) : TextWatcher {
    private var maxDigits = 16
    private var formatting = false

    fun setMaxDigits(maxDigits: Int) {
        this.maxDigits = maxDigits
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (formatting || s == null) return
        val formatted = s.filter { it.isDigit() }.take(maxDigits).chunked(4).joinToString(" ")
        if (formatted != s.toString()) {
            formatting = true
            s.replace(0, s.length, formatted)
            formatting = false
            editText.setSelection(s.length)
        }
        onChanged?.invoke()
    }
}
