package com.lanvetro.mobile.service.retro.model

/**
 * Mobile number rules of one country from the app_mobile_codes asset: the carrier codes offered
 * in front of the number and the length of the national number (nnSize, set per store), with the
 * country's dialling code ("+971").
 */
class PhoneNumberInfo {
    var countryLocaleCode: String? = null
    var countryCode: String = ""
    var carrierCodesList: List<String> = emptyList()
    var nnSize: Int = 0
}
