package com.lanvetro.mobile.service.retro.model.pedometer

import com.google.gson.annotations.SerializedName

/**
 * The customer's progress in a step challenge: whether they completed it and their step count.
 */
data class ChallengeUserInfo(
    @SerializedName("completed") val completed: Boolean,
    @SerializedName("steps") val steps: Int
)
