/*
 * Gathers the side effects the delete-account screen needs: an account action request for the
 * stored customer id, launching the privacy screen, and finishing the current activity after
 * clearing flags. The Context passed in is kept for the repo's lifetime, and each method uses it.
 */
package app.deleteaccount

import android.content.Context
import android.content.Intent

import api.BoopiFacadeProvider

import io.reactivex.Single

import com.lanvetro.app.home.PrivacyActivity
import com.lanvetro.mobile.service.retro.service.AccountManagementAction
import com.google.gson.JsonObject

import app.checkout2.ContextFlags
import app.checkout2.ContextHelper

import app.core.AppPreferences

import retrofit2.Response

class DeleteAccountRepo(
    private val context: Context
) {
    fun deleteAccount(action: AccountManagementAction): Single<Response<JsonObject>> {
        // The customer id comes from AppPreferences (SecurePrefs holds no customer).
        return BoopiFacadeProvider.getFacade(context).performAccountAction(
            customerId = AppPreferences.getInstance(context).customerId,
            brand = "lanvetro",
            action = action
        )
    }

    fun openPrivacyPolicy() {
        val intent = Intent(context, PrivacyActivity::class.java)
        context.startActivity(intent)
    }

    fun signOutAndExit() {
        // The stored context must resolve to an activity here, because finish() is called on the
        // result.
        val activity = ContextHelper.asActivity(context)
        ContextFlags.clear(activity)
        activity.finish()
    }
}
