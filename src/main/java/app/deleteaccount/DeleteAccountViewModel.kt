/*
 * Drives the delete/close-account screen: dialog requests push a State into the state LiveData,
 * and confirmation sends an account action through DeleteAccountRepo. Responses and settings saves
 * are subscribed into the compositeDisposable from BaseViewModel. After a settings save, whether
 * it succeeds or fails, the Branch session is logged out and the repo finishes the activity.
 */
package app.deleteaccount

import androidx.lifecycle.MutableLiveData

import app.checkout2.Resource

import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.deleteaccount.State
import com.lanvetro.mobile.service.retro.service.AccountManagementAction
import com.google.gson.JsonObject

import io.branch.referral.Branch

import base.BaseViewModel

import retrofit2.Response

import timber.log.Timber

class DeleteAccountViewModel(
        private val settingsRepo: SettingsRepo,
        private val deleteAccountRepo: DeleteAccountRepo
) : BaseViewModel() {
    /**
     * Set true by showDeleteDialog and false by showCloseDialog; it is exposed through
     * getDeleteConfirmed and not read inside this class.
     */
    private var deleteConfirmed: Boolean = false
    val state = MutableLiveData<Resource<State>>()

    fun confirmDeletion(closeOnly: Boolean) {
        val action = if (!closeOnly) AccountManagementAction.CLOSE else AccountManagementAction.DELETE
        compositeDisposable.add(deleteAccountRepo.deleteAccount(action)
            .subscribe(::onAccountActionResponse, ::logError)
        )
    }

    fun updateAnalyticsConsent(analyticsConsent: Boolean) {
        if (!analyticsConsent) {
            settingsRepo.setMarketingEnabled(true)
            settingsRepo.setLocationConsent(false)
        } else if (analyticsConsent) {
            settingsRepo.setMarketingEnabled(false)
            settingsRepo.setLocationConsent(true)
        }

        compositeDisposable.add(settingsRepo.cartRepository
                .subscribe({ onSettingsSaved() }, ::onSettingsSaveFailed)
        )
    }

    /**
     * Only status 200 emits SHOW_COMPLETED; any other code leaves state unchanged, and stream
     * errors go to logError instead.
     */
    private fun onAccountActionResponse(response: Response<JsonObject>) {
        if (response.code() == 200) {
            state.setValue(Resource(State.SHOW_COMPLETED))
        }
    }

    private fun onSettingsSaved() {
        Branch.getInstance().logout()
        deleteAccountRepo.signOutAndExit()
    }

    /**
     * Takes the same exit path as a successful save, so a failed save still ends in Branch logout
     * and sign-out.
     */
    private fun onSettingsSaveFailed(error: Throwable) {
        Branch.getInstance().logout()
        Timber.e(error)
        deleteAccountRepo.signOutAndExit()
    }

    fun showCloseDialog() {
        deleteConfirmed = false
        state.setValue(Resource(State.SHOW_CLOSE))
    }

    fun showDeleteDialog() {
        deleteConfirmed = true
        state.setValue(Resource(State.SHOW_DELETE))
    }

    fun onPrivacyPolicyClicked() {
        // The delete or close screens track privacy under PRIVACY_CHECKOUT's screen name; any
        // other current screen tracks PRIVACY_POLICY.
        when (Analytics.getCurrentScreen()) {
            ScreenValue.DELETE_ACCOUNT,
            ScreenValue.CLOSE_ACCOUNT -> Analytics.trackScreen(ScreenValue.PRIVACY_CHECKOUT.screenName)
            else -> Analytics.trackScreen(ScreenValue.PRIVACY_POLICY)
        }

        deleteAccountRepo.openPrivacyPolicy()
    }

    private fun logError(error: Throwable) {
        Timber.e(error)
    }

    fun getDeleteConfirmed() = deleteConfirmed
}
