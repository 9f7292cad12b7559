/*
 * Builds a customer's premier membership view from a Customer through of(), which takes the year
 * ending at the expiry date as the current cycle. It stores the expiry date, and the date one year
 * before it as joinedDate, both as "dd/MM/yy" text, along with day counts for the cycle.
 * canShowExpired parses that text back with the same pattern, so the two formats must stay in
 * step.
 */
package com.lanvetro.app.home.premier

import app.checkout2.BrandUtils
import com.lanvetro.mobile.service.retro.model.Customer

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

    /**
     * Rounds up, so 100 of 365 days gives ceil(27.39) = 28. A zero total gives 0 instead of
     * dividing by zero.
     */
    public val passedPercent: Int
        get() {
            val totalPremierDays = totalPremierDays
            return if (totalPremierDays == 0) 0 else ceil(passedPremierDays * 100.0 / totalPremierDays).toInt()
        }

    public val isEmpty: Boolean
        get() = premierType == null && joinedDate == null && expirationDate == null
    /**
     * A null isExpired counts as not expired, so only a premier type is required.
     */
    public fun hasPremierNotExpired(): Boolean {
        return premierType != null && isExpired != true
    }

    public companion object {
        /**
         * The customer's premier membership: its type, whether it has expired, its expiry and
         * join dates as "dd/MM/yy", and its day counts.
         */
        public fun of(customer: Customer): PremierCustomer {
            // Without an expiry date, both dates stay null and every day count falls back to 0.
            val pointsCycleStart = customer.expiryDate?.minusYears(1)
            val today = LocalDate.now()
            val premierTypeApplied = customer.premierTypeApplied
            val expiryDate = customer.expiryDate?.
            format(DateTimeFormatter.ofPattern("dd/MM/yy", Locale.ROOT))
            val expiryMinusYear = pointsCycleStart?.
            format(DateTimeFormatter.ofPattern("dd/MM/yy", Locale.ROOT))
            // Expiry today or earlier counts as expired. With no expiry date, the comparison is
            // null, so this is false.
            val isExpired = customer.expiryDate?.
                isAfter(today) == false
            val daysCycle = pointsCycleStart?.
                let {
                    ChronoUnit.DAYS.
                        between(pointsCycleStart, customer.expiryDate).
                        toInt()
                } ?: 0
            val daysCycleNow = pointsCycleStart?.
                let {
                    ChronoUnit.DAYS.
                        between(pointsCycleStart, today).toInt()
                } ?: 0
            // Negative once the expiry date has passed, for example -5 five days after expiry.
            val daysLeft = customer.expiryDate?.
                let {
                    ChronoUnit.DAYS.
                        between(today, customer.expiryDate).toInt()
                } ?: 0
            return PremierCustomer(
                premierTypeApplied,
                isExpired,
                expiryDate,
                expiryMinusYear,
                daysCycle,
                daysCycleNow,
                daysLeft
            )
        }
    }
}
