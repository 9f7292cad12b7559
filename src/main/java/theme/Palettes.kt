package theme

import androidx.compose.ui.graphics.Color

/**
 * The light SFCC palette: the named tones LightColors picks its slots from.
 */
object LightPalette {
    val base = Color(0xFFFFFFFF)
    val surface = Color(0xFFF5F5F5)
    val subtle = Color(0xFFE0E0E0)
    val highlight = Color(0xFFFBE9EF)
    val content = Color(0xFF212121)
    val contrast = Color(0xFF000000)
    val emphasis = Color(0xFF424242)
    val muted = Color(0xFF9E9E9E)
    val bright = Color(0xFFD0021B)
    val accent = Color(0xFFC2185B)
    val shadow = Color(0x1F000000)
    val soft = Color(0xFFFAFAFA)
    val outline = Color(0xFFBDBDBD)
    val deep = Color(0xFF616161)
}

/**
 * The dark SFCC palette: the named tones DarkColors picks its slots from.
 */
object DarkPalette {
    val base = Color(0xFF121212)
    val surface = Color(0xFF1E1E1E)
    val subtle = Color(0xFF2C2C2C)
    val highlight = Color(0xFF3A2430)
    val content = Color(0xFFEEEEEE)
    val contrast = Color(0xFFFFFFFF)
    val emphasis = Color(0xFFBDBDBD)
    val muted = Color(0xFF757575)
    val bright = Color(0xFFFF5252)
    val accent = Color(0xFFF06292)
    val shadow = Color(0xFF000000)
    val soft = Color(0xFF242424)
    val outline = Color(0xFF616161)
    val deep = Color(0xFF0A0A0A)
}
