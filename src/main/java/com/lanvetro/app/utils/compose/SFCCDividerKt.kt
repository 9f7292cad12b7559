/*
 * Wraps the material Divider. The colour defaults to the theme's divider colour, and callers can
 * override both the colour and the modifier.
 */
package com.lanvetro.app.utils.compose

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import theme.AppTheme

@Composable
fun SFCCDivider(
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.divider
) {
    Divider(
        modifier = modifier,
        color = color
    )
}
