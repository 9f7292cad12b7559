package app.checkout2

import android.content.Context
import app.core.AppPreferences

/**
 * The signed-in state as the screens ask for it: wishlist, notify-me and order features need a
 * signed-in customer.
 */
object ContextFlags {

    // No context (a detached fragment) counts as signed out
    fun isLoggedIn(context: Context?): Boolean = context != null && AppPreferences.getInstance(context).isLoggedIn

    // Signs the customer out
    fun clear(context: Context) = AppPreferences.getInstance(context).clearCredentials()
}
