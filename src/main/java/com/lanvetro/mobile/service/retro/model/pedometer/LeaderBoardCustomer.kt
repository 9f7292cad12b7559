package com.lanvetro.mobile.service.retro.model.pedometer

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A walker on a challenge's leader board: place, steps and name.
 */
class LeaderBoardCustomer : Serializable {
    var rank: Int? = null
    var steps: Long? = null

    @SerializedName("first_name")
    var firstName: String? = null

    @SerializedName("last_name")
    var lastName: String? = null

    /**
     * The place as text, "" when unknown.
     */
    fun rankString(): String = rank?.toString() ?: ""

    /**
     * First name and last initial, "Jane D."; only the part that is known.
     */
    fun customerName(): String = listOfNotNull(
        firstName?.takeIf { it.isNotBlank() },
        lastName?.takeIf { it.isNotBlank() }?.let { "${it.first()}." }
    ).joinToString(" ")

    /**
     * The initials, "JD"; "" without a name.
     */
    fun initials(): String = listOfNotNull(firstName, lastName)
        .mapNotNull { it.trim().firstOrNull()?.uppercaseChar() }
        .joinToString("")
}
