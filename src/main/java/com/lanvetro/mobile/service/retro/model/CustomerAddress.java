package com.lanvetro.mobile.service.retro.model;

import java.io.Serializable;
import java.util.List;

/**
 * An address in the customer's address book (customers/{id}/addresses). address_id is the name
 * the customer knows it by and must be unique within the book.
 */
public class CustomerAddress implements Serializable {
    public String address_id;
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
    public boolean preferred;
    public String c_county;
    public String c_region;
    public String c_what3words;
    public String c_lat;
    public String c_lng;

    public boolean isPreferred() {
        return preferred;
    }

    public void setPreferred(boolean preferred) {
        this.preferred = preferred;
    }

    /**
     * Copies the address fields of an order address into this one and returns it; null when
     * there is no order address. The address id and the preferred flag stay as they were.
     */
    public CustomerAddress fromOrderAddress(OrderAddress orderAddress) {
        if (orderAddress == null) {
            return null;
        }
        first_name = orderAddress.first_name;
        last_name = orderAddress.last_name;
        full_name = orderAddress.full_name;
        company_name = orderAddress.company_name;
        address1 = orderAddress.address1;
        address2 = orderAddress.address2;
        city = orderAddress.city;
        postal_code = orderAddress.postal_code;
        state_code = orderAddress.state_code;
        country_code = orderAddress.country_code;
        phone = orderAddress.phone;
        c_county = orderAddress.c_county;
        c_region = orderAddress.c_region;
        c_what3words = orderAddress.c_what3words;
        c_lat = orderAddress.c_lat;
        c_lng = orderAddress.c_lng;
        return this;
    }

    /**
     * Gives address an id not yet used in addresses: its first address line, followed by " 2",
     * " 3", ... when that is taken (ids compare without regard to case).
     */
    public void generateAddressId(CustomerAddress address, List<CustomerAddress> addresses) {
        String base = address.address1 == null || address.address1.trim().isEmpty()
                ? "Address" : address.address1.trim();
        String candidate = base;
        int n = 1;
        while (isTaken(candidate, addresses)) {
            n++;
            candidate = base + " " + n;
        }
        address.address_id = candidate;
    }

    private static boolean isTaken(String id, List<CustomerAddress> addresses) {
        if (addresses == null) {
            return false;
        }
        for (CustomerAddress other : addresses) {
            if (other != null && id.equalsIgnoreCase(other.address_id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * MENA countries have no postal codes, but the API needs one: an empty code gets the
     * country's placeholder of zeros (the same values as SettingsRepo.getZeroPadding).
     */
    public void addPostcodeForMena(boolean isMena) {
        if (!isMena || (postal_code != null && !postal_code.trim().isEmpty()) || country_code == null) {
            return;
        }
        switch (country_code.toUpperCase(java.util.Locale.ROOT)) {
            case "JO":
            case "SA":
                postal_code = "00000";
                break;
            case "OM":
                postal_code = "000";
                break;
            case "AE":
            case "BH":
            case "KW":
            case "QA":
                postal_code = "0000";
                break;
            default:
                break;
        }
    }
}
