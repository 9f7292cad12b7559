package com.lanvetro.mobile.service.retro.model;

import android.content.Context;
import android.text.TextUtils;

import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectAddress;
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A basket's or order's shipping or billing address. For click & collect, c_pickupLocationId
 * names the collection point and the address lines are the point's.
 */
public class OrderAddress implements Serializable {
    public String id;
    public String first_name;
    public String last_name;
    public String full_name;
    public String company_name;
    public String address1;
    public String address2;
    public String city;
    public String postal_code;
    public String state_code;
    public String country_code;
    public String phone;
    public String c_county;
    public String c_region;
    public String c_what3words;
    public String c_lat;
    public String c_lng;
    public String c_pickupLocationId;

    public String getC_lat() {
        return c_lat;
    }

    public void setC_lat(String c_lat) {
        this.c_lat = c_lat;
    }

    public String getC_lng() {
        return c_lng;
    }

    public void setC_lng(String c_lng) {
        this.c_lng = c_lng;
    }

    /**
     * Copies a customer address into this one and returns it; the address id becomes the id.
     */
    public OrderAddress fromCustomerAddress(CustomerAddress address) {
        id = address.address_id;
        first_name = address.first_name;
        last_name = address.last_name;
        full_name = address.full_name;
        company_name = address.company_name;
        address1 = address.address1;
        address2 = address.address2;
        city = address.city;
        postal_code = address.postal_code;
        state_code = address.state_code;
        country_code = address.country_code;
        phone = address.phone;
        c_county = address.c_county;
        c_region = address.c_region;
        c_what3words = address.c_what3words;
        c_lat = address.c_lat;
        c_lng = address.c_lng;
        return this;
    }

    /**
     * Builds the shipping address for a collection point: the customer's name and the given
     * phone, the point's description as first line and its street address after it.
     */
    public OrderAddress fromClickAndCollectLocation(Customer customer, ClickCollectLocation location, String phone) {
        if (customer != null) {
            first_name = customer.first_name;
            last_name = customer.last_name;
        }
        this.phone = phone;
        c_pickupLocationId = location.pudoLocationId;
        address1 = location.description;
        ClickCollectAddress pointAddress = location.address;
        if (pointAddress != null) {
            address2 = pointAddress.street;
            city = pointAddress.city;
            postal_code = pointAddress.postCode;
            country_code = pointAddress.countryCode;
            state_code = pointAddress.stateCode;
        }
        return this;
    }

    public String getPreviewParsed(Context context) {
        return getPreviewParsed(context, true, false);
    }

    public String getPreviewParsed(Context context, boolean withName) {
        return getPreviewParsed(context, withName, false);
    }

    /**
     * The address as HTML lines for display: the name in bold when withName, then company,
     * address lines, city, county or region, postal code, and the country's display name when
     * withCountry. Empty parts are left out; the phone is shown elsewhere.
     */
    public String getPreviewParsed(Context context, boolean withName, boolean withCountry) {
        List<String> lines = new ArrayList<>();
        if (withName) {
            String name = !TextUtils.isEmpty(full_name) ? full_name
                    : join(" ", first_name, last_name);
            if (!TextUtils.isEmpty(name)) {
                lines.add("<b>" + TextUtils.htmlEncode(name) + "</b>");
            }
        }
        addLine(lines, company_name);
        addLine(lines, address1);
        addLine(lines, address2);
        addLine(lines, city);
        addLine(lines, !TextUtils.isEmpty(c_county) ? c_county : c_region);
        addLine(lines, postal_code);
        if (withCountry && !TextUtils.isEmpty(country_code)) {
            addLine(lines, new Locale("", country_code).getDisplayCountry());
        }
        return TextUtils.join("<br>", lines);
    }

    private static void addLine(List<String> lines, String value) {
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(value.trim())) {
            lines.add(TextUtils.htmlEncode(value.trim()));
        }
    }

    private static String join(String separator, String... parts) {
        List<String> present = new ArrayList<>();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                present.add(part);
            }
        }
        return TextUtils.join(separator, present);
    }
}
