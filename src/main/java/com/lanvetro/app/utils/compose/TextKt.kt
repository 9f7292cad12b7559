/*
 * Composable text helpers that draw a string and can swap in a shorter string when the full one
 * does not fit. The two button variants fix one line, ellipsis overflow and a theme style and
 * color, then pass everything to SFCCText. SFCCText first lays out the full text, reads from that
 * layout whether its last line was ellipsized, and if so recomposes with shortText. The measured
 * result is kept per text value and starts over when text changes.
 */
package com.lanvetro.app.utils.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import theme.AppTheme
import theme.appTypography

/**
 * Single-line button label whose shortText appears only when the full text is cut at the width the
 * modifier allows.
 */
@Composable
fun SFCCButtonText(
    modifier: Modifier = Modifier,
    text: String,
    shortText: String? = null,
    color: Color = AppTheme.colors.buttonText,
) {
    SFCCText(
        text = text,
        modifier = modifier,
        color = color,
        style = appTypography.regular,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        shortText = shortText
    )
}

/**
 * Like SFCCButtonText but with small typography and a color the caller cannot override.
 */
@Composable
fun SFCCSmallerButtonText(
    modifier: Modifier = Modifier,
    text: String,
    shortText: String? = null
) {
    SFCCText(
        text = text,
        modifier = modifier,
        color = AppTheme.colors.smallButtonText,
        style = appTypography.small,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        shortText = shortText
    )
}

/**
 * The swap is decided once per text value: after isEllipsized is set, later layouts no longer
 * update it, so a later width change does not switch between the two strings.
 */
@Composable
fun SFCCText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.text,
    style: TextStyle = appTypography.regular,
    lineHeight: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    fontSize: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    shortText: String? = null,
    fontWeight: FontWeight? = null,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) {
    // Unknown (null) until the first layout tells whether the last line of the full text is ellipsized.
    var isEllipsized by remember(text) { mutableStateOf<Boolean?>(null) }

    // The short text replaces the full text only once the full text turned out to be ellipsized.
    val displayedText = if (shortText != null && isEllipsized == true) shortText else text

    // While the measurement is pending, the text is drawn in a separate color.
    val textColor = if (shortText != null && isEllipsized == null) AppTheme.colors.measuringText else color

    // The caller's onTextLayout also receives the measuring layout of the full text.
    Text(
        text = AnnotatedString(displayedText),
        modifier = modifier,
        color = textColor,
        fontSize = fontSize,
        fontWeight = fontWeight,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = overflow,
        maxLines = maxLines,
        onTextLayout = {
            onTextLayout(it)
            if (shortText != null && isEllipsized == null) {
                isEllipsized = it.isLineEllipsized(it.lineCount - 1)
            }
        },
        style = style
    )
}
