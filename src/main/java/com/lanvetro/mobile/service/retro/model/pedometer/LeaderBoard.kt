package com.lanvetro.mobile.service.retro.model.pedometer

import android.content.Context
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * A challenge's leader board: the walkers shown, how many take part, and (set by the app) the
 * signed-in customer's place.
 */
class LeaderBoard {
    @SerializedName("customers")
    var customerList: List<LeaderBoardCustomer>? = null

    var total: Int = 0

    var currentCustomerRank: Int? = null

    /**
     * The number taking part, shortened from a thousand on: 950 stays "950", 12345 gives "12.3k".
     */
    fun roundedSize(context: Context): String {
        val size = maxOf(total, customerList?.size ?: 0)
        val locale = context.resources.configuration.locales[0] ?: Locale.getDefault()
        return if (size < 1000) size.toString() else String.format(locale, "%.1fk", size / 1000.0)
    }
}
