/*
 * Serializable Gson model of two nullable endpoint flags, where the null default stays distinct
 * from false; @Keep stops shrinking from removing the class.
 */
package com.lanvetro.app.zalmelin.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class SyteConfig(

    @SerializedName("imageEndpointEnabled")
    var imageEndpointEnabled: Boolean? = null,

    @SerializedName("skuEndpointEnabled")
    var skuEndpointEnabled: Boolean? = null


) : Serializable
