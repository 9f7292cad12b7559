package com.lanvetro.mobile.service.retro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A delivery option of a basket's shipment. A method with a supplier (the collection network,
 * e.g. "Inpost") delivers to a collection point; a precise method lets the customer pick a date
 * from datesForPreciseDelivery, which the app fills in from dpd_dates.
 */
public class ShippingMethod implements Serializable {

    public enum TypeOfDelivery {
        HOME_DELIVERY,
        CLICK_AND_COLLECT
    }

    public String id;
    public String name;
    public String description;
    public Double price;

    @SerializedName("c_supplier")
    public String supplier;

    @SerializedName("c_isPremier")
    public boolean premier;

    @SerializedName("c_isPrecise")
    public boolean precise;

    @SerializedName("c_estimatedArrivalTime")
    public String estimatedArrivalTime;

    public List<java.util.Date> datesForPreciseDelivery;

    public boolean isPremier() {
        return premier;
    }

    public boolean isPrecise() {
        return precise;
    }

    public String getSupplier() {
        return supplier;
    }

    public TypeOfDelivery getTypeOfDelivery() {
        return supplier != null && !supplier.trim().isEmpty()
                ? TypeOfDelivery.CLICK_AND_COLLECT : TypeOfDelivery.HOME_DELIVERY;
    }

    /** A method is the same method when its id is (the methods are loaded again after an address is saved). */
    @Override
    public boolean equals(Object o) {
        return o instanceof ShippingMethod && java.util.Objects.equals(id, ((ShippingMethod) o).id);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(id);
    }
}
