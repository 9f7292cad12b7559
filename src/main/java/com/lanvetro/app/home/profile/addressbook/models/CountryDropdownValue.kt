/*
 * A serializable code and name pair, read by Gson, for one option of a country dropdown.
 */
package com.lanvetro.app.home.profile.addressbook.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CountryDropdownValue : Serializable {

    @SerializedName("code")
    lateinit var code: String

    @SerializedName("name")
    lateinit var name: String
}
