package com.lanvetro.app.views.contentslot;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The JSON data (c_JSONData) of a content asset as ContentAssetView renders it: an image banner,
 * a column of images, or a button. Serializable so it can travel in a Bundle ("asset").
 */
public class ContentAssetJsonVO implements Serializable {

    @SerializedName("type")
    public String type;

    @SerializedName("name")
    public String name;

    @SerializedName("navigation")
    public String navigation;

    @SerializedName("open_browser")
    public boolean openBrowser;

    @SerializedName("add_customer_details")
    public boolean addCustomerDetails;

    @SerializedName("image")
    public String image;

    @SerializedName("dark_mode_image")
    public String darkModeImage;

    @SerializedName("placeholder")
    public String placeholder;

    @SerializedName("image_width")
    public int imageWidth;

    @SerializedName("image_height")
    public int imageHeight;

    @SerializedName("images")
    public ArrayList<ContentAssetJsonVO> images;

    @SerializedName("background_color")
    public String backgroundColor;

    @SerializedName("padding_top")
    public int paddingTop;

    @SerializedName("padding_bottom")
    public int paddingBottom;

    @SerializedName("set_padding_top")
    public boolean setPaddingTop;

    @SerializedName("set_padding_bottom")
    public boolean setPaddingBottom;

    /** Button style of a "boohoobutton" asset: 1 or 2. */
    @SerializedName("variation")
    public int variation;

    @SerializedName("text")
    public String text;

    @SerializedName("rokt_tag_id")
    public String roktTagId;

    @SerializedName("web_loyalty_android_hash_id")
    public String webLoyaltyAndroidHashId;

    @SerializedName("web_loyalty_keywords")
    public String webLoyaltyKeywords;

    /**
     * The dark-mode image while the app shows its night theme and the asset has one, else the
     * image; null when the asset has no image.
     */
    public String getImageUrl(Context context) {
        boolean night = (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        if (night && !TextUtils.isEmpty(darkModeImage)) {
            return darkModeImage;
        }
        return TextUtils.isEmpty(image) ? null : image;
    }

    public String getPlaceholderUrl() {
        return placeholder;
    }

    /** Height / width of the image, or null when the asset gives no size. */
    public Float getAspectRatio() {
        if (imageWidth <= 0 || imageHeight <= 0) {
            return null;
        }
        return (float) imageHeight / imageWidth;
    }

    @Override
    public String toString() {
        return "ContentAssetJsonVO{type=" + type + ", name=" + name + ", navigation=" + navigation
                + ", image=" + image + "}";
    }
}
