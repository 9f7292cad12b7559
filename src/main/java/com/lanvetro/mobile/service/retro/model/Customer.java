package com.lanvetro.mobile.service.retro.model;

import com.google.gson.annotations.SerializedName;
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The signed-in (or guest) customer from customers/{id}, with the address book and saved cards
 * when they were expanded. Premier membership comes from c_premierExpiryDate (yyyy-MM-dd...).
 */
public class Customer implements Serializable {
    public String customer_id;
    public String customer_no;
    public String email;
    public String login;
    public String first_name;
    public String last_name;
    public String phone_mobile;
    public String birthday;
    public int gender;
    public String auth_type;
    public boolean c_isEmailSubscribed;
    public boolean c_isSMSSubscribed;
    public boolean c_isPostalSubscribed;
    public boolean c_is3rdPartySubscribed;
    public String c_premierExpiryDate;
    public String c_premierType;
    public ArrayList<CustomerAddress> addresses;

    @SerializedName("payment_instruments")
    public List<PaymentInstrument> paymentInstruments;

    /**
     * The usable addresses: entries that are present and have a first line. The raw list is
     * getUnfilteredAddresses.
     */
    public ArrayList<CustomerAddress> getAddresses() {
        if (addresses == null) {
            return null;
        }
        ArrayList<CustomerAddress> list = new ArrayList<>();
        for (CustomerAddress address : addresses) {
            if (address != null && address.address1 != null && !address.address1.trim().isEmpty()) {
                list.add(address);
            }
        }
        return list;
    }

    public ArrayList<CustomerAddress> getUnfilteredAddresses() {
        return addresses;
    }

    /**
     * The preferred address, else the first one; null without addresses.
     */
    public CustomerAddress getDefaultAddress() {
        List<CustomerAddress> list = getAddresses();
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (CustomerAddress address : list) {
            if (address.preferred) {
                return address;
            }
        }
        return list.get(0);
    }

    /**
     * The preferred address first, the others in their order.
     */
    public ArrayList<CustomerAddress> getAddressesOrdered() {
        ArrayList<CustomerAddress> list = getAddresses();
        if (list == null) {
            return new ArrayList<>();
        }
        ArrayList<CustomerAddress> ordered = new ArrayList<>();
        for (CustomerAddress address : list) {
            if (address.preferred) {
                ordered.add(address);
            }
        }
        for (CustomerAddress address : list) {
            if (!address.preferred) {
                ordered.add(address);
            }
        }
        return ordered;
    }

    /**
     * The address with this id, else the first one; null without addresses.
     */
    public CustomerAddress getAddressByIdOrFirst(String addressId) {
        List<CustomerAddress> list = getAddresses();
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (CustomerAddress address : list) {
            if (Objects.equals(address.address_id, addressId)) {
                return address;
            }
        }
        return list.get(0);
    }

    /**
     * Whether the book already holds an address with the same lines, city, postal code and
     * country (compared without regard to case), so it need not be saved again.
     */
    public boolean doesReallyHaveAddress(CustomerAddress candidate) {
        if (candidate == null || addresses == null) {
            return false;
        }
        for (CustomerAddress address : addresses) {
            if (address != null
                    && same(address.address1, candidate.address1)
                    && same(address.address2, candidate.address2)
                    && same(address.city, candidate.city)
                    && same(address.postal_code, candidate.postal_code)
                    && same(address.country_code, candidate.country_code)) {
                return true;
            }
        }
        return false;
    }

    private static boolean same(String a, String b) {
        String left = a == null ? "" : a.trim();
        String right = b == null ? "" : b.trim();
        return left.equalsIgnoreCase(right);
    }

    public List<PaymentInstrument> getPaymentInstruments() {
        return paymentInstruments == null ? Collections.<PaymentInstrument>emptyList() : paymentInstruments;
    }

    /**
     * End of the premier membership; null when the customer never had one or the date is not
     * readable.
     */
    public LocalDate getExpiryDate() {
        if (c_premierExpiryDate == null || c_premierExpiryDate.length() < 10) {
            return null;
        }
        try {
            return LocalDate.parse(c_premierExpiryDate.substring(0, 10));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    public String getPremierTypeApplied() {
        return c_premierType;
    }

    /**
     * A premier member is one whose membership ends today or later.
     */
    public boolean isCustomerPremier() {
        LocalDate expiry = getExpiryDate();
        return expiry != null && !expiry.isBefore(LocalDate.now());
    }
}
