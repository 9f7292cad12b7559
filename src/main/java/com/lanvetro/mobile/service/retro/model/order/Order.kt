/*
 * Gson-mapped order holding totals, status, dates, product lines, delivery, payment and parcel
 * tracking, plus helpers that derive display values from them. The parcel helpers join tracking
 * parcels to productItems by matching each product's sku to a parcel item's code.
 * getTextForOrderDetails maps the payment method to a localised label and builds one HTML-styled
 * line. Every field is nullable and stays at its null or empty default until deserialisation fills
 * it.
 */
package com.lanvetro.mobile.service.retro.model.order

import android.content.Context
import android.text.Spanned
import com.lanvetro.mobile.service.retro.model.BasicDelivery
import com.lanvetro.mobile.service.retro.model.BasicPayment
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.lanvetro.mobile.service.retro.model.results.ApiResult
import com.google.gson.annotations.SerializedName
import com.poqstudio.app.platform.lanvetro.R
import java.util.Locale
import app.checkout2.ViewUtils
import app.checkout2.NumberFormatter
import app.checkout2.BrandUtils.toUpperCaseForBrand

class Order : ApiResult() {

    @SerializedName("order_number")
    var orderNumber: String? = null

    @SerializedName("currency")
    var currency: String? = null

    @SerializedName("order_status")
    var status: String? = null

    @SerializedName("created_date")
    var createdDate: String? = null

    @SerializedName("created_iso_date")
    var createdIsoDate: String? = null

    @SerializedName("order_total_formatted")
    var orderTotalFormatted: String? = ""

    @SerializedName("order_total")
    var orderTotal: Double? = null

    @SerializedName("delivery_total_formatted")
    var deliveryTotalFormatted: String? = ""

    @SerializedName("delivery_total")
    var deliveryTotal: Double? = null

    var tracking: OrderTrackingInfo? = null

    @SerializedName("product_items")
    var productItems: ArrayList<ProductItem>? = null

    @SerializedName("delivery")
    var delivery: BasicDelivery? = null

    @SerializedName("payment")
    var payment: BasicPayment? = null

    /**
     * Requires non-null tracking and parcels and a valid zero-based parcelIndex. An empty list
     * comes back only when productItems is null. Parcel items with no sku match are skipped.
     */
    fun getItemsFromParcel(parcelIndex: Int): ArrayList<ProductItem> {
        val listToReturn = ArrayList<ProductItem>()

        if (this.productItems == null) return listToReturn

        tracking!!.parcels!![parcelIndex].items.forEach { parcelItem ->
            productItems!!.find {
                it.sku == parcelItem.code
            }?.let { item ->
                val clone = item.clone()
                // Gives the returned item the parcel's quantity, e.g. a product ordered 3 times
                // with 2 in this parcel comes back with quantity 2; parcelItem.quantity must be
                // non-null.
                clone.quantity = parcelItem.quantity!!
                listToReturn.add(clone)
            }
        }

        return listToReturn
    }

    fun getLocalisedDate(context: Context?): String {
        return NumberFormatter.localizeDate(context, createdIsoDate)
    }

    /**
     * Sums quantity over all product lines, not the line count, e.g. lines of 2 and 3 give 5; a
     * null list gives 0.
     */
    val quantityOfItems: Int
        get() {
            var qtyOfItems = 0
            if (productItems == null) return qtyOfItems
            for (item in productItems!!) {
                qtyOfItems += item.quantity
            }
            return qtyOfItems
        }

    /**
     * True only with more than one parcel and every parcel having a status; one parcel, or any
     * parcel without a status, gives false.
     */
    fun hasMultipleParcels(): Boolean {
        return this.tracking?.parcels != null && tracking!!.parcels!!.size > 1 &&
            tracking!!.parcelsAreNoCorruptedDueToApiIssue()
    }

    /**
     * Returns null when tracking or parcels is missing or the index is at or past the end, e.g.
     * index 2 with 2 parcels.
     */
    fun getTrackingLink(parcelNumber: Int): String? {
        if (this.tracking == null ||
            this.tracking?.parcels == null ||
            (this.tracking!!.parcels!!.isEmpty() || parcelNumber >= this.tracking?.parcels!!.size)
        ) return null
        return this.tracking?.parcels?.get(parcelNumber)?.trackingUrl
    }

    fun getTextForOrderDetails(context: Context): Spanned {
        // Matching runs on the method lowercased with Locale.ROOT, and several codes share one
        // label.
        val paymentMethodLabel = when (payment?.payment_method?.lowercase(Locale.ROOT)) {
                "adyencc" -> context.getString(R.string.card)
                "naqel" -> context.getString(R.string.Cash_on_delivery)
                "worldpay_cc" -> context.getString(R.string.card)
                "apg" -> context.getString(R.string.Cash_on_delivery)
                "paypal" -> context.getString(R.string.paypal)
                "nopaymentneeded" -> context.getString(R.string.nopaymentneeded_notapplicable)
                "klarna", "klarnauk", "klarnaus", "klarnaau", "klarnaie" -> context.getString(R.string.klarna)
                "codstorecredit" -> context.getString(R.string.store_credit)
                "onlinestorecredit" -> context.getString(R.string.gift_voucher)
                else -> payment?.payment_method?.lowercase(Locale.getDefault())
            }
        // The bold prefix is uppercased by toUpperCaseForBrand; the result is later parsed as
        // HTML, so labels are read as markup.
        val paymentTypeTitle = String.format(
            "<b>%s</b> %s", toUpperCaseForBrand(context.getString(R.string.payment_method_colon)), paymentMethodLabel
        )
        val builder = StringBuilder()
        builder.append(paymentTypeTitle)
        // Compares label text, so both card codes qualify; appends the card type if it is not
        // blank, then the last four digits in parentheses, e.g. " type (1234)".
        if (paymentMethodLabel == context.getString(R.string.card)) {
            payment?.card_type?.takeIf { it.isNotBlank() }?.let { builder.append(" ").append(it) }
            val cardDigits = if (payment?.last4_card_digits.isNullOrBlank()) "" else " (" + payment?.last4_card_digits + ")"
            builder.append(cardDigits)
        }
        val messageHTML = builder.toString()
        return ViewUtils.fromHtml(messageHTML)
    }
}
