package com.lanvetro.app.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import app.core.AppPreferences
import com.exponea.sdk.Exponea
import com.exponea.sdk.models.CustomerIds
import com.exponea.sdk.models.PropertiesList
import com.poqstudio.app.platform.lanvetro.R

/**
 * Keeps the push set-up in line with the user's choices: the channel pushes arrive on, and the
 * customer they are addressed to.
 */
class LanvetroNotificationManager(private val context: Context) {

    private val prefs: AppPreferences get() = AppPreferences.getInstance(context)

    fun enableNotifications() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.Push_notifications), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
    }

    fun disableNotifications() {
        NotificationManagerCompat.from(context).cancelAll()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java).deleteNotificationChannel(CHANNEL_ID)
        }
    }

    /** A signed-in customer is identified to the push service, so pushes reach them by id. */
    fun updateLoginState(isLoggedIn: Boolean) {
        if (isLoggedIn) {
            Exponea.identifyCustomer(
                CustomerIds().withId("customer_id", prefs.customerId),
                PropertiesList(hashMapOf("first_name" to prefs.customerFirstName.orEmpty(), "last_name" to prefs.customerLastName.orEmpty()))
            )
        }
    }

    /** Applies the stored login state and push preference again. */
    fun refresh() {
        updateLoginState(prefs.isLoggedIn)
        if (prefs.isPushNotifications()) enableNotifications() else disableNotifications()
    }

    companion object {
        private const val CHANNEL_ID = "lanvetro_push"
    }
}
