/*
 * Decides when to ask for location and notification access and shows the dialogs that ask, keeping
 * its state in AppPreferences flags and the session count. incrementSession clears the two
 * prompt-shown flags at each new session, so prompts can appear again. The check functions combine
 * system permission state with those flags. Several show functions set a flag before displaying,
 * so a second check in the same session comes back negative. Results return through
 * BooleanCallback, FlagListener or lambdas; runtime permission results arrive in the hosting
 * Activity's callbacks.
 */
package com.lanvetro.app.utils

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.databinding.DataBindingUtil
import app.databinding.AbstractPedometerPromptBinding
import app.databinding.ContentAssetButtonsBinding
import com.lanvetro.app.Analytics
import com.lanvetro.app.push.LanvetroNotificationManager
import com.forter.mobile.fortersdk.models.TrackType
import com.poqstudio.app.platform.lanvetro.R
import app.checkout2.BooleanCallback
import app.checkout2.BrandUtils
import app.checkout2.ContextHelper
import app.checkout2.FlagListener
import app.checkout2.NumberFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.core.AppPreferences
import androidx.appcompat.app.AlertDialog
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import tracking.AnalyticsTracker

/**
 * Process-wide IO scope with a plain Job that nothing here cancels, so work launched on it
 * outlives the Activity that started it.
 */
private val scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.IO)

/**
 * Returns at once; the preference writes run on an IO thread, so a caller reading the session
 * count straight afterwards may still see the old value. A null context makes the block do
 * nothing.
 */
fun incrementSession(context: Context?) {
    scope.launch {
        val increment = scope.async {
            context?.let {
                // Clears the location-prompt-shown flag and then the notification-prompt-shown
                // flag, so both prompts are allowed again in the new session.
                setPedometerPrompted(false, it)
                setLocationPrompted(false, it)
                AppPreferences.getInstance(it).incrementSessionCount()
                AppPreferences.getInstance(it).isPinpoint = false
            }
        }
        increment.await()
    }
}

/**
 * True when fine location is not granted, or when GEOLOCATION_CONSENTED_KEY is unset or false,
 * because a missing key reads as false.
 */
fun shouldShowLocationPrompt(context: Context): Boolean {
    if (isLocationPermissionMissing(context)) return true
    if (isGeolocationNotConsented(context)) return true
    return false
}

private fun isGeolocationNotConsented(context: Context) =
        !AppPreferences.getInstance(context).getBooleanValue("GEOLOCATION_CONSENTED_KEY", false)

/**
 * Only ACCESS_FINE_LOCATION is checked, so a grant of coarse location alone still counts as
 * missing.
 */
fun isLocationPermissionMissing(context: Context) =
        !EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)

/**
 * Same shape as shouldShowLocationPrompt, but it reads PREVIOUS_GEOLOCATION_CONSENTED_KEY, which
 * no function in this file writes.
 */
fun isLocationPromptNeeded(context: Context): Boolean {
    if (isLocationPermissionMissing(context)) return true
    if (isPreviousGeolocationNotConsented(context)) return true
    return false
}

private fun isPreviousGeolocationNotConsented(context: Context) =
        !AppPreferences.getInstance(context).getBooleanValue("PREVIOUS_GEOLOCATION_CONSENTED_KEY", false)

/**
 * Opens the system details screen for this package, where the user can change permissions and
 * notifications.
 */
fun openAppSettings(context: Context) {
    context.startActivity(Intent()
            .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", context.packageName, null))
    )
}

/**
 * When notifications are already enabled, nothing is shown and the callback is never called.
 */
fun requestNotificationPermission(context: Context, callback: BooleanCallback) {
    if (areNotificationsDisabled(context)) {
        showNotificationPermissionDialog(context, callback)
    }
}

/**
 * The application context is used for all checks. Example: config counts [3, 7], session 3, system
 * notifications on, push preference false: shouldPrompt is true but notifications are not
 * disabled, so the in-app settings dialog is shown.
 */
fun checkNotificationsPrompt(activity: Activity) {
    val shouldPrompt = shouldPromptNotifications(activity.applicationContext)

    if (shouldPrompt && areNotificationsDisabled(activity.applicationContext)) {
        showNotificationPermissionDialog(activity)
    } else if (shouldPrompt) {
        showAppSettingsDialog(activity)
    }
}

/**
 * Stores the consent and then, through two separate manager instances, refreshes the login state
 * and enables notifications; enableNotifications runs even when consented is false.
 */
fun setGeolocationConsent(context: Context, consented: Boolean) {
    AppPreferences.getInstance(context).putBoolean2("GEOLOCATION_CONSENTED_KEY", consented)
    LanvetroNotificationManager(context).updateLoginState(AppPreferences.getInstance(context).isLoggedIn)
    LanvetroNotificationManager(context).enableNotifications()
}

/**
 * Writes the location-prompt-shown flag, which isLocationPromptPending reads.
 */
private fun setPedometerPrompted(prompted: Boolean, context: Context) {
    AppPreferences.getInstance(context).setLocationPromptShown(prompted)
}

/**
 * Writes the notification-prompt-shown flag, which isNotificationPromptDismissed reads.
 */
private fun setLocationPrompted(prompted: Boolean, context: Context) {
    AppPreferences.getInstance(context).setNotificationPromptShown(prompted)
}

/**
 * Short-circuits left to right, so the session threshold is only read when a prompt is needed.
 */
private fun shouldPromptNotifications(context: Context): Boolean {
    return needsNotificationPrompt(context) &&
            matchesSessionThreshold(context) &&
            !isNotificationPromptDismissed(context)
}

// The prompt is only shown on the configured session counts
private fun matchesSessionThreshold(context: Context): Boolean {
    // Uses an exact membership test rather than a minimum. With counts [3, 7], session 4 gives
    // false; an empty list never matches.
    val config = AppPreferences.getInstance(context).appConfig
    val sessionThreshold = config.notificationPermissionSessionCount
    return sessionThreshold.contains(getSessionCount(context))
}

/**
 * Marks the notification prompt as shown before the isFinishing check, so a finishing Activity
 * still uses up this session's prompt.
 */
fun showAppSettingsDialog(activity: Activity) {
    setLocationPrompted(true, activity)

    if (!activity.isFinishing) {
        val dialogBuilder = AlertDialog.Builder(activity)
                .setTitle(R.string.notifications_prompt_app_settings_title)
                .setMessage(activity.getString(R.string.notifications_prompt_app_settings_body,
                        activity.getString(R.string.app_name)))

        dialogBuilder.setNegativeButton(activity.getString(R.string.not_now), null)
        dialogBuilder.setPositiveButton(activity.getString(R.string.location_access_sure)) { dialog, _ ->
            setNotificationsEnabled(true, activity.getBaseContext())
            dialog.dismiss()
        }
        // Back presses do not close it, so the user must choose a button.
        dialogBuilder.setCancelable(false)
        dialogBuilder.show()
    }
}

/**
 * Uses the EasyPermissions settings dialog, whose positive button opens this app's settings
 * screen; the text takes the app name as its format argument.
 */
fun showPermanentlyDeniedDialog(activity: Activity) = AppSettingsDialog.Builder(activity)
        .setRationale(activity.getString(R.string.Itlooks_like_Geolocation_has_been_denied_permanently_To_switch_it_back_on_please_visit_the_app_settings_and_allow_s_to_always_access_your_Location, activity.getString(R.string.app_name)))
        .setNegativeButton(activity.getString(R.string.not_now))
        .setPositiveButton(activity.getString(R.string.location_access_sure))
        .setThemeResId(R.style.AppSettingsDialog)
        .build()
        .show()

/**
 * Shows nothing when the Activity is finishing, and then neither callback runs.
 */
fun showPermissionDeniedDialog(activity: Activity, positiveCallback: () -> Unit, negativeCallback: () -> Unit) {
    if (!activity.isFinishing) {
        val dialogBuilder = AlertDialog.Builder(activity)
                .setTitle(R.string.Apppermissions)
                .setMessage(activity.getString(R.string.step_challenge_permission_denied_body_android, activity.getString(R.string.app_name)))

        dialogBuilder.setNegativeButton(activity.getString(R.string.not_now)) { dialog, _ ->
            dialog.dismiss()
            negativeCallback()
        }
        dialogBuilder.setPositiveButton(activity.getString(R.string.ok)) { dialog, _ ->
            dialog.dismiss()
            positiveCallback()
        }

        dialogBuilder.setCancelable(false)
        // Because the dialog is not cancelable, back and outside taps do not reach this listener;
        // only a programmatic cancel does.
        dialogBuilder.setOnCancelListener { dialog ->
            dialog.dismiss()
            negativeCallback()
        }
        dialogBuilder.show()
    }
}

/**
 * The OK button does not call the callback. On Android 10 and later it asks for
 * ACTIVITY_RECOGNITION, and the result comes back to the Activity that ContextHelper.asActivity
 * returns. On older versions OK only closes the dialog.
 */
fun showPedometerPermissionDialog(context: Context, callback: () -> Unit) {
    val binding: AbstractPedometerPromptBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_pedometer_permission, null, false)
    val permissionDialog = Dialog(context)

    permissionDialog.setContentView(binding.root)
    permissionDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    binding.contentAsset.loadContent("APP-PEDOMETER-PROMPT-ACTIVITY-ACCESS-DENIED")
    binding.titleText.text = context.getString(R.string.generic_dialog_title_error)
    binding.messageText.text = context.getString(R.string.step_challenge_Android_Google_Fit_Denied)
    binding.noButton.text = context.getString(R.string.cancel)
    binding.okButton.text = context.getString(R.string.ok)

    binding.noButton.setOnClickListener {
        permissionDialog.dismiss()
        callback()
    }
    binding.okButton.setOnClickListener {
        permissionDialog.dismiss()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(
                    ContextHelper.asActivity(context),
                    arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
                    888
            )
        }
    }

    permissionDialog.dismiss()
    permissionDialog.setCanceledOnTouchOutside(false)
    // Outside taps are ignored, but the back key still cancels and so calls callback.
    permissionDialog.setOnCancelListener { dialog ->
        permissionDialog.dismiss()
        callback()
    }
    permissionDialog.show()
}

/**
 * Callers that pass no callback, such as checkNotificationsPrompt, get no result at all. It marks
 * the notification prompt as shown for this session.
 */
private fun showNotificationPermissionDialog(context: Context, callback: BooleanCallback? = null) {
    setLocationPrompted(true, context)

    val binding: ContentAssetButtonsBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_notification_permission, null, false)
    val permissionDialog = Dialog(context)

    permissionDialog.setContentView(binding.root)
    permissionDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    // The primary button is the decline path and reports false.
    binding.primaryButton.setOnClickListener {
        permissionDialog.dismiss()
        callback?.onResult(false)
    }
    // Stores push as enabled first, then sends the user to the app's system settings to switch
    // system notifications on.
    binding.secondaryButton.setOnClickListener {
        setNotificationsEnabled(true, context)
        permissionDialog.dismiss()
        openAppSettings(context)
    }

    permissionDialog.dismiss()
    permissionDialog.setCanceledOnTouchOutside(false)
    // There is no cancel listener, so a back press closes the dialog without calling the callback.
    permissionDialog.show()
}

fun showLocationRationaleDialog(activity: Activity, listener: FlagListener?) {
    // Sets the location-prompt-shown flag, which makes requestLocationPermission skip the denied
    // dialog later in this session.
    setPedometerPrompted(true, activity)

    if (!activity.isFinishing) {
        val dialogBuilder = AlertDialog.Builder(activity)
                .setTitle(R.string.using_your_location)
                .setMessage(activity.getString(R.string.location_click_collect_prompt_body, activity.getString(R.string.app_name)))

        // The Lanvetro brand reuses the store-rating negative label here. Other brands show "not
        // now".
        dialogBuilder.setNegativeButton(
                if (BrandUtils.isLanvetro()) activity.getString(R.string.feedback_rate_on_store_negative)
                else activity.getString(R.string.not_now)
        ) { dialog, _ ->
            dialog.dismiss()
            // true means the user declined the location use.
            listener?.onFlagChanged(true)
        }
        dialogBuilder.setPositiveButton(activity.getString(R.string.location_access_sure)) { dialog, _ ->
            setGeolocationConsent(activity.baseContext, true)

            // The consent is stored before the listener hears false, so a listener that checks
            // consent sees it set.
            listener?.onFlagChanged(false)
            dialog.dismiss()
        }
        dialogBuilder.setCancelable(false)
        dialogBuilder.show()
    }
}

/**
 * Outcomes: permission missing and location prompt already shown this session, then false with no
 * dialog; permission missing and prompt not shown, then the denied dialog; permission granted but
 * no consent, then the rationale dialog; otherwise false.
 */
fun requestLocationPermission(activity: Activity, callback: FlagListener) {
    if (isLocationPermissionMissing(activity.baseContext)) {
        if (isLocationPromptPending(activity)) {
            callback.onFlagChanged(false)
        } else {
            showLocationDeniedDialog(activity, callback)
        }
    } else if (isGeolocationNotConsented(activity.baseContext)) {
        showLocationRationaleDialog(activity, callback)
    } else {
        callback.onFlagChanged(false)
    }
}

/**
 * On OK, the challenge id is stored and the join is tracked before any permission request. On
 * Android 10 and later, positiveCallback is not called here, so the flow has to continue from the
 * Activity's permission result. Below Android 10, activity recognition needs no runtime grant, so
 * positiveCallback runs directly.
 */
fun showStepChallengeJoinDialog(context: Context, startDate: String, endDate: String, contentAssetId: String, positiveCallback: () -> Unit, negativeCallback: () -> Unit) {
    val binding: AbstractPedometerPromptBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_pedometer_permission, null, false)
    val permissionDialog = Dialog(context)

    permissionDialog.setContentView(binding.root)
    permissionDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    binding.messageText.text = String.format(context.getString(R.string.step_challenge_modal_join_body_android), NumberFormatter.formatDateRange(endDate, startDate))

    binding.noButton.setOnClickListener {
        permissionDialog.dismiss()
        negativeCallback()
    }
    binding.okButton.setOnClickListener {
        permissionDialog.dismiss()
        AppPreferences.getInstance(context).stepChallengeUid = contentAssetId
        Analytics.getInstance(context).trackStepChallengeJoin()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(
                    ContextHelper.asActivity(context),
                    arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
                    888
            )
        } else {
            positiveCallback()
        }
    }

    permissionDialog.dismiss()
    permissionDialog.setCanceledOnTouchOutside(false)
    permissionDialog.setOnCancelListener { dialog ->
        permissionDialog.dismiss()
        negativeCallback()
    }
    permissionDialog.show()
}

/**
 * Also sets the location-prompt-shown flag, so a second requestLocationPermission call in this
 * session returns false without showing it again.
 */
fun showLocationDeniedDialog(activity: Activity, callback: FlagListener) {
    setPedometerPrompted(true, activity)

    if (!activity.isFinishing) {
        val dialogBuilder = AlertDialog.Builder(activity)
                .setTitle(R.string.using_your_location)
                .setMessage(activity.getString(R.string.location_denied_click_collect_prompt_body, activity.getString(R.string.app_name)))

        dialogBuilder.setNegativeButton(activity.getString(R.string.not_now)) { dialog, _ ->
            dialog.dismiss()
            // true means the user declined.
            callback.onFlagChanged(true)
        }
        dialogBuilder.setPositiveButton(activity.getString(R.string.location_access_sure)) { dialog, _ ->
            dialog.dismiss()
            // The callback is not called on this path; the outcome arrives through the Activity's
            // permission result for the request made by requestFineLocationPermission.
            requestFineLocationPermission(activity)
        }

        dialogBuilder.setCancelable(false)
        // With setCancelable(false), this listener only runs on a programmatic cancel.
        dialogBuilder.setOnCancelListener { dialog ->
            callback.onFlagChanged(true)
        }
        dialogBuilder.show()
    }
}

/**
 * Request location permission
 *
 */
fun requestFineLocationPermission(activity: Activity) {
    // EasyPermissions shows the rationale first only when the system says one should be shown; the
    // result is delivered to the Activity's permission callback under request code 630.
    val permissionRequest = PermissionRequest.Builder(
            activity,
            630,
            Manifest.permission.ACCESS_FINE_LOCATION
    ).setRationale(
            activity.getString(R.string.geolocation_dialog_explanation, activity.getString(R.string.app_name))
    ).setPositiveButtonText(
            activity.getString(R.string.location_access_sure)
    ).setNegativeButtonText(
            activity.getString(R.string.not_now)
    ).build()
    EasyPermissions.requestPermissions(permissionRequest)
}

/**
 * Only the enabling path is tracked as an analytics tap; the preference is written on both paths,
 * after the notification manager call.
 */
fun setNotificationsEnabled(enabled: Boolean, context: Context) {
    if (enabled) {
        LanvetroNotificationManager(context).enableNotifications()
        AnalyticsTracker.trackEvent(TrackType.TAP, "PUSH_NOTIFICATION_ON")
    } else if (!enabled) {
        LanvetroNotificationManager(context).disableNotifications()
    }
    AppPreferences.getInstance(context).setPushNotifications(enabled)
}

private fun getSessionCount(context: Context): Int = AppPreferences.getInstance(context).getSessionCount()
/**
 * True both when push was never set and when it was explicitly turned off.
 */
private fun isPushNotificationUnset(context: Context) = !AppPreferences.getInstance(context).isPushNotifications()
/**
 * A prompt is needed if the in-app preference is off or if the system blocks notifications for the
 * app, even when the preference is on.
 */
fun needsNotificationPrompt(context: Context)= isPushNotificationUnset(context) || areNotificationsDisabled(context)
private fun areNotificationsDisabled(context: Context)= !NotificationManagerCompat.from(context).areNotificationsEnabled()
private fun isLocationPromptPending(context: Context) = AppPreferences.getInstance(context).isLocationPromptShown()
private fun isNotificationPromptDismissed(context: Context) = AppPreferences.getInstance(context).isNotificationPromptShown()
