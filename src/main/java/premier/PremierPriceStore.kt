package premier

import com.lanvetro.app.home.premier.PremierCustomer

/**
 * The customer's premier status with the premier product's prices: regularPrice is its base
 * price, premierPrice its promotional price (null or 0.0 when there is none).
 */
data class PremierPriceStore(
    val customer: PremierCustomer?,
    val regularPrice: Double?,
    val premierPrice: Double?
)
