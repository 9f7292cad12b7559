package com.lanvetro.app.home.premier

import app.checkout2.BrandUtils

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.ceil

public data class PremierCustomer(
    private val premierType: String? = null,
    public val isExpired: Boolean? = null,
    public val expirationDate: String? = null,
    public val joinedDate: String? = null,
    private val totalPremierDays: Int = 0,
    private val passedPremierDays: Int = 0,
    public val leftPremierDays: Int = 0
) {

    /**
     * Whether an expired membership expired at most [showExpired] days ago (60 when null).
     * Returns null when the expiry state or date is missing.
     */
    public fun canShowExpired(showExpired: Int?): Boolean? =
        BrandUtils.runIfAllNonNull(isExpired ?: return null, expirationDate ?: return null) { isExpired, expiredDate ->
            if (isExpired) ChronoUnit.DAYS.between(
                LocalDate.parse(expiredDate, DateTimeFormatter.ofPattern("dd/MM/yy", Locale.ROOT)),
                LocalDate.now()
            ).toInt() <= (showExpired ?: 60) else false
        }

    public val passedPercent: Int
        get() {
            val totalPremierDays = totalPremierDays
            // Rounded up: 10 passed of 30 total gives 33.3, reported as 34. A zero total returns 0
            // rather than dividing by zero.
            return if (totalPremierDays == 0) 0 else ceil(passedPremierDays * 100.0 / totalPremierDays).toInt()
        }

    /**
     * isExpired and the day counts are ignored; only the type and both dates decide emptiness.
     */
    public val isEmpty: Boolean
        get() = premierType == null && joinedDate == null && expirationDate == null
    public fun hasPremierNotExpired(): Boolean {
        // A null isExpired counts as not expired.
        return premierType != null && isExpired != true
    }
}
