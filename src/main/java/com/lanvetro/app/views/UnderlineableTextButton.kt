/*
 * A MaterialButton whose text is underlined when a boolean resource says so; the check runs once,
 * at construction.
 */
package com.lanvetro.app.views

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.poqstudio.app.platform.lanvetro.R

/**
 * Defaulting to materialButtonStyle keeps the Material look when no style is given.
 */
class UnderlineableTextButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr : Int = R.attr.materialButtonStyle): MaterialButton (
        context, attrs, defStyleAttr) {

    init {

        val shouldUnderline = context.resources.getBoolean(R.bool.underline_secondary_button)

        // OR-ing in the flag keeps any paint flags that are already set.
        if(shouldUnderline){
            // Adds underline to the existing paint flags.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

}
