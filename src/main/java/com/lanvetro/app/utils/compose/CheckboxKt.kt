/*
 * Draws a full-width row with a text label followed by a 24 dp tappable box whose icon shows the
 * checked or empty drawable, depending on the given CheckboxState. Tapping the box flips the
 * state's value. The icon is chosen from that same value, so the picture always matches what the
 * state holds.
 */
package com.lanvetro.app.utils.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.poqstudio.app.platform.lanvetro.R

import theme.appTypography

@Composable
fun SFCCCheckbox(
    modifier: Modifier = Modifier,
    state: CheckboxState,
    text: String,
    isError: Boolean = state.errorCode() != null,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SFCCText(
            text = text,
            style = appTypography.regular
        )
        // Only this box takes taps, not the label or the row. Each tap writes the negation of the
        // current value back into the shared state.
        Box(
            modifier = Modifier
                .clickable { state.value = !state.value }
                .size(24.dp),
            contentAlignment = Alignment.Center
        ) {
            // Color.Unspecified leaves the drawable's own colours untinted. A null
            // contentDescription gives accessibility services no label for the icon.
            Icon(
                painter = painterResource(
                    if (state.value) {
                        R.drawable.ic_checkbox
                    } else {
                        R.drawable.ic_checkbox_empty
                    }
                ),
                tint = Color.Unspecified,
                contentDescription = null
            )
        }
    }
}
