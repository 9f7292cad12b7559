package com.lanvetro.app.utils

import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.textfield.TextInputLayout

/**
 * Gives the layout's box outline the colour selector [selectorRes], which holds the colours for
 * its focused, hovered and default states.
 */
fun setBoxStrokeColorSelector(textInputLayout: TextInputLayout, @ColorRes selectorRes: Int) {
    AppCompatResources.getColorStateList(textInputLayout.context, selectorRes)?.let {
        textInputLayout.setBoxStrokeColorStateList(it)
    }
}
