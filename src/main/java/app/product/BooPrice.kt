/*
 * Holds a product price pair, its currency and an optional discount percentage.
 */
package app.product

data class BooPrice(val base: Double?,
                    val promo: Double?,
                    val currency: String,
                    val discountPercentage: Int? = null)
