package com.lanvetro.app.checkout.payment.views.payment.option_creditcard

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.google.android.material.textfield.TextInputLayout

/**
 * Appends "/" once the second character is typed, so "12" becomes "12/".
 */
fun EditText.addExpiryDateFormatter() {
    addTextChangedListener(object : TextWatcher {

        //SOLUTION TO NOT GET INTO -> afterTextChanged WHEN setText IS CALLED
        var shouldInject = false

        override fun afterTextChanged(editable: Editable) {

            // The flag is cleared before setText, because setText runs this watcher again and
            // would otherwise append another "/".
            if (shouldInject) {
                shouldInject = false
                setText(String.format("%s/", editable.toString()))
                setSelection(editable.toString().length)
            }

        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            // Only a single character inserted at index 1 (the second one typed) sets the flag.
            // Deleting or pasting leaves it unset.
            if (start == 1 && after == 1) {
                shouldInject = true
            }

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

        }

    })
}

fun TextInputLayout.clearErrorOnInput() {
    this.editText?.addTextChangedListener(object : TextWatcher {

        // Any change to the text hides the current error.
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            isErrorEnabled = false
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(editable: Editable) {
        }

    })
}
