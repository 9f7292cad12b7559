/*
 * Lists the states the profile screen moves through; only Loaded carries data, the customer to
 * display.
 */
package app.profile

import com.lanvetro.mobile.service.retro.model.Customer

sealed class ProfileUiState {
    object Idle : ProfileUiState()
    object Loading : ProfileUiState()
    data class Loaded(val customer: Customer) : ProfileUiState()
    object Error : ProfileUiState()
    object Success : ProfileUiState()
}
