/*
 * Two Compose buttons drawn in the app theme: SFCCButton is a filled, fixed-height square button
 * and LinkButton is an underlined text link. Both take their colours from AppTheme.colors and only
 * forward taps to the caller's onClick.
 */
package com.lanvetro.app.utils.compose

import androidx.compose.foundation.layout.height
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import theme.AppTheme
import theme.appTypography

/**
 * The SFCC primary button: a square, flat button in the theme's button colours whose label is a
 * single line (see SFCCButtonText).
 */
@Composable
fun SFCCButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    enabled: Boolean = true
) {
    // The 48 dp height is added after the caller's modifier. Setting elevation to null removes the
    // shadow in every state, pressed and disabled included.
    Button(
        onClick = onClick,
        modifier = modifier.height(48.dp),
        enabled = enabled,
        shape = RectangleShape,
        elevation = null,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = AppTheme.colors.button,
            contentColor = AppTheme.colors.buttonText,
            disabledBackgroundColor = AppTheme.colors.disabled,
            disabledContentColor = AppTheme.colors.hintText
        )
    ) {
        // The label colour is chosen here as well as in the button colours, so a disabled button
        // shows hintText on the disabled background.
        SFCCButtonText(
            text = text,
            color = if (enabled) AppTheme.colors.buttonText else AppTheme.colors.hintText
        )
    }
}

/**
 * A text-only button drawn as an underlined link.
 */
@Composable
fun LinkButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit
) {
    TextButton(onClick = onClick, modifier = modifier) {
        // The underline goes on a copy of the small style, so the shared appTypography.small is
        // left unchanged. The link colour is passed directly to SFCCText.
        SFCCText(
            text = text,
            color = AppTheme.colors.linkText,
            style = appTypography.small.copy(textDecoration = TextDecoration.Underline)
        )
    }
}
