/*
 * Turns one product_search hit, as read from JSON by Gson, into the ProductItem2 form that product
 * tiles use. The accessors hand back the parsed fields, with a null name or currency read as "".
 * Prices per colour use the one price the hit carries, and the image link is picked from the
 * colour image groups, with the hit's own image as the fallback.
 */
package com.lanvetro.mobile.service.retro.model.product;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.lanvetro.mobile.service.retro.model.DefaultColor;
import com.lanvetro.mobile.service.retro.model.VariationAttribute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.product.ProductItem2;

/**
 * One product of a product_search page: enough to show a tile (name, prices, colours, image) and
 * to open the product.
 */
public class ProductSearchHit extends ProductItem2 implements Serializable {
    /**
     * The hit's product id serves as the product id for ProductItem2 and as the value that
     * isThrift compares against.
     */
    public String product_id;
    public String product_name;
    public String currency;
    public Double price;
    /**
     * This map is keyed by type names, and only the "set" key is read here. A missing map, a
     * missing key or a false value all mean the hit is not a product set.
     */
    public Map<String, Boolean> product_type;
    public PDPProduct.ProductImage image;
    public List<PDPProduct.ImageGroup> image_groups;
    public ArrayList<VariationAttribute> variation_attributes;
    public Double c_basePrice;
    public Double c_promoPrice;
    public DefaultColor c_defaultColor;
    public ArrayList<String> c_productSets;
    public Boolean c_isComingSoon;
    public Boolean c_isSalesTag;

    /**
     * This is read from the custom attribute c_setMasters, which is why it needs an explicit
     * serialized name.
     */
    @SerializedName("c_setMasters")
    public List<String> setMasters;

    public String getProduct_id() {
        return product_id;
    }

    public List<String> getSetMasters() {
        return setMasters;
    }

    @Override
    public String getProductId() {
        return product_id;
    }

    @Override
    public String getProductTitle() {
        return product_name == null ? "" : product_name;
    }

    @Override
    public ArrayList<String> getProductSets() {
        return c_productSets;
    }

    @Override
    public Double getPrice() {
        return price;
    }

    @Override
    public void setPrice(Double price) {
        this.price = price;
    }

    @Override
    public Double getC_basePrice() {
        return c_basePrice;
    }

    @Override
    public void setC_basePrice(Double c_basePrice) {
        this.c_basePrice = c_basePrice;
    }

    @Override
    public Double getC_promoPrice() {
        return c_promoPrice;
    }

    @Override
    public void setC_promoPrice(Double c_promoPrice) {
        this.c_promoPrice = c_promoPrice;
    }

    @Override
    public String getCurrency() {
        return currency == null ? "" : currency;
    }

    @Override
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public DefaultColor getC_defaultColor() {
        return c_defaultColor;
    }

    @Override
    public void setC_defaultColor(DefaultColor c_defaultColor) {
        this.c_defaultColor = c_defaultColor;
    }

    @Override
    public ArrayList<VariationAttribute> getVariation_attributes() {
        return variation_attributes;
    }

    @Override
    public void setVariation_attributes(ArrayList<VariationAttribute> variation_attributes) {
        this.variation_attributes = variation_attributes;
    }

    @Override
    public boolean isProductSet() {
        return product_type != null && Boolean.TRUE.equals(product_type.get(PDPProduct.TYPE_SET));
    }

    @Override
    public boolean isComingSoon() {
        return Boolean.TRUE.equals(c_isComingSoon);
    }

    @Override
    public boolean isSalesTag() {
        return Boolean.TRUE.equals(c_isSalesTag);
    }

    @Override
    public boolean isThrift(String sku) {
        // The match ignores case, so the sku "tb01" matches the product_id "TB01". A null sku
        // never matches.
        return sku != null && sku.equalsIgnoreCase(product_id);
    }

    /**
     * A search hit carries one price per product, so every colour has the same base price.
     */
    @Override
    public Double getBasePriceForColor(String colorId) {
        return getFallbackBasePrice();
    }

    @Override
    public Double getPromoPriceForColor(String colorId) {
        // The promo price is offered only when it is strictly below the base. For example, with a
        // base of 50 a promo of 40 gives 40, while a promo of 50 gives null.
        Double base = getFallbackBasePrice();
        if (c_promoPrice != null && c_promoPrice < base) {
            return c_promoPrice;
        }
        return null;
    }

    /**
     * The image of the current colour when the hit has images per colour, else the hit's image,
     * with the image server asked for the given width; "" without an image.
     */
    @Override
    public String getImageUrl(Context context, Integer width) {
        String link = null;
        String colorId = getCurrentColorId();
        if (image_groups != null) {
            for (PDPProduct.ImageGroup group : image_groups) {
                // The first group that has images sets the link, and each later group in the
                // current colour overwrites it. For groups A (no colour), B (RED) and C (RED) with
                // colour RED, the result is C's first image. With no current colour, the result is
                // the first group's image.
                if (group.images != null && !group.images.isEmpty()
                        && (link == null || (colorId != null && colorId.equals(group.getColorId())))) {
                    link = group.images.get(0).link;
                }
            }
        }
        // This is used when there are no image groups, or none of them has any images.
        if (link == null && image != null) {
            link = image.link;
        }
        if (link == null) {
            return "";
        }
        if (width == null) {
            return link;
        }
        // The width is appended as the sw query parameter. For example, "a.jpg" with width 300
        // gives "a.jpg?sw=300", and "a.jpg?x=1" gives "a.jpg?x=1&sw=300".
        return link + (link.contains("?") ? "&" : "?") + "sw=" + width;
    }
}
