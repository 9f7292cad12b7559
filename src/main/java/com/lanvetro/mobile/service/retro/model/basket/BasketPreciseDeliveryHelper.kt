package com.lanvetro.mobile.service.retro.model.basket

import android.content.Context
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The delivery date the customer picked for a precise (DPD) delivery, kept on the basket's
 * shipment as yyyy-MM-dd.
 */
object BasketPreciseDeliveryHelper {
    private const val DATE_PATTERN = "yyyy-MM-dd"

    /**
     * The chosen date; null when none is set or it cannot be read.
     */
    @JvmStatic
    fun getDPDDeliveryDate(basket: Basket?): Date? {
        val text = basket?.getDPDDeliveryDate() ?: return null
        return try {
            SimpleDateFormat(DATE_PATTERN, Locale.ROOT).parse(text)
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * Sets the date (one of the dates dpd_dates offered) on the basket's shipment, as yyyy-MM-dd;
     * userSelected tells whether the customer picked it or it is the first date offered.
     */
    @JvmStatic
    fun setDPDDeliveryDate(context: Context, basket: Basket?, date: Date, userSelected: Boolean) {
        basket ?: return
        basket.addDPDDeliveryDate(SimpleDateFormat(DATE_PATTERN, Locale.ROOT).format(date))
        basket.getShipment()?.c_deliveryDateSelected = userSelected
    }
}
