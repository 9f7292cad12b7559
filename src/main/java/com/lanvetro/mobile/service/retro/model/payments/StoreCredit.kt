/*
 * Keeps the balance as text and parses it to BigDecimal after removing commas, so "1,250.00"
 * becomes 1250.00.
 */
package com.lanvetro.mobile.service.retro.model.payments

import java.math.BigDecimal

data class StoreCredit (
    val email: String,
    val currency: String,
    val brand: String,
    val balance: String) {

    val formattedBalance: BigDecimal get() = BigDecimal(balance.replace(",", ""))
}
