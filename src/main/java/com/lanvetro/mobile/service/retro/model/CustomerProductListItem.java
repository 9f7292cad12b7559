package com.lanvetro.mobile.service.retro.model;

import com.google.gson.annotations.SerializedName;
import com.lanvetro.mobile.service.retro.model.product.PDPProduct;

import java.io.Serializable;
import java.util.Date;

/**
 * An item of a wishlist: the product or variant saved (product_id, "<master>-<colour>-<size>" for
 * a variant) and how many. product (the master's product document) and stock are filled in by
 * the app.
 */
public class CustomerProductListItem implements Serializable {
    public String id;
    public String product_id;
    public int quantity = 1;
    public int priority;

    @SerializedName("public")
    public boolean _public = true;

    @SerializedName("creation_date")
    public Date addedAt;

    public transient PDPProduct product;
    public transient Integer stock;

    /**
     * An item to add to a list: the product or variant id and how many.
     */
    public static CustomerProductListItem create(String productId, int quantity) {
        CustomerProductListItem item = new CustomerProductListItem();
        item.product_id = productId;
        item.quantity = quantity;
        return item;
    }

    /**
     * The master product id: the product's when it is loaded, else the part of product_id before
     * the first "-".
     */
    public String getMasterId() {
        if (product != null) {
            return product.getMasterId();
        }
        if (product_id == null) {
            return null;
        }
        int dash = product_id.indexOf('-');
        return dash < 0 ? product_id : product_id.substring(0, dash);
    }

    /**
     * Whether a size was chosen, i.e. product_id names a variant with a size.
     */
    public boolean isSizeSelected() {
        return product != null && product_id != null && !product_id.equals(product.getMasterId())
                && product.getSizeFromProductId(product_id) != null;
    }

    /**
     * Whether the saved variant (or, without a size, the product) can be bought now.
     */
    public boolean isOrderable() {
        if (product == null) {
            return false;
        }
        if (isSizeSelected()) {
            return product.isVariantInStock(product_id);
        }
        return product.inventory != null && product.inventory.orderable;
    }

    public boolean isPremier() {
        return product != null && product.isPremier();
    }

    public String getColorNameForProduct() {
        return product == null ? null : product.getColorNameFromProductId(product.id, product_id);
    }
}
