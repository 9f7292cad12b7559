package app.ui.text

import android.content.Context
import android.content.res.TypedArray
import android.widget.TextView

import com.google.android.material.textfield.TextInputLayout

// Reads the hint of the given style through the localized context
fun TextInputLayout.applyHintFromStyle(styleResId: Int, localizedContext: Context) {
    // Reads the hint through the passed context, not the view's own, so the hint follows that
    // context's locale.
    val style = localizedContext.obtainStyledAttributes(styleResId, intArrayOf(android.R.attr.hint))
    setHint(style.getString(0))
    // Recycle only after getString, since the value is read from the array.
    style.recycle()
}

// Reads the text of the given style through the localized context
fun TextView.applyTextFromStyle(styleResId: Int, localizedContext: Context) {
    // Index 0 in getString matches the single text attribute requested here.
    val style = localizedContext.obtainStyledAttributes(styleResId, intArrayOf(android.R.attr.text))
    text = style.getString(0)
    style.recycle()
}
