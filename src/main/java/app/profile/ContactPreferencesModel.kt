/*
 * Holds one checkbox state per contact channel (email, post, SMS, third party), each new by
 * default, and passes all four to BaseContactPreferences.
 */
package app.profile

import app.contact.BaseContactPreferences

import com.lanvetro.app.utils.compose.CheckboxState

data class ContactPreferencesModel(
    var email: CheckboxState = CheckboxState(),
    var post: CheckboxState = CheckboxState(),
    var sms: CheckboxState = CheckboxState(),
    var thirdParty: CheckboxState = CheckboxState()
) : BaseContactPreferences(email, post, sms, thirdParty)
