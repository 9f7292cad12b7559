package app.checkout2

import com.lanvetro.mobile.service.retro.model.OrderAddress

/**
 * Checks that a basket address holds what an order needs: a country, the name, the first address
 * line, the city, and a postal code where the country uses them.
 */
object AddressValidator {
    // The stores' countries that have no postal codes.
    private val countriesWithoutPostalCode = setOf("AE", "QA", "BH")

    fun isValidAddress(countryCode: String?, address: OrderAddress?): Boolean {
        if (address == null || countryCode.isNullOrBlank()) return false
        val required = listOf(address.first_name, address.last_name, address.address1, address.city)
        if (required.any { it.isNullOrBlank() }) return false
        return countryCode.uppercase() in countriesWithoutPostalCode || !address.postal_code.isNullOrBlank()
    }
}
