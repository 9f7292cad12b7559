/*
 * Gives composables the SFCC colours now provided through AppTheme.colors, and gives them one
 * shared set of text styles through appTypography.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.lanvetro.app.utils.compose.getLocalSFCCColors

/**
 * Reads the SFCC theme that SFCCTheme / ProvideSFCCColors provides.
 */
object AppTheme {
    /**
     * Can only be read in composition. It returns the SFCCColors set by the nearest provider, and
     * readers follow any changes to those colours.
     */
    val colors: SFCCColors
        @Composable
        @ReadOnlyComposable
        get() = getLocalSFCCColors().current
}

/**
 * The text styles of the SFCC components.
 */
class AppTypography(
    val regular: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
    val small: TextStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.Medium),
    val body: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
    val caption: TextStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp)
)

/**
 * This is the single default instance. Of its styles, only small sets a font weight (Medium).
 */
val appTypography = AppTypography()
