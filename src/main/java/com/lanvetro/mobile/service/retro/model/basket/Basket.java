package com.lanvetro.mobile.service.retro.model.basket;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.lanvetro.mobile.service.retro.model.CouponItem;
import com.lanvetro.mobile.service.retro.model.OrderAddress;
import com.lanvetro.mobile.service.retro.model.PriceAdjustment;
import com.lanvetro.mobile.service.retro.model.Shipment;
import com.lanvetro.mobile.service.retro.model.ShippingMethod;
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument;
import com.lanvetro.mobile.service.retro.model.product.ProductItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The shopping bag (baskets/{id}): its lines, totals, shipment, billing address, coupons and
 * payment instruments. Gift cards (gift certificates and Jigsaw cards) and store credit are paid
 * first; the rest of the total is paid with one other instrument.
 */
public class Basket implements Serializable {
    public String basket_id;
    public String currency;
    public String creation_date;
    public String last_modified;
    public String taxation;
    public double order_total;
    public Double product_total;
    public Double product_sub_total;
    public Double shipping_total;
    public Double tax_total;
    public ArrayList<ProductItem> product_items;
    public List<ShippingItem> shipping_items;
    public List<Shipment> shipments;
    public OrderAddress billing_address;
    public List<PaymentInstrument> payment_instruments;
    public List<CouponItem> coupon_items;
    public CustomerInfo customer_info;

    @SerializedName("order_price_adjustments")
    public List<PriceAdjustment> orderPriceAdjustments;

    @SerializedName("c_hazmatItems")
    private List<HazmatCategory> hazmatItems;

    public static class ShippingItem implements Serializable {
        public String item_id;
        public String shipment_id;
        public Double price;
        public List<PriceAdjustment> price_adjustments;
    }

    public static class CustomerInfo implements Serializable {
        public String customer_id;
        public String email;
    }

    public List<PriceAdjustment> getOrderPriceAdjustments() {
        return orderPriceAdjustments;
    }

    public List<HazmatCategory> getHazmatItems() {
        return hazmatItems == null ? Collections.<HazmatCategory>emptyList() : hazmatItems;
    }

    public OrderAddress getBillingAddress() {
        return billing_address;
    }

    /**
     * The basket's (first and only) shipment; null before one exists.
     */
    public Shipment getShipment() {
        return shipments == null || shipments.isEmpty() ? null : shipments.get(0);
    }

    public OrderAddress getShippingAddress() {
        Shipment shipment = getShipment();
        return shipment == null ? null : shipment.shipping_address;
    }

    public ShippingMethod getShippingMethod() {
        Shipment shipment = getShipment();
        return shipment == null ? null : shipment.shipping_method;
    }

    public String getPhoneFromShippingAddress() {
        OrderAddress address = getShippingAddress();
        return address == null ? null : address.phone;
    }

    private List<PaymentInstrument> instruments() {
        return payment_instruments == null ? Collections.<PaymentInstrument>emptyList() : payment_instruments;
    }

    public List<PaymentInstrument> getJigsawCards() {
        List<PaymentInstrument> list = new ArrayList<>();
        for (PaymentInstrument instrument : instruments()) {
            if (instrument.isJigsaw()) {
                list.add(instrument);
            }
        }
        return list;
    }

    public List<PaymentInstrument> getGiftCards() {
        List<PaymentInstrument> list = new ArrayList<>();
        for (PaymentInstrument instrument : instruments()) {
            if (instrument.isGiftCertificate()) {
                list.add(instrument);
            }
        }
        return list;
    }

    /**
     * Gift certificates and Jigsaw cards, in the order they were added.
     */
    public List<PaymentInstrument> getAllGiftCards() {
        List<PaymentInstrument> list = new ArrayList<>();
        for (PaymentInstrument instrument : instruments()) {
            if (instrument.isGiftCertificate() || instrument.isJigsaw()) {
                list.add(instrument);
            }
        }
        return list;
    }

    /**
     * The instruments that are neither a gift card nor store credit, e.g. a card or PayPal.
     */
    public List<PaymentInstrument> getNonGiftCardOrStoreCreditPaymentInstruments() {
        List<PaymentInstrument> list = new ArrayList<>();
        for (PaymentInstrument instrument : instruments()) {
            if (!instrument.isGiftCertificate() && !instrument.isJigsaw() && !instrument.isStoreCredit()) {
                list.add(instrument);
            }
        }
        return list;
    }

    public boolean containsGiftCertificates() {
        return !getAllGiftCards().isEmpty();
    }

    public boolean containsStoreCredit() {
        for (PaymentInstrument instrument : instruments()) {
            if (instrument.isStoreCredit()) {
                return true;
            }
        }
        return false;
    }

    /**
     * What is left to pay after gift cards and store credit, rounded to cents and never below
     * zero.
     */
    public double getOrderTotalMinusGiftCertificates() {
        BigDecimal rest = BigDecimal.valueOf(order_total);
        for (PaymentInstrument instrument : instruments()) {
            if ((instrument.isGiftCertificate() || instrument.isJigsaw() || instrument.isStoreCredit())
                    && instrument.amount != null) {
                rest = rest.subtract(BigDecimal.valueOf(instrument.amount));
            }
        }
        if (rest.signum() < 0) {
            rest = BigDecimal.ZERO;
        }
        return rest.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public boolean hasPremierInBasket() {
        if (product_items == null) {
            return false;
        }
        for (ProductItem item : product_items) {
            if (item.isPremier()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Units in the bag: lines of 2 and 3 give 5.
     */
    public int getQuantityOfItems() {
        int quantity = 0;
        if (product_items != null) {
            for (ProductItem item : product_items) {
                quantity += item.quantity;
            }
        }
        return quantity;
    }

    /**
     * The coupons the basket still applies.
     */
    /** Whether a coupon with this code (case ignored) is already on the basket. */
    public boolean hasCoupon(String code) {
        if (coupon_items != null) {
            for (CouponItem coupon : coupon_items) {
                if (coupon.getCode().equalsIgnoreCase(code)) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<CouponItem> getValidCoupons() {
        List<CouponItem> list = new ArrayList<>();
        if (coupon_items != null) {
            for (CouponItem coupon : coupon_items) {
                if (!coupon.isDisabled()) {
                    list.add(coupon);
                }
            }
        }
        return list;
    }

    /**
     * Sets the precise delivery date (yyyy-MM-dd) on the shipment; nothing without a shipment.
     */
    public void addDPDDeliveryDate(String date) {
        Shipment shipment = getShipment();
        if (shipment != null) {
            shipment.c_deliveryDate = date;
        }
    }

    public String getDPDDeliveryDate() {
        Shipment shipment = getShipment();
        return shipment == null ? null : shipment.c_deliveryDate;
    }

    public String getDescriptionWithDPDDeliveryDate(Context context) {
        ShippingMethod method = getShippingMethod();
        return withDPDDeliveryDate(context, method == null ? null : method.description);
    }

    public String getNameWithDPDDeliveryDate(Context context) {
        ShippingMethod method = getShippingMethod();
        return withDPDDeliveryDate(context, method == null ? null : method.name);
    }

    /**
     * The text, followed on a new line by the chosen delivery date in the device's long date
     * format when the method is precise and a date is set.
     */
    private String withDPDDeliveryDate(Context context, String text) {
        String result = text == null ? "" : text;
        ShippingMethod method = getShippingMethod();
        Date date = BasketPreciseDeliveryHelper.getDPDDeliveryDate(this);
        if (method != null && method.isPrecise() && date != null) {
            String formatted = android.text.format.DateFormat.getLongDateFormat(context).format(date);
            result = result.isEmpty() ? formatted : result + "\n" + formatted;
        }
        return result;
    }

    /**
     * Prices are shown without tax when the basket is taxed net (tax added at checkout).
     */
    public boolean shouldShowTax(Context context) {
        return "net".equalsIgnoreCase(taxation);
    }
}
