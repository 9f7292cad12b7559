/*
 * Contract for converting store-currency BigDecimal amounts with a Context, plus title, total and
 * reset operations.
 */
package app.payment

import android.content.Context

import java.math.BigDecimal

interface PriceConverter {
    fun getTitle(): String

    fun convertAmount(
        priceInStoreCurrency: BigDecimal,
        context: Context
    ): BigDecimal

    fun reset()

    fun getTotal(): BigDecimal
}
