/*
 * Pairs a product id with its quantity as a data class.
 */
package app.core

data class ProductsList(
    val product_id: String,
    val quantity: Int,
)
