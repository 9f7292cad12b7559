package com.lanvetro.mobile.service.retro.model.product;

import com.lanvetro.mobile.service.retro.model.PriceAdjustment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.core.BrandConfig;

/**
 * A line of a basket or order: the variant (product_id), how many, its prices and discounts.
 * relatedProduct (the product document) and stock are filled in by the app; name, sku, color and
 * size are what analytics reports for the line.
 */
public class ProductItem implements Serializable, Cloneable {
    public String item_id;
    public String product_id;
    public String product_name;
    public String item_text;
    public int quantity;
    public Double price;
    public Double base_price;
    public Double price_after_item_discount;
    public Double price_after_order_discount;
    public String shipment_id;
    public List<PriceAdjustment> price_adjustments;
    public String name;
    public String sku;
    public String color;
    public String size;

    public transient PDPProduct relatedProduct;
    public transient Integer stock;

    public static ProductItem withProductId(String productId) {
        ProductItem item = new ProductItem();
        item.product_id = productId;
        item.name = "";
        item.sku = productId;
        item.color = "";
        item.size = "";
        item.quantity = 1;
        return item;
    }

    /**
     * The premier membership line (the premier product).
     */
    public boolean isPremier() {
        return product_id != null && product_id.equalsIgnoreCase(BrandConfig.INSTANCE.getLoyaltyProgram());
    }

    /**
     * Whether this line is the thrift bag with the given sku.
     */
    public boolean isThrift(String thriftSku) {
        return thriftSku != null && thriftSku.equalsIgnoreCase(product_id);
    }

    /**
     * A copy with its own price adjustment list; the related product is shared.
     */
    @Override
    public ProductItem clone() {
        try {
            ProductItem copy = (ProductItem) super.clone();
            if (price_adjustments != null) {
                copy.price_adjustments = new ArrayList<>(price_adjustments);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
