/*
 * Holds a customer id together with the product skus and categories of that customer's
 * back-in-stock subscriptions, each with a getter and setter.
 */
package com.lanvetro.mobile.service.retro.model;

import java.util.List;

/**
 * The customer's back-in-stock subscriptions: the product skus and the categories they follow.
 */
public class ScarcitySubscriptionsResult {
    private String customer_id;
    private List<String> skus;
    private List<String> categories;

    /**
     * Each list is stored as the very object passed in, not a copy, so the caller's later changes
     * show through getSkus and getCategories.
     */
    public ScarcitySubscriptionsResult(String customer_id, List<String> skus, List<String> categories) {
        this.customer_id = customer_id;
        this.skus = skus;
        this.categories = categories;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public List<String> getSkus() {
        return skus;
    }

    public void setSkus(List<String> skus) {
        this.skus = skus;
    }

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }
}
