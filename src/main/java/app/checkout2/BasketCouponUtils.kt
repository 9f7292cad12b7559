/*
 * Turns a checkout Basket into validation errors and coupon summaries. validateBasket maps the
 * first failing check to a string resource id. getCouponTotals and getCouponDiscounts each gather
 * price adjustments from product items, shipping items and the order and sum absolute prices: the
 * first keys them by coupon code plus callout message, the second by callout message alone.
 * getCouponModels merges both into one display list, and getCouponMessage fetches the text for one
 * applied code.
 */
package app.checkout2

import android.content.Context
import com.lanvetro.mobile.service.retro.model.CouponModel
import com.lanvetro.mobile.service.retro.model.PriceAdjustment
import com.lanvetro.mobile.service.retro.model.ShippingMethod
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.poqstudio.app.platform.lanvetro.R
import java.math.BigDecimal

class BasketCouponUtils {
    companion object {
        /**
         * Checks run in order and the first failure wins, so a basket with bad billing and
         * shipping addresses reports only the billing error; null means every check passed.
         */
        fun validateBasket(basket: Basket?): Int? {
            return when {
                basket == null -> R.string.error_general
                !AddressValidator.isValidAddress(
                    basket.billingAddress?.country_code,
                    basket.billingAddress
                ) ->
                    R.string.Delivery_general_errors_no_billing_address
                !AddressValidator.isValidAddress(
                    basket.shippingAddress?.country_code,
                    basket.shippingAddress
                ) ->
                    R.string.Delivery_general_errors_invalid_shipping_address
                basket.shippingMethod?.typeOfDelivery == ShippingMethod.TypeOfDelivery.CLICK_AND_COLLECT &&
                        basket.shippingAddress?.c_pickupLocationId.isNullOrBlank() ->
                    R.string.Delivery_general_errors_m

                else -> null
            }
        }

        /**
         * Builds the list in two halves: coded models from getCouponTotals, one per callout text,
         * and callout-only models with an empty code from getCouponDiscounts. A callout-only model
         * is dropped when a coded model shares its raw callout message, and the callout-only
         * models come first in the result.
         */
        fun getCouponModels(basket: Basket): List<CouponModel> {
            val couponTotals = getCouponTotals(basket)
            val couponCodes = ArrayList<CouponModel>(couponTotals.keys)
            val set = HashSet<String>()
            val couponModelsTotals = ArrayList<CouponModel>()

            couponCodes.forEach { couponModel ->
                if (set.add(couponModel.calloutMessage.toString())) {
                    couponModelsTotals.add(couponModel)
                }
            }

            val couponModels = getCouponDiscounts(basket).entries.run {
                val result = arrayListOf<CouponModel>()
                for (entry in this) {
                    result.add(CouponModel("", entry.key))
                }
                result
            }
            var filteredCouponModels = ArrayList<CouponModel>()
            for (couponModel in couponModels) {
                val sameExists =
                    couponModelsTotals.isNotEmpty() && couponModelsTotals.any { it.rawCalloutMessage == couponModel.rawCalloutMessage }
                if (!sameExists)
                    filteredCouponModels.add(couponModel)
            }
            return listOf(filteredCouponModels, couponModelsTotals).flatten()
        }

        /**
         * Unlike getCouponTotals, adjustments without coupon details also count, under a null key,
         * and a missing price adds zero but still creates its key. Example: -5.0 and -3.0 with
         * callout "X" give X → 8.0. BigDecimal(double) keeps the double's exact binary value.
         */
        fun getCouponDiscounts(basket: Basket): HashMap<String?, BigDecimal> {
            val productPriceAdjustments =
                basket.product_items?.mapNotNull { item -> item.price_adjustments }
                    ?.flatten() ?: listOf()

            val shippingPriceAdjustments =
                basket.shipping_items?.mapNotNull { item -> item.price_adjustments }
                    ?.flatten() ?: listOf()

            val orderAdjustments: List<PriceAdjustment> =
                basket.orderPriceAdjustments?.toList() ?: emptyList()

            val adjustments = listOf(
                productPriceAdjustments,
                shippingPriceAdjustments,
                orderAdjustments
            ).flatten()

            // Sums the absolute prices per callout message
            val map = HashMap<String?, BigDecimal>()
            for (adjustment in adjustments) {
                val calloutMessage = adjustment.couponDetails?.calloutMessage
                map[calloutMessage] = (map[calloutMessage]
                    ?: BigDecimal(0.0)).add(BigDecimal(adjustment.price ?: 0.0).abs())
            }
            return map
        }

        /**
         * Only adjustments with a coupon code are counted, and keys merge by CouponModel equality.
         * All shipping and order adjustments count, but product adjustments count only for
         * products that pass the filter below.
         */
        fun getCouponTotals(basket: Basket): Map<CouponModel, BigDecimal> {
            val mapOfCoupons = HashMap<CouponModel, BigDecimal>()

            // The filter leaves only non-null codes, which the !! relies on; price stays nullable
            // and is handled in addToCouponTotals.
            fun Iterable<PriceAdjustment>.toCouponPairs() = filter { it.couponCode != null }.map {
                CouponModel(
                    it.couponCode!!,
                    it.couponDetails?.calloutMessage
                ) to it.price
            }

            // Adds the absolute price of each pair to its coupon; pairs without a price are skipped
            fun Iterable<Pair<CouponModel, Double?>>.addToCouponTotals() = forEach {
                it.second?.let { second ->
                    mapOfCoupons[it.first] = (mapOfCoupons[it.first]
                        ?: BigDecimal(0.0)).add(BigDecimal(second).abs())
                }
            }

            // Only products carrying one of the basket's coupon codes are counted
            basket.product_items?.let { products ->
                products.filter { product ->
                    val couponItems =
                        basket.coupon_items?.map { item -> item.code }
                    val couponPriceAdjustments =
                        product.price_adjustments
                            ?: listOf()
                    // Matching is exact and case-sensitive, and no product passes when
                    // coupon_items is null; a passing product then contributes all of its coded
                    // adjustments, even for codes not in coupon_items.
                    couponPriceAdjustments.any { item -> couponItems?.contains(item.couponCode) == true }
                }
                    .mapNotNull { couponProduct ->
                        couponProduct.price_adjustments?.toCouponPairs()
                    }
                    .flatten()
                    .addToCouponTotals()
            }

            basket.shipping_items?.let { shippingItems ->
                shippingItems.mapNotNull { shippingItem -> shippingItem.price_adjustments }
                    .flatten().toCouponPairs()
                    .addToCouponTotals()
            }

            basket.orderPriceAdjustments?.let { orderAdjustments ->
                orderAdjustments.toCouponPairs().addToCouponTotals()
            }

            return mapOfCoupons
        }

        /**
         * Matches the code ignoring case and uses the first matching item; the result is the empty
         * string when the basket has no coupon items or none matches.
         */
        fun getCouponMessage(context: Context, basket: Basket, code: String): String {
            return basket.coupon_items
                ?.let { coupons ->
                    coupons.firstOrNull { it.code.equals(code, ignoreCase = true) }?.getMessageForCouponApplied(context)
                } ?: ""
        }
    }
}
