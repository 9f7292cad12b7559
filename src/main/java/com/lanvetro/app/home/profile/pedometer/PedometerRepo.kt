/*
 * Gathers the step-challenge operations in one place. It reads daily step totals from the Google
 * Fit history for the extension account and checks that Fit is installed and permitted. It reports
 * challenge start and completion to analytics, and it calls the backend facade to register, leave,
 * rank and update progress. Shared state lives in AppPreferences: the joined challenge id, the
 * step challenge uid, the customer id and the last step count reported to analytics.
 * trackChallengeProgress reads and advances that last count, and unregisterChallenge resets it.
 */
package com.lanvetro.app.home.profile.pedometer

import android.content.Context
import android.content.pm.PackageManager
import api.BoopiFacadeProvider
import com.lanvetro.app.Analytics
import com.lanvetro.app.push.LanvetroNotificationManager
import com.lanvetro.mobile.service.retro.model.pedometer.Challenge
import com.lanvetro.mobile.service.retro.model.pedometer.ChallengeUserInfo
import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoard
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.result.DataReadResponse
import com.google.android.gms.tasks.Task
import app.core.AppPreferences
import io.reactivex.Single
import io.reactivex.Completable
import app.checkout2.StoreNavigator
import app.checkout2.BrandUtils.runIfAllNonNull
import java.util.concurrent.TimeUnit

class PedometerRepo(val context: Context, private val prefs: AppPreferences) {

    /**
     * Returns an empty string when no uid has been stored.
     */
    val userId: String
        get() {
            return prefs.stepChallengeUid.orEmpty()
        }

    fun isAuthorized(fitnessOptions: FitnessOptions): Boolean {
        return hasPermissions(fitnessOptions)
    }


    /**
     * hasPermissions uses this account; readStepCounts makes the same getAccountForExtension call
     * itself.
     */
    fun getAccount(options: FitnessOptions): GoogleSignInAccount {
        return GoogleSignIn.getAccountForExtension(context, options)
    }

    fun readStepCounts(
        startTime: Long,
        endTime: Long,
        options: FitnessOptions
    ): Task<DataReadResponse> {
        // startTime and endTime are read as seconds. Each bucket holds the aggregated step delta
        // for one day of the range.
        return Fitness.getHistoryClient(context, GoogleSignIn.getAccountForExtension(context, options))
            .readData(
                DataReadRequest.Builder()
                    .aggregate(DataType.AGGREGATE_STEP_COUNT_DELTA)
                    .bucketByTime(1, TimeUnit.DAYS)
                    .setTimeRange(startTime, endTime, TimeUnit.SECONDS)
                    .build()
            )
    }

    private val googleFitPackage = "com.google.android.apps.fitness"

    fun hasPermissions(options: FitnessOptions) =
        GoogleSignIn.hasPermissions(getAccount(options), options)

    fun getIsGoogleFitInstalled(): Boolean {
        return try {
            // An installed but disabled Fit app counts as not installed, and NameNotFoundException
            // means the package is absent.
            context.packageManager.getPackageInfo(googleFitPackage, 0).applicationInfo.enabled
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun isCurrentUser(id: String?): Boolean {
        // unregisterChallenge sets this preference to "", so after leaving, only "" matches.
        return prefs.liveChallengeJoined == id
    }

    fun trackChallengeProgress(
        stepCount: Int?,
        completedChallenges: ArrayList<Challenge>?,
        activeChallenges: ArrayList<Challenge>?
    ): Boolean {
        // If any argument is null, the block is skipped, the method returns false and the stored
        // count stays unchanged.
        var shouldPopupModal = false
        runIfAllNonNull(stepCount, completedChallenges, activeChallenges) { steps, completed, active ->
            if (steps > prefs.analyticsLastReportedStepCount) {
                for (challenge in completed) {
                    // Only challenges whose target lies above the last reported count are logged.
                    // This prevents a completion from being logged twice.
                    if (challenge.stepsToComplete > prefs.analyticsLastReportedStepCount) {
                        Analytics.getInstance(context.applicationContext).logStepChallenge(
                            challenge.title,
                            challenge.stepsPromo ?: "",
                            Analytics.StepChallengeEvent.COMPLETE
                        )
                        shouldPopupModal = true
                    }
                }
                if (active.size > 0) {
                    // START is logged only on the first report after joining or after
                    // unregisterChallenge reset the count to 0.
                    if (prefs.analyticsLastReportedStepCount == 0) {
                        for (challenge in active) {

                            Analytics.getInstance(context.applicationContext).logStepChallenge(
                                challenge.title,
                                challenge.stepsPromo ?: "",
                                Analytics.StepChallengeEvent.START
                            )
                        }
                    }
                }
                // The count is stored only when steps went up, so a lower reading never moves it
                // backward.
                prefs.analyticsLastReportedStepCount = steps
            }
        }

        return shouldPopupModal
    }

    fun getCustomerRank(challengeId: String) = BoopiFacadeProvider.getFacade(context).getCustomerRankInLeaderBoard(challengeId, prefs.customerId!!)

    fun getLeaderBoard(challengeId: String): Single<LeaderBoard> = BoopiFacadeProvider.getFacade(context).getLeaderBoard(challengeId)

    fun updateNotifications() {
        LanvetroNotificationManager(context)
            .updateLoginState(AppPreferences.getInstance(context).isLoggedIn)
        LanvetroNotificationManager(context).refresh()
    }

    fun registerChallenge(challengeId: String): Completable {
        return BoopiFacadeProvider.getFacade(context)
            .registerStepChallenge(prefs.customerId.toString(), challengeId)
    }

    fun unregisterChallenge(challengeId: String): Completable {
        // These preference resets run as soon as the method is called, before the returned
        // Completable is subscribed.
        prefs.stepChallengeUid = ""
        prefs.analyticsLastReportedStepCount = 0
        prefs.liveChallengeJoined = ""
        Analytics.getInstance(context).logStepChallengeLeft()
        // This has the same shape that updateUserProgress sends, with the step slot set to 0.
        val challengeUserInfo = ChallengeUserInfo(false, 0)
        return BoopiFacadeProvider.getFacade(context)
            .updateStepChallengeUserInfo(prefs.customerId.toString(), challengeId, challengeUserInfo)
    }

    fun logScreenView() {
        StoreNavigator.goToPlayStore(context, javaClass.simpleName)
    }

    fun updateUserProgress(stepCount: Int, challengeId: String): Completable {
        // stepCount goes in the slot that unregisterChallenge fills with 0.
        val challengeUserInfo = ChallengeUserInfo(false, stepCount)
        return BoopiFacadeProvider.getFacade(context)
            .updateStepChallengeUserInfo(prefs.customerId.toString(), challengeId, challengeUserInfo)
    }

    fun saveUserId(id: String) {
        // This writes liveChallengeJoined, which isCurrentUser compares. It does not write
        // stepChallengeUid, which userId reads.
        prefs.liveChallengeJoined = id
    }
}
