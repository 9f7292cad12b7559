/*
 * Holds a full set of named theme colours as observable values that only this class can change.
 * The constructor seeds every slot. copy() builds an independent instance from the current values.
 * updateColorsFrom overwrites every slot in place from another instance, so a holder of this
 * object can switch palettes without swapping the reference it hands out.
 */
package theme

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * The SFCC colour slots, in the order LightColors and DarkColors pass them. Each slot is Compose
 * state, so updateColorsFrom recomposes only the readers of the slots that changed.
 */
class SFCCColors(
    background: Color,
    surface: Color,
    surfaceVariant: Color,
    toolbar: Color,
    disabled: Color,
    card: Color,
    dialog: Color,
    bottomSheet: Color,
    selected: Color,
    navigationBar: Color,
    text: Color,
    buttonText: Color,
    button: Color,
    buttonPressed: Color,
    buttonBorder: Color,
    secondaryButtonText: Color,
    secondaryButton: Color,
    smallButtonText: Color,
    smallButton: Color,
    linkText: Color,
    divider: Color,
    hintText: Color,
    sale: Color,
    onAccent: Color,
    accent: Color,
    accentContainer: Color,
    icon: Color,
    iconBackground: Color,
    iconTint: Color,
    title: Color,
    subtitle: Color,
    price: Color,
    priceBackground: Color,
    inputText: Color,
    inputBackground: Color,
    inputBorderFocused: Color,
    inputBorder: Color,
    placeholder: Color,
    checkboxBackground: Color,
    chipBackground: Color,
    tabBackground: Color,
    tabText: Color,
    badge: Color,
    badgeText: Color,
    badgeBackground: Color,
    shadow: Color,
    measuringText: Color,
    snackbarText: Color,
    snackbarBackground: Color,
    tooltip: Color,
    overlay: Color,
    scrim: Color,
    caption: Color,
    imageBackground: Color,
    validationText: Color,
    validationIcon: Color,
    progressTrack: Color,
    progress: Color,
    outline: Color,
    imageBorder: Color,
    badgeBorder: Color,
    validationBackground: Color,
    loader: Color
) {
    /**
     * The constructor parameter only seeds the state object; after that, the property is the
     * slot's one source of truth. The private setter leaves updateColorsFrom as the only writer
     * once the object is built.
     */
    var background by mutableStateOf(background)
        private set
    var surface by mutableStateOf(surface)
        private set
    var surfaceVariant by mutableStateOf(surfaceVariant)
        private set
    var toolbar by mutableStateOf(toolbar)
        private set
    var disabled by mutableStateOf(disabled)
        private set
    var card by mutableStateOf(card)
        private set
    var dialog by mutableStateOf(dialog)
        private set
    var bottomSheet by mutableStateOf(bottomSheet)
        private set
    var selected by mutableStateOf(selected)
        private set
    var navigationBar by mutableStateOf(navigationBar)
        private set
    /**
     * When a composable reads a slot through the by delegate, it subscribes to that slot's state.
     * A read in plain code just returns the current Color.
     */
    var text by mutableStateOf(text)
        private set
    var buttonText by mutableStateOf(buttonText)
        private set
    var button by mutableStateOf(button)
        private set
    var buttonPressed by mutableStateOf(buttonPressed)
        private set
    var buttonBorder by mutableStateOf(buttonBorder)
        private set
    var secondaryButtonText by mutableStateOf(secondaryButtonText)
        private set
    var secondaryButton by mutableStateOf(secondaryButton)
        private set
    var smallButtonText by mutableStateOf(smallButtonText)
        private set
    var smallButton by mutableStateOf(smallButton)
        private set
    var linkText by mutableStateOf(linkText)
        private set
    var divider by mutableStateOf(divider)
        private set
    var hintText by mutableStateOf(hintText)
        private set
    var sale by mutableStateOf(sale)
        private set
    var onAccent by mutableStateOf(onAccent)
        private set
    var accent by mutableStateOf(accent)
        private set
    var accentContainer by mutableStateOf(accentContainer)
        private set
    /**
     * Every slot is a non-null Color. Color.Unspecified, if passed, is stored like any other
     * value, because nothing here falls back to a default.
     */
    var icon by mutableStateOf(icon)
        private set
    var iconBackground by mutableStateOf(iconBackground)
        private set
    var iconTint by mutableStateOf(iconTint)
        private set
    var title by mutableStateOf(title)
        private set
    var subtitle by mutableStateOf(subtitle)
        private set
    var price by mutableStateOf(price)
        private set
    var priceBackground by mutableStateOf(priceBackground)
        private set
    /**
     * The by delegation on every slot compiles only with the getValue and setValue imports from
     * the Compose runtime.
     */
    var inputText by mutableStateOf(inputText)
        private set
    var inputBackground by mutableStateOf(inputBackground)
        private set
    var inputBorderFocused by mutableStateOf(inputBorderFocused)
        private set
    var inputBorder by mutableStateOf(inputBorder)
        private set
    var placeholder by mutableStateOf(placeholder)
        private set
    var checkboxBackground by mutableStateOf(checkboxBackground)
        private set
    var chipBackground by mutableStateOf(chipBackground)
        private set
    var tabBackground by mutableStateOf(tabBackground)
        private set
    var tabText by mutableStateOf(tabText)
        private set
    var badge by mutableStateOf(badge)
        private set
    var badgeText by mutableStateOf(badgeText)
        private set
    var badgeBackground by mutableStateOf(badgeBackground)
        private set
    /**
     * Shadow and outline share names with palette tones, but here each is simply the value passed
     * in. This class never reads LightPalette or DarkPalette.
     */
    var shadow by mutableStateOf(shadow)
        private set
    var measuringText by mutableStateOf(measuringText)
        private set
    var snackbarText by mutableStateOf(snackbarText)
        private set
    var snackbarBackground by mutableStateOf(snackbarBackground)
        private set
    var tooltip by mutableStateOf(tooltip)
        private set
    var overlay by mutableStateOf(overlay)
        private set
    var scrim by mutableStateOf(scrim)
        private set
    var caption by mutableStateOf(caption)
        private set
    var imageBackground by mutableStateOf(imageBackground)
        private set
    var validationText by mutableStateOf(validationText)
        private set
    var validationIcon by mutableStateOf(validationIcon)
        private set
    var progressTrack by mutableStateOf(progressTrack)
        private set
    var progress by mutableStateOf(progress)
        private set
    var outline by mutableStateOf(outline)
        private set
    var imageBorder by mutableStateOf(imageBorder)
        private set
    var badgeBorder by mutableStateOf(badgeBorder)
        private set
    var validationBackground by mutableStateOf(validationBackground)
        private set
    /**
     * The last slot matches the last constructor parameter. The property list, the constructor,
     * copy and updateColorsFrom all follow the same order.
     */
    var loader by mutableStateOf(loader)
        private set

    /**
     * Creates a fresh state object per slot, seeded from the current values, so a later
     * updateColorsFrom on either instance never reaches the other. Arguments are positional and
     * all of type Color, so a swapped pair still compiles but swaps two colours. As a plain class,
     * a copy is not equal to its source under ==.
     */
    fun copy(): SFCCColors = SFCCColors(
        background,
        surface,
        surfaceVariant,
        toolbar,
        disabled,
        card,
        dialog,
        bottomSheet,
        selected,
        navigationBar,
        text,
        buttonText,
        button,
        buttonPressed,
        buttonBorder,
        secondaryButtonText,
        secondaryButton,
        smallButtonText,
        smallButton,
        linkText,
        divider,
        hintText,
        sale,
        onAccent,
        accent,
        accentContainer,
        icon,
        iconBackground,
        iconTint,
        title,
        subtitle,
        price,
        priceBackground,
        inputText,
        inputBackground,
        inputBorderFocused,
        inputBorder,
        placeholder,
        checkboxBackground,
        chipBackground,
        tabBackground,
        tabText,
        badge,
        badgeText,
        badgeBackground,
        shadow,
        measuringText,
        snackbarText,
        snackbarBackground,
        tooltip,
        overlay,
        scrim,
        caption,
        imageBackground,
        validationText,
        validationIcon,
        progressTrack,
        progress,
        outline,
        imageBorder,
        badgeBorder,
        validationBackground,
        loader
    )

    /**
     * Overwrites every slot in place instead of replacing the object, so anyone holding this
     * instance keeps the same reference while their readers see new values. By default,
     * mutableStateOf compares values with structural equality, so assigning an equal Color
     * invalidates nothing, and updateColorsFrom(this) changes nothing.
     */
    fun updateColorsFrom(other: SFCCColors) {
        // Each slot is copied from other's current value in turn. Other is only read, never
        // changed.
        background = other.background
        surface = other.surface
        surfaceVariant = other.surfaceVariant
        toolbar = other.toolbar
        disabled = other.disabled
        card = other.card
        dialog = other.dialog
        bottomSheet = other.bottomSheet
        selected = other.selected
        navigationBar = other.navigationBar
        text = other.text
        buttonText = other.buttonText
        button = other.button
        buttonPressed = other.buttonPressed
        buttonBorder = other.buttonBorder
        secondaryButtonText = other.secondaryButtonText
        secondaryButton = other.secondaryButton
        smallButtonText = other.smallButtonText
        smallButton = other.smallButton
        linkText = other.linkText
        divider = other.divider
        hintText = other.hintText
        sale = other.sale
        onAccent = other.onAccent
        // Example: if both instances hold the same accent Color, this assignment leaves accent
        // readers alone, while a different accent invalidates them.
        accent = other.accent
        accentContainer = other.accentContainer
        icon = other.icon
        iconBackground = other.iconBackground
        iconTint = other.iconTint
        title = other.title
        subtitle = other.subtitle
        price = other.price
        priceBackground = other.priceBackground
        inputText = other.inputText
        inputBackground = other.inputBackground
        inputBorderFocused = other.inputBorderFocused
        inputBorder = other.inputBorder
        placeholder = other.placeholder
        checkboxBackground = other.checkboxBackground
        chipBackground = other.chipBackground
        tabBackground = other.tabBackground
        tabText = other.tabText
        badge = other.badge
        badgeText = other.badgeText
        badgeBackground = other.badgeBackground
        shadow = other.shadow
        measuringText = other.measuringText
        snackbarText = other.snackbarText
        snackbarBackground = other.snackbarBackground
        tooltip = other.tooltip
        overlay = other.overlay
        scrim = other.scrim
        caption = other.caption
        imageBackground = other.imageBackground
        validationText = other.validationText
        validationIcon = other.validationIcon
        progressTrack = other.progressTrack
        progress = other.progress
        outline = other.outline
        imageBorder = other.imageBorder
        badgeBorder = other.badgeBorder
        validationBackground = other.validationBackground
        // A slot left out of this list keeps its old colour after an update, with no error. So a
        // new slot must be added here, as a property, as a constructor parameter and in copy.
        loader = other.loader
    }
}
