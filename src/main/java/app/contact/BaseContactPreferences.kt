package app.contact

import com.lanvetro.app.utils.compose.CheckboxState

/**
 * Base of a contact-preferences form: the four checkboxes (e-mail, post, SMS, third party) it is
 * built from. The subclasses keep the boxes as their own properties.
 */
abstract class BaseContactPreferences(
    email: CheckboxState,
    post: CheckboxState,
    sms: CheckboxState,
    thirdParty: CheckboxState
)
