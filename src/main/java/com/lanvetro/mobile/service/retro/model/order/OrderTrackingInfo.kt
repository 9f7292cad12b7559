/*
 * Gson-mapped, Serializable tracking holder with a nullable parcel list and a check that every
 * parcel has a status.
 */
package com.lanvetro.mobile.service.retro.model.order

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OrderTrackingInfo : Serializable {

    @SerializedName("parcels")
    var parcels: List<OrderTrackingParcel>? = null

    /**
     * A null list gives false and an empty list gives true.
     */
    fun parcelsAreNoCorruptedDueToApiIssue(): Boolean {
        if (this.parcels != null) {
            for (parcel in parcels!!) {
                if (parcel.status == null) {
                    return false
                }
            }
        }

        return this.parcels != null
    }
}
