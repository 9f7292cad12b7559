/*
 * Supplies the app's Compose theme. SFCCTheme picks the light or dark SFCCColors set and passes it
 * down through a static composition local via ProvideSFCCColors. It then wraps the content in a
 * MaterialTheme built from one flat color. Both SFCCColors sets are positional constructor calls
 * filled from LightPalette and DarkPalette, and the dark set also borrows several LightPalette
 * entries. Composables read the colors through the local returned by getLocalSFCCColors, and
 * reading it outside an SFCCTheme or ProvideSFCCColors call throws.
 */
package com.lanvetro.app.utils.compose

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

import app.checkout2.BrandUtils

import theme.AppShapes
import theme.DarkPalette
import theme.LightPalette
import theme.SFCCColors

/**
 * Light SFCC.
 */
val LightColors = SFCCColors(
    LightPalette.base,
    LightPalette.surface,
    LightPalette.surface,
    LightPalette.base,
    LightPalette.subtle,
    LightPalette.base,
    LightPalette.base,
    LightPalette.base,
    LightPalette.highlight,
    LightPalette.base,
    LightPalette.content,
    LightPalette.base,
    LightPalette.contrast,
    LightPalette.emphasis,
    LightPalette.contrast,
    LightPalette.contrast,
    LightPalette.base,
    LightPalette.content,
    LightPalette.base,
    LightPalette.contrast,
    LightPalette.subtle,
    LightPalette.muted,
    LightPalette.bright,
    Color.White,
    LightPalette.accent,
    LightPalette.highlight,
    LightPalette.content,
    LightPalette.base,
    LightPalette.content,
    LightPalette.content,
    LightPalette.content,
    LightPalette.contrast,
    LightPalette.base,
    LightPalette.content,
    LightPalette.base,
    LightPalette.content,
    LightPalette.muted,
    LightPalette.muted,
    LightPalette.base,
    LightPalette.base,
    LightPalette.base,
    LightPalette.content,
    LightPalette.base,
    LightPalette.contrast,
    LightPalette.base,
    LightPalette.shadow,
    LightPalette.subtle,
    LightPalette.base,
    LightPalette.content,
    LightPalette.emphasis,
    LightPalette.soft,
    LightPalette.shadow,
    LightPalette.content,
    LightPalette.base,
    LightPalette.content,
    LightPalette.contrast,
    LightPalette.muted,
    LightPalette.base,
    LightPalette.outline,
    LightPalette.surface,
    LightPalette.subtle,
    LightPalette.deep,
    LightPalette.content
)

/**
 * Dark SFCC.
 */
val DarkColors = SFCCColors(
    DarkPalette.base,
    DarkPalette.subtle,
    DarkPalette.subtle,
    DarkPalette.base,
    DarkPalette.surface,
    DarkPalette.base,
    DarkPalette.base,
    DarkPalette.base,
    DarkPalette.shadow,
    DarkPalette.base,
    DarkPalette.highlight,
    DarkPalette.base,
    DarkPalette.accent,
    DarkPalette.deep,
    DarkPalette.outline,
    DarkPalette.highlight,
    DarkPalette.base,
    DarkPalette.shadow,
    DarkPalette.base,
    DarkPalette.shadow,
    DarkPalette.surface,
    DarkPalette.surface,
    LightPalette.bright,
    Color.White,
    LightPalette.accent,
    DarkPalette.shadow,
    DarkPalette.surface,
    DarkPalette.base,
    DarkPalette.surface,
    DarkPalette.content,
    DarkPalette.surface,
    DarkPalette.base,
    DarkPalette.base,
    LightPalette.content,
    DarkPalette.base,
    DarkPalette.highlight,
    DarkPalette.surface,
    DarkPalette.contrast,
    DarkPalette.base,
    DarkPalette.content,
    LightPalette.base,
    DarkPalette.surface,
    DarkPalette.base,
    DarkPalette.contrast,
    DarkPalette.base,
    DarkPalette.base,
    DarkPalette.surface,
    DarkPalette.base,
    DarkPalette.surface,
    LightPalette.emphasis,
    DarkPalette.content,
    DarkPalette.content,
    DarkPalette.content,
    DarkPalette.content,
    DarkPalette.muted,
    LightPalette.contrast,
    LightPalette.muted,
    DarkPalette.content,
    DarkPalette.content,
    DarkPalette.content,
    DarkPalette.content,
    DarkPalette.highlight,
    DarkPalette.surface
)

/**
 * This is a static local, so a change to its provided value recomposes everything under the
 * provider, not only the readers. ProvideSFCCColors always provides the same remembered instance,
 * so ordinary recompositions do not take that path.
 */
private val LocalSFCCColors: ProvidableCompositionLocal<SFCCColors> = staticCompositionLocalOf {
    // There is no default palette, so reading the local with no provider above it fails here with
    // an IllegalStateException.
    error("No SFCC Palette provided")
}

/**
 * Colors of SFCC
 */
fun getLocalSFCCColors(): ProvidableCompositionLocal<SFCCColors> = LocalSFCCColors

/**
 * Create the material colors, using the same color for every slot.
 */
fun createMaterialColors(
    darkTheme: Boolean,
    brandColor: Color = Color.Gray
): Colors = Colors(
    background = brandColor,
    error = brandColor,
    onBackground = brandColor,
    onError = brandColor,
    onPrimary = brandColor,
    onSecondary = brandColor,
    onSurface = brandColor,
    primary = brandColor,
    primaryVariant = brandColor,
    secondary = brandColor,
    secondaryVariant = brandColor,
    surface = brandColor,
    isLight = !darkTheme
)

/**
 * Theme for the application using SFCC colors and Material
 */
@SuppressWarnings("MagicNumber")
@Composable
fun SFCCTheme(
    darkTheme: Boolean,
    content: @Composable () -> Unit
) {

    if (BrandUtils.isLanvetro()) {
        // darkTheme picks between the two fixed sets. For example, darkTheme = true provides
        // DarkColors and also makes createMaterialColors report isLight = false.
        ProvideSFCCColors(
            if (darkTheme) DarkColors else LightColors
        ) {
            // MaterialTheme sits inside the provider so the content can read both the SFCC local
            // and the MaterialTheme values. Its colors use the default Color.Gray for every slot,
            // so every Material component that takes its color from the theme is drawn in gray.
            MaterialTheme(
                colors = createMaterialColors(darkTheme),
                typography = Typography(),
                shapes = AppShapes,
                content = content
            )
        }
    } else {
        // Any other brand throws NotImplementedError during composition, so SFCCTheme must only be
        // used when BrandUtils.isLanvetro() is true.
        throw NotImplementedError()
    }
}

/**
 * Provides the SFCC Colors to the Composables
 */
@SuppressWarnings("MagicNumber")
@Composable
fun ProvideSFCCColors(
    colors: SFCCColors,
    content: @Composable () -> Unit
) {
    // remember keeps one copy for each call site across recompositions, so the provided object
    // keeps its identity even when a different colors argument arrives.
    val colorPalette = remember {
        colors.copy()
    }
    // This runs on every recomposition and feeds the current colors argument into the kept copy.
    colorPalette.updateColorsFrom(colors)
    CompositionLocalProvider(
        LocalSFCCColors provides colorPalette,
        content = content
    )

}
