/*
 * Lists the country codes that share one set of address form fields, as read by Gson.
 */
package com.lanvetro.app.home.profile.addressbook.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CountryFieldInfo : Serializable {

    @SerializedName("country_code")
    lateinit var countryCodes: List<String>

    @SerializedName("fields")
    lateinit var fields: List<CountryField>
}
