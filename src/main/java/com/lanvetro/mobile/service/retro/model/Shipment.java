package com.lanvetro.mobile.service.retro.model;

import java.io.Serializable;

/**
 * A basket's shipment ("me" is the default one): where it goes and how.
 */
public class Shipment implements Serializable {
    public String shipment_id;
    public String shipment_no;
    public ShippingMethod shipping_method;
    public OrderAddress shipping_address;
    public Double shipping_total;
    public String c_deliveryDate;
    public Boolean c_deliveryDateSelected;

    public ShippingMethod getShipping_method() {
        return shipping_method;
    }

    public OrderAddress getShipping_address() {
        return shipping_address;
    }
}
