/*
 * Gson-parsed description of one country address field: its title, property key and required flag
 * (false unless set), plus an optional validation regex, icon type and dropdown options.
 */
package com.lanvetro.app.home.profile.addressbook.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CountryField : Serializable {

    @SerializedName("required")
    var required: Boolean = false

    @SerializedName("title")
    lateinit var title: String

    @SerializedName("property_key")
    lateinit var propertyKey: String

    @SerializedName("regex_validation")
    var regexValidation: String? = null

    @SerializedName("icon_type")
    var iconType: String? = null

    @SerializedName("values")
    var dropDownValues: List<CountryDropdownValue>? = null
}
