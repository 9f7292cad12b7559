package com.lanvetro.app.views.dialog

import androidx.compose.material.AlertDialog
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable

import com.lanvetro.app.utils.compose.SFCCText

import theme.AppTheme
import theme.appTypography

/**
 * A one-button message dialog in the SFCC theme. Tapping the button or dismissing the dialog
 * (back, outside tap) both run onPositiveClick; with highlightPositiveButton the button label is
 * drawn in the accent colour.
 */
@Composable
fun SFCCDialogComposeView(
    title: String,
    message: String,
    positiveButtonText: String,
    onPositiveClick: () -> Unit,
    highlightPositiveButton: Boolean = false
) {
    AlertDialog(
        onDismissRequest = onPositiveClick,
        title = { SFCCText(text = title, style = appTypography.regular) },
        text = { SFCCText(text = message, style = appTypography.body) },
        confirmButton = {
            TextButton(onClick = onPositiveClick) {
                SFCCText(
                    text = positiveButtonText,
                    color = if (highlightPositiveButton) AppTheme.colors.accent else AppTheme.colors.text,
                    style = appTypography.small
                )
            }
        },
        backgroundColor = AppTheme.colors.dialog
    )
}
