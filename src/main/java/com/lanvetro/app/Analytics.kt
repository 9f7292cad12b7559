package com.lanvetro.app

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest

/**
 * The app's analytics facade: screens, events and user properties go to Firebase Analytics,
 * log lines and non-fatal errors to Crashlytics. The app creates it at start with getInstance;
 * the screen calls reach that instance.
 */
class Analytics private constructor(context: Context) {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    private val crashlytics = FirebaseCrashlytics.getInstance()

    fun logMessage(message: String) = crashlytics.log(message)

    /** Records a non-fatal error, after the context it happened in when one is given. */
    @JvmOverloads
    fun logException(throwable: Throwable, context: String? = null) {
        context?.let { crashlytics.log(it) }
        crashlytics.recordException(throwable)
    }

    fun logEvent(name: String) {
        crashlytics.log(name)
        firebaseAnalytics.logEvent(EVENT_INTERACTION, Bundle().apply { putString(PARAM_DESCRIPTION, name) })
    }

    fun logPaymentInstrument(paymentInstrument: BasketPaymentInstrumentRequest) {
        firebaseAnalytics.logEvent(EVENT_ADD_PAYMENT_INFO, Bundle().apply {
            putString(PARAM_PAYMENT_TYPE, paymentInstrument.payment_method_id)
        })
    }

    fun setDarkModeEnabled(enabled: Boolean) =
        firebaseAnalytics.setUserProperty(PROPERTY_DARK_MODE, enabled.toString())

    fun setSustainabilityEnabled(enabled: Boolean) =
        firebaseAnalytics.setUserProperty(PROPERTY_SUSTAINABILITY, enabled.toString())

    fun onStoreChanged(storeCode: String) {
        crashlytics.setCustomKey(PROPERTY_STORE, storeCode)
        firebaseAnalytics.setUserProperty(PROPERTY_STORE, storeCode)
    }

    /** An interaction with the push inbox or one of its messages; only the given details are sent. */
    fun trackInboxInteraction(
        inboxInteraction: InboxInteractionsEvent,
        customerId: String?,
        dateTimeFormatted: String?,
        status: String?,
        campaignTitle: String?,
        ctaLabel: String?
    ) {
        firebaseAnalytics.logEvent(EVENT_INBOX_INTERACTION, Bundle().apply {
            putString(PARAM_INTERACTION, inboxInteraction.name.lowercase())
            customerId?.let { putString(PARAM_CUSTOMER_ID, it) }
            dateTimeFormatted?.let { putString(PARAM_DATE_TIME, it) }
            status?.let { putString(PARAM_STATUS, it) }
            campaignTitle?.let { putString(PARAM_CAMPAIGN_TITLE, it) }
            ctaLabel?.let { putString(PARAM_CTA_LABEL, it) }
        })
    }

    /** A step challenge the customer started or completed. */
    fun logStepChallenge(title: String?, stepsPromo: String, event: StepChallengeEvent) {
        firebaseAnalytics.logEvent(EVENT_STEP_CHALLENGE_PREFIX + event.name.lowercase(), Bundle().apply {
            title?.let { putString(PARAM_CHALLENGE_TITLE, it) }
            putString(PARAM_STEPS_PROMO, stepsPromo)
        })
    }

    /** The customer left a step challenge. */
    fun logStepChallengeLeft() = firebaseAnalytics.logEvent(EVENT_STEP_CHALLENGE_PREFIX + "left", null)

    /** The customer agreed to join a step challenge. */
    fun trackStepChallengeJoin() = firebaseAnalytics.logEvent(EVENT_STEP_CHALLENGE_PREFIX + "join", null)

    /** The customer refused the permission a local notification needs. */
    fun localNotificationDeny() = firebaseAnalytics.logEvent(EVENT_LOCAL_NOTIFICATION_DENY, null)

    /** Sends the crash reports that are still waiting. */
    fun flush() = crashlytics.sendUnsentReports()

    private fun logScreen(screenName: String) {
        crashlytics.log("Screen: $screenName")
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        })
    }

    enum class InboxInteractionsEvent { LOAD, SELECT, DELETE, VIEW, CTA }

    enum class StepChallengeEvent { START, COMPLETE }

    companion object {
        private const val EVENT_LOCAL_NOTIFICATION_DENY = "local_notification_deny"
        private const val EVENT_INBOX_INTERACTION = "inbox_interaction"
        private const val EVENT_STEP_CHALLENGE_PREFIX = "step_challenge_"
        private const val PARAM_INTERACTION = "interaction"
        private const val PARAM_CUSTOMER_ID = "customer_id"
        private const val PARAM_DATE_TIME = "date_time"
        private const val PARAM_STATUS = "status"
        private const val PARAM_CAMPAIGN_TITLE = "campaign_title"
        private const val PARAM_CTA_LABEL = "cta_label"
        private const val PARAM_CHALLENGE_TITLE = "challenge_title"
        private const val PARAM_STEPS_PROMO = "steps_promo"
        private const val EVENT_INTERACTION = "interaction"
        private const val EVENT_ADD_PAYMENT_INFO = "add_payment_info"
        private const val EVENT_STORE_SELECTED = "store_selected"
        private const val PARAM_DESCRIPTION = "description"
        private const val PARAM_PAYMENT_TYPE = "payment_type"
        private const val PARAM_STORE = "store"
        private const val PROPERTY_DARK_MODE = "dark_mode"
        private const val PROPERTY_SUSTAINABILITY = "sustainability"
        private const val PROPERTY_STORE = "store"
        private const val PROPERTY_PREMIER_USER = "premier_user"
        private const val PROPERTY_CUSTOMER_ID = "customer_id"

        // Holds the application context only.
        @SuppressLint("StaticFieldLeak")
        private var instance: Analytics? = null

        private var currentScreen: ScreenValue? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): Analytics =
            instance ?: Analytics(context.applicationContext).also { instance = it }

        /** The screen last tracked, when it was tracked as a ScreenValue or under its name. */
        @JvmStatic
        fun getCurrentScreen(): ScreenValue? = currentScreen

        @JvmStatic
        fun trackScreen(screen: ScreenValue) = trackScreen(screen.screenName)

        @JvmStatic
        fun trackScreen(screenName: String) {
            currentScreen = ScreenValue.fromScreenName(screenName)
            instance?.logScreen(screenName)
        }

        @JvmStatic
        fun trackStoreSelected(store: String) {
            instance?.firebaseAnalytics?.logEvent(EVENT_STORE_SELECTED, Bundle().apply { putString(PARAM_STORE, store) })
        }

        /** The signed-in customer: reports and crash logs carry their id from now on. */
        @JvmStatic
        fun setCustomer(customer: Customer) {
            instance?.firebaseAnalytics?.setUserId(customer.customer_id)
            customer.customer_id?.let { instance?.crashlytics?.setCustomKey(PROPERTY_CUSTOMER_ID, it) }
        }

        @JvmStatic
        fun setPremierUser(premier: Boolean) {
            instance?.firebaseAnalytics?.setUserProperty(PROPERTY_PREMIER_USER, premier.toString())
        }
    }
}
