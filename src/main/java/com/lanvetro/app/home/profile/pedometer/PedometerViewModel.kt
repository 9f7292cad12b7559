/*
 * Loads a step-challenge asset, reads the user's step total from Google Fit for the challenge
 * period, and exposes the results through LiveData. loadPedometer stores pedometerAssetId and
 * fills challenges and challengePeriod. The caller then passes that period to readFitnessData. The
 * response is summed and sent to saveSteps, which registers first, or straight to updateSteps.
 * splitChallenges sorts challenges against a step count. Every Rx subscription except the one in
 * leaveStepChallenge is added to compositeDisposable. Screen transitions are all posted as State
 * values on state.
 */
package com.lanvetro.app.home.profile.pedometer

import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.checkout2.Resource
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.app.zalmelin.models.ContentAssetPedometer
import com.lanvetro.mobile.service.retro.model.pedometer.Challenge
import com.lanvetro.mobile.service.retro.model.pedometer.ChallengePeriod
import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoard
import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoardCustomer
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.result.DataReadResponse
import com.google.android.gms.tasks.Task
import base.BaseViewModel
import logging.CrashLogger
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.TimeZone
import kotlinx.coroutines.launch

class PedometerViewModel(private val repo: PedometerRepo, private val contentAssetRepo: ContentAssetRepo) :
    BaseViewModel() {

    /**
     * Set only by loadPedometer. Rank, leaderboard and saving check for null and do nothing
     * without it, while updateSteps and leaveStepChallenge dereference it with !!, so
     * loadPedometer must run first.
     */
    var pedometerAssetId: String? = null

    /**
     * Single stream for screen transitions. Every write uses postValue, so the Rx and Fit
     * callbacks can write to it from any thread.
     */
    val state = MutableLiveData<Resource<State>>()

    val challengePeriod = MutableLiveData<ChallengePeriod>()

    val title = MutableLiveData<String>()
    val sharingDescription = MutableLiveData<String>()

    /**
     * Filled only by applyAsset. splitChallenges reads it and is a no-op for the lists until it is
     * set.
     */
    val challenges = MutableLiveData<ArrayList<Challenge>>()
    val remainingChallenges = MutableLiveData<ArrayList<Challenge>>()
    val completedChallenges = MutableLiveData<ArrayList<Challenge>>()

    val stepsUpdated = MutableLiveData<Boolean>()

    val steps = MutableLiveData<Int>()

    /**
     * Read once when the view model is built and never refreshed.
     */
    val isFitnessEnabled = repo.getIsGoogleFitInstalled()

    val leaderBoard = MutableLiveData<LeaderBoard>()

    /**
     * A challenge counts as completed only when stepCount is strictly greater than
     * stepsToComplete. For example, 5000 steps against a 5000 threshold stays remaining and 5001
     * completes. With a null count or no loaded challenges, the lists are left untouched.
     */
    fun splitChallenges(stepCount: Int?) {
        if (stepCount != null) {
            var challengesRemaining: ArrayList<Challenge> = arrayListOf()
            var challengesCompleted: ArrayList<Challenge> = arrayListOf()

            val challengeList = challenges.value
            challengeList?.let {
                for (challenge in challengeList) {
                    if (stepCount > challenge.stepsToComplete.toInt()) {
                        challengesCompleted.add(challenge)
                    } else {
                        challengesRemaining.add(challenge)
                    }
                }
                completedChallenges.value = challengesCompleted
                remainingChallenges.value = challengesRemaining
                // Runs after both list LiveData values are set, with the same lists they now hold.
                notifySubChallengeCompleted(stepCount, challengesCompleted, challengesRemaining)
            }
        }
        // Set on every call, including the null-count and no-challenges paths.
        stepsUpdated.value = true
    }

    /*
    * google fit request, response and processing
    */

    fun hasFitnessOptions(fitnessOptions: FitnessOptions): Boolean {
        return repo.isAuthorized(fitnessOptions)
    }

    fun loadPedometer(pedometerAsset: String) {
        // Stored before the fetch, so later calls have the id even if the fetch fails.
        this.pedometerAssetId = pedometerAsset
        val disposable =
            contentAssetRepo.fetchPedometer(pedometerAsset).subscribe({ pedometer ->
                applyAsset(pedometer)
            }, { e -> handleAssetError(e) })
        compositeDisposable.add(disposable)
    }

    private fun applyAsset(pedometer: ContentAssetPedometer?) {
        pedometer?.apply {
            title.value = pedometerTitle
            this@PedometerViewModel.sharingDescription.value = sharingDescription
            // For an expired asset, only title and description are set. challengePeriod and
            // challenges keep their previous values.
            if (expired == true) {
                state.postValue(Resource(State.EXPIRED))
            } else {
                this@PedometerViewModel.challengePeriod.value = challengePeriod
                this@PedometerViewModel.challenges.value = challenges as ArrayList<Challenge>
            }
        }
    }

    private fun handleAssetError(e: Throwable) {
        e.message?.let { message ->
            if (message.contains("404")) {
                state.postValue(Resource(State.EXPIRED))
                return
            }
        }
        state.postValue(Resource(State.SHOW_ERROR))
        CrashLogger.log(e)
    }

    fun loadCustomerRank(): MutableLiveData<LeaderBoardCustomer> {
        // Returns a new LiveData on each call. It stays empty if there is no asset id or the
        // request fails. On success it also triggers loadLeaderBoard with the customer's rank.
        val rank = MutableLiveData<LeaderBoardCustomer>()
        pedometerAssetId?.let { assetId ->
            val disposable = repo.getCustomerRank(assetId).subscribe({ customer: LeaderBoardCustomer ->
                postCustomerRank(rank, customer)
            }, { e -> handleCustomerError(e) })
            compositeDisposable.add(disposable)
        }
        return rank
    }

    private fun postCustomerRank(rank: MutableLiveData<LeaderBoardCustomer>, customer: LeaderBoardCustomer) {
        rank.value = customer
        loadLeaderBoard(customer.rank)
    }

    private fun handleCustomerError(e: Throwable) {
        state.postValue(Resource(State.SHOW_ERROR))
        CrashLogger.log(e)
    }

    fun loadLeaderBoard(rank: Int?) {
        pedometerAssetId?.let { assetId ->
            val disposable = repo.getLeaderBoard(assetId).subscribe({ board ->
                applyLeaderBoardRank(rank, board)
            }, { e -> handleLeaderBoardError(e) })
            compositeDisposable.add(disposable)
        }
    }

    private fun applyLeaderBoardRank(rank: Int?, board: LeaderBoard) {
        // The rank is copied onto the board before publishing, so observers of leaderBoard receive
        // both together.
        board.currentCustomerRank = rank
        leaderBoard.value = board
    }

    private fun handleLeaderBoardError(e: Throwable) {
        state.postValue(Resource(State.SHOW_ERROR))
        CrashLogger.log(e)
    }

    fun showLeaderBoard() {
        state.postValue(Resource(State.SHOW_LEADERBOARD))
    }

    fun readFitnessData(challengePeriod: ChallengePeriod, fitnessOptions: FitnessOptions) {
        var startEpoch = 0L
        var endEpoch = 0L
        // Both branches parse start and end with the same pattern in the device's default zone,
        // and both yield epoch seconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val pattern = "dd-MM-yyyy HH:mm:ss"
            val formatter = DateTimeFormatter.ofPattern(pattern)
            val startDate = LocalDateTime.parse(challengePeriod.start, formatter)
            val endDate = LocalDateTime.parse(challengePeriod.end, formatter)
            startEpoch = startDate.atZone(ZoneId.systemDefault()).toEpochSecond()
            endEpoch = endDate.atZone(ZoneId.systemDefault()).toEpochSecond()
        } else {
            val pattern = "dd-MM-yyyy HH:mm:ss"
            val format = SimpleDateFormat(pattern)
            format.timeZone = (TimeZone.getTimeZone(TimeZone.getDefault().id))
            // Date.time is in milliseconds, so dividing by 1000 matches the seconds from
            // toEpochSecond above.
            startEpoch = format.parse(challengePeriod.start).time / 1000
            endEpoch = format.parse(challengePeriod.end).time / 1000
        }

        // These hold the epoch-second values computed above, and that is what readStepCounts
        // receives.
        val startTimeMillis: Long = startEpoch
        val endTimeMillis: Long = endEpoch
        // continueWithTask attaches the success and failure listeners to the read task and returns
        // that same task.
        repo.readStepCounts(startTimeMillis, endTimeMillis, fitnessOptions)
            .continueWithTask { task -> attachFitnessListeners(task) }
    }

    private fun attachFitnessListeners(task: Task<DataReadResponse>): Task<DataReadResponse> {
        return task.addOnSuccessListener { onFitnessResponse(it) }
            .addOnFailureListener(this::onFitnessFailure)
    }

    private fun onFitnessResponse(response: DataReadResponse) {
        val status = response.getStatus()
        // A response with a non-success status posts nothing and leaves steps unchanged.
        if (status.isSuccess()) {
            // sum up the steps of the response and save or update them
            var totalSteps = 0
            val buckets = response.buckets
            val dataSets = arrayListOf<DataSet>()
            // Data sets from every bucket are flattened into one list before summing.
            for (bucket in buckets) {
                dataSets.addAll(bucket.dataSets)
            }
            for (dataSet in dataSets) {
                for (dp in dataSet.dataPoints) {
                    for (field in dp.dataType.fields) {
                        // exclude manual entry
                        if (("user_input" != dp.getOriginalDataSource().getStreamName())) {
                            // Every field of every kept data point is added as an int, so a point
                            // with several fields contributes several values.
                            val stepAdd = dp.getValue(field).asInt()
                            totalSteps += stepAdd
                        }
                    }
                }
            }
            // If the repo does not report the current user for this asset, saveSteps registers
            // first. Otherwise the total goes straight to updateSteps.
            if (!repo.isCurrentUser(pedometerAssetId)) {
                saveSteps(totalSteps)
            } else {
                updateSteps(totalSteps)
            }
        }
    }

    private fun onFitnessFailure(e: Exception) {
        // failed to access fitness data
        state.postValue(Resource(State.SHOW_ERROR))
    }

    /* user steps recording and progress updates */

    fun syncFitness() {
        repo.logScreenView()
    }

    fun saveSteps(stepCount: Int) {
        pedometerAssetId?.let { assetId ->
            val disposable = repo.registerChallenge(assetId).subscribe({ onStepsSaved(stepCount, assetId) },
                { e -> onStepsSaveError(stepCount, e) })
            compositeDisposable.add(disposable)
        }
    }

    private fun onStepsSaved(stepCount: Int, id: String) {
        updateSteps(stepCount)
        repo.saveUserId(id)
    }

    private fun onStepsSaveError(stepCount: Int, e: Throwable) {
        steps.value = stepCount
        CrashLogger.log(e)
    }

    fun notifySubChallengeCompleted(
        stepCount: Int?,
        completedChallenges: ArrayList<Challenge>,
        challengesRemaining: ArrayList<Challenge>,
    ) {
        // SUB_CHALLENGE_COMPLETED is posted only when the repo reports true, so a false result
        // leaves state as it was.
        val subChallengeCompleted = repo.trackChallengeProgress(stepCount, completedChallenges, challengesRemaining)
        if (subChallengeCompleted) {
            state.postValue(Resource(State.SUB_CHALLENGE_COMPLETED))
        }
    }

    fun clearFitnessCache() {
        repo.updateNotifications()
    }

    fun updateSteps(stepCount: Int) {
        // The success path sets steps and posts LEADER_BOARD_AVAILABLE. Failure posts SHOW_ERROR
        // and is logged.
        val disposable = repo.updateUserProgress(stepCount, pedometerAssetId!!).subscribe({
            onLeaderBoardReady(stepCount)
        }, { e -> onLeaderBoardError(e) })
        compositeDisposable.add(disposable)
    }

    private fun onLeaderBoardReady(stepCount: Int) {
        steps.value = stepCount
        state.postValue(Resource(State.LEADER_BOARD_AVAILABLE))
    }

    private fun onLeaderBoardError(e: Throwable) {
        state.postValue(Resource(State.SHOW_ERROR))
        CrashLogger.log(e)
    }

    fun leaveStepChallenge() {
        // Runs repo.updateNotifications synchronously before the unregister request starts.
        clearFitnessCache()
        viewModelScope.launch {
            // Both outcomes post EXIT_TO_HOME, so the user always leaves the screen. Failures are
            // additionally logged.
            repo.unregisterChallenge(pedometerAssetId!!).subscribe({
                state.postValue(Resource(State.EXIT_TO_HOME))
            }, { e ->
                // still return home when leaving fails
                state.postValue(Resource(State.EXIT_TO_HOME))
                CrashLogger.log(e)
            })
        }
    }

}
