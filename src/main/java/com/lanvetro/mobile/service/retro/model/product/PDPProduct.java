package com.lanvetro.mobile.service.retro.model.product;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.lanvetro.mobile.service.retro.model.ContentAssetResult;
import com.lanvetro.mobile.service.retro.model.DefaultColor;
import com.lanvetro.mobile.service.retro.model.VariationAttrValue;
import com.lanvetro.mobile.service.retro.model.VariationAttribute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.product.ProductItem2;

/**
 * A product document from products/{id}: the master (or set) with its variants, colours and
 * sizes, images per colour, prices and promotions. Variant ids have the form
 * "<master id>-<colour id>-<size id>".
 */
public class PDPProduct extends ProductItem2 implements Serializable {
    public static final String TYPE_SET = "set";
    public static final String TYPE_MASTER = "master";

    public String id;
    public String name;
    public String brand;
    public String currency;
    public Double price;
    public String short_description;
    public String long_description;
    public Map<String, Boolean> type;
    public Inventory inventory;
    public Master master;
    public List<Variant> variants;
    public ArrayList<VariationAttribute> variation_attributes;
    public List<ImageGroup> image_groups;
    public List<ProductPromotion> product_promotions;
    public List<PDPProduct> set_products;
    public Double c_basePrice;
    public Double c_promoPrice;
    public DefaultColor c_defaultColor;
    public String c_default_variant_id;
    public ArrayList<String> c_productSets;
    public Boolean c_isComingSoon;
    public Boolean c_isSalesTag;

    @SerializedName("c_setMasters")
    public List<String> setMasters;

    /**
     * Whether a product set row shows this product's details; set by the app.
     */
    public transient boolean showProductSetDetails;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The product (master) id that colour and size ids are appended to (fullSku, buildId); a
     * variant's document, as recently viewed products are, gives its master's.
     */
    @Override
    public String getProductId() {
        return getMasterId();
    }

    @Override
    public String getProductTitle() {
        return name == null ? "" : name;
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

    public List<Variant> getVariants() {
        return variants;
    }

    public String getC_default_variant_id() {
        return c_default_variant_id;
    }

    public List<String> getSetMasters() {
        return setMasters;
    }

    public void setSetMasters(List<String> setMasters) {
        this.setMasters = setMasters;
    }

    public boolean getShowProductSetDetails() {
        return showProductSetDetails;
    }

    public void setShowProductSetDetails(boolean showProductSetDetails) {
        this.showProductSetDetails = showProductSetDetails;
    }

    /**
     * The master product's id; the product's own id when it is a master itself.
     */
    public String getMasterId() {
        return master != null && master.master_id != null ? master.master_id : id;
    }

    @Override
    public boolean isProductSet() {
        return type != null && Boolean.TRUE.equals(type.get(TYPE_SET));
    }

    public boolean isMasterSku() {
        return type != null && Boolean.TRUE.equals(type.get(TYPE_MASTER));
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
        return sku != null && sku.equalsIgnoreCase(id);
    }

    /**
     * The price of the first variant in this colour; without one the product's base price.
     */
    @Override
    public Double getBasePriceForColor(String colorId) {
        if (variants != null) {
            for (Variant variant : variants) {
                if (variant.price != null && colorId.equals(variant.getColorId())) {
                    return variant.price;
                }
            }
        }
        return getFallbackBasePrice();
    }

    /**
     * The promotional price when it is below the colour's base price; null otherwise.
     */
    @Override
    public Double getPromoPriceForColor(String colorId) {
        Double base = getBasePriceForColor(colorId);
        if (c_promoPrice != null && base != null && c_promoPrice < base) {
            return c_promoPrice;
        }
        return null;
    }

    /**
     * The lowest price the product is sold at: over its variants, its own price and its
     * promotional price; null when none is known.
     */
    public Double getLowestPrice() {
        Double lowest = null;
        List<Double> prices = new ArrayList<>();
        prices.add(price);
        prices.add(c_promoPrice);
        if (variants != null) {
            for (Variant variant : variants) {
                prices.add(variant.price);
            }
        }
        for (Double candidate : prices) {
            if (candidate != null && (lowest == null || candidate < lowest)) {
                lowest = candidate;
            }
        }
        return lowest;
    }

    /**
     * Fixes the colour shown now (default, represented or first) as the selected one.
     */
    public void selectColor() {
        setSelectedColorId(getCurrentColorId());
    }

    public boolean hasProductPromotions() {
        return product_promotions != null && !product_promotions.isEmpty();
    }

    /**
     * The promotion with the lowest promotional price (the first one when none has a price); null
     * without promotions.
     */
    public ProductPromotion getCheapestPromotion() {
        if (!hasProductPromotions()) {
            return null;
        }
        ProductPromotion cheapest = null;
        for (ProductPromotion promotion : product_promotions) {
            if (promotion.promotional_price != null
                    && (cheapest == null || cheapest.promotional_price == null
                    || promotion.promotional_price < cheapest.promotional_price)) {
                cheapest = promotion;
            }
        }
        return cheapest != null ? cheapest : product_promotions.get(0);
    }

    /**
     * The colour part of a variant id: "M1-RED-10" with master "M1" gives "RED". Null when the
     * variant id is missing or has no colour part.
     */
    public String getColorIdFromProductId(String productId, String variantId) {
        Variant variant = findVariant(variantId);
        if (variant != null && variant.getColorId() != null) {
            return variant.getColorId();
        }
        String[] parts = variantParts(productId, variantId);
        return parts.length > 0 && !parts[0].isEmpty() ? parts[0] : null;
    }

    /**
     * The size name of a variant (its id when the size is not among the size values); null when
     * the variant id has no size part.
     */
    public String getSizeFromProductId(String variantId) {
        Variant variant = findVariant(variantId);
        String sizeId = variant != null ? variant.getSizeId() : null;
        if (sizeId == null) {
            String[] parts = variantParts(getMasterId(), variantId);
            sizeId = parts.length > 1 ? parts[1] : null;
        }
        if (sizeId == null) {
            return null;
        }
        for (VariationAttrValue size : getAllSizes()) {
            if (size.getValue().equals(sizeId)) {
                return size.getName();
            }
        }
        return sizeId;
    }

    /**
     * The colour name of a variant; null when its colour is unknown.
     */
    public String getColorNameFromProductId(String productId, String variantId) {
        String colorId = getColorIdFromProductId(productId, variantId);
        if (colorId == null) {
            return null;
        }
        for (VariationAttrValue swatch : getColorSwatches()) {
            if (swatch.getValue().equals(colorId)) {
                return swatch.getName();
            }
        }
        return null;
    }

    public String getColorNameFromId(Context context) {
        return getColorName();
    }

    /**
     * The sizes offered, one per size value; each is orderable as the current colour's variant of
     * it is (as the size attribute says where that variant is not known).
     */
    public ArrayList<VariationAttrValue> getSizeVariants() {
        ArrayList<VariationAttrValue> sizes = new ArrayList<>();
        String colorId = getCurrentColorId();
        for (VariationAttrValue size : getAllSizes()) {
            Variant variant = colorId == null ? null : findVariant(buildId(size.getValue(), colorId));
            sizes.add(variant == null ? size : new VariationAttrValue(size.getValue(), size.getName(), variant.orderable));
        }
        return sizes;
    }

    public boolean isVariantInStock(String variantId) {
        Variant variant = findVariant(variantId);
        return variant != null && variant.orderable;
    }

    /**
     * The product id with the current colour, "M1-RED"; the bare id when no colour is known.
     */
    public String getSkuWithColor() {
        String colorId = getCurrentColorId();
        return colorId == null ? id : getMasterId() + "-" + colorId;
    }

    /**
     * The image links of the current colour, in their order ("large" images when the product has
     * them).
     */
    public List<String> getImages(Context context) {
        List<String> links = new ArrayList<>();
        ImageGroup group = imageGroupForColor(getCurrentColorId());
        if (group != null && group.images != null) {
            for (ProductImage image : group.images) {
                if (image.link != null) {
                    links.add(image.link);
                }
            }
        }
        return links;
    }

    /**
     * The first image of the current colour, asking the image server for the given width (the
     * "sw" parameter) when one is given; "" without images.
     */
    @Override
    public String getImageUrl(Context context, Integer width) {
        ImageGroup group = imageGroupForColor(getCurrentColorId());
        if (group == null || group.images == null || group.images.isEmpty() || group.images.get(0).link == null) {
            return "";
        }
        String link = group.images.get(0).link;
        if (width == null) {
            return link;
        }
        return link + (link.contains("?") ? "&" : "?") + "sw=" + width;
    }

    /**
     * The product's long description as a content asset, for the details section.
     */
    public ContentAssetResult generateProductDetailContentAsset(Context context) {
        ContentAssetResult asset = new ContentAssetResult();
        asset.id = id;
        asset.name = name;
        asset.c_body = long_description != null ? long_description : short_description;
        return asset;
    }

    private Variant findVariant(String variantId) {
        if (variants == null || variantId == null) {
            return null;
        }
        for (Variant variant : variants) {
            if (variantId.equals(variant.product_id)) {
                return variant;
            }
        }
        return null;
    }

    private static String[] variantParts(String productId, String variantId) {
        if (variantId == null) {
            return new String[0];
        }
        String rest = variantId;
        if (productId != null && variantId.startsWith(productId + "-")) {
            rest = variantId.substring(productId.length() + 1);
        } else if (productId != null && variantId.equals(productId)) {
            return new String[0];
        }
        return rest.split("-", 2);
    }

    private ImageGroup imageGroupForColor(String colorId) {
        if (image_groups == null || image_groups.isEmpty()) {
            return null;
        }
        ImageGroup first = null;
        ImageGroup match = null;
        for (ImageGroup group : image_groups) {
            if (first == null) {
                first = group;
            }
            if (colorId != null && colorId.equals(group.getColorId())) {
                if ("large".equals(group.view_type)) {
                    return group;
                }
                if (match == null) {
                    match = group;
                }
            }
        }
        return match != null ? match : first;
    }

    public static class Inventory implements Serializable {
        public String id;
        public boolean orderable;
        public Double ats;
        public Double stock_level;
    }

    public static class Master implements Serializable {
        public String master_id;
        public boolean orderable;
        public Double price;
    }

    public static class Variant implements Serializable {
        public String product_id;
        public boolean orderable;
        public Double price;
        public Map<String, String> variation_values;

        public String getColorId() {
            return variation_values == null ? null : variation_values.get(COLOR_ATTRIBUTE);
        }

        public String getSizeId() {
            return variation_values == null ? null : variation_values.get(SIZE_ATTRIBUTE);
        }
    }

    public static class ImageGroup implements Serializable {
        public String view_type;
        public List<ProductImage> images;
        public List<VariationAttribute> variation_attributes;

        /**
         * The colour these images show; null for the product's general images.
         */
        public String getColorId() {
            if (variation_attributes == null) {
                return null;
            }
            for (VariationAttribute attribute : variation_attributes) {
                if (COLOR_ATTRIBUTE.equals(attribute.getId()) && attribute.getValues() != null
                        && !attribute.getValues().isEmpty()) {
                    return attribute.getValues().get(0).getValue();
                }
            }
            return null;
        }
    }

    public static class ProductImage implements Serializable {
        public String link;
        public String alt;
        public String title;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    public static class ProductPromotion implements Serializable {
        public String promotion_id;
        public String callout_msg;
        public Double promotional_price;

        public String getCalloutMessage() {
            return callout_msg;
        }
    }

    /**
     * A search refinement (filter) with its values; attribute "price" filters by price range.
     */
    public static class Refinement implements Serializable {
        public String attribute_id;
        public String label;
        public List<RefinementValue> values;

        public boolean isPrice() {
            return "price".equals(attribute_id);
        }
    }

    public static class RefinementValue implements Serializable {
        public String label;
        public String value;
        public String presentation_id;
        public int hit_count;
        public List<RefinementValue> values;
    }

    public static class SortingOptions implements Serializable {
        public String id;
        public String label;
    }
}
