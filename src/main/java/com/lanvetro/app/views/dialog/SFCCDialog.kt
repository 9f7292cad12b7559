package com.lanvetro.app.views.dialog

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.AlertDialog
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * A dialog with a title and a close icon, a label, and two actions; it shows only while visible.
 * Closing it (the icon, or a tap outside) calls onCloseClicked.
 */
@Composable
fun SFCCDialog(
    title: String,
    label: String,
    action1: String,
    action1Clicked: () -> Unit,
    action2: String,
    action2Clicked: () -> Unit,
    onCloseClicked: () -> Unit,
    visible: Boolean
) {
    if (!visible) return
    val closeIcon = ComposableSingletons.`lambda-1`
    AlertDialog(
        onDismissRequest = onCloseClicked,
        title = {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(title, Modifier.weight(1f))
                IconButton(onClick = onCloseClicked, content = closeIcon)
            }
        },
        text = { Text(label) },
        confirmButton = { TextButton(onClick = action1Clicked) { Text(action1) } },
        dismissButton = { TextButton(onClick = action2Clicked) { Text(action2) } }
    )
}
