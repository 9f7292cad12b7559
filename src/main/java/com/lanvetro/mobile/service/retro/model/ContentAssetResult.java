package com.lanvetro.mobile.service.retro.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.util.Date;

/**
 * A CMS content asset from content/{id}: c_body holds HTML, c_JSONData the JSON that the app's
 * content renderers read. dateToExpireFromDisk is set by the app when the asset is cached.
 */
public class ContentAssetResult implements Serializable {
    public String id;
    public String name;
    public String c_body;
    public String c_JSONData;
    public Date dateToExpireFromDisk;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getC_body() {
        return c_body;
    }

    public void setC_body(String c_body) {
        this.c_body = c_body;
    }

    public String getC_JSONData() {
        return c_JSONData;
    }

    /**
     * The "name" given inside c_JSONData, or null when the JSON is missing, unreadable or has no
     * name.
     */
    public String getNameInsideJSON() {
        if (c_JSONData == null) return null;
        try {
            JsonElement json = JsonParser.parseString(c_JSONData);
            if (!json.isJsonObject()) return null;
            JsonElement nameElement = json.getAsJsonObject().get("name");
            return nameElement == null || !nameElement.isJsonPrimitive() ? null : nameElement.getAsString();
        } catch (JsonParseException e) {
            return null;
        }
    }

    public Date getDateToExpireFromDisk() {
        return dateToExpireFromDisk;
    }

    public void setDateToExpireFromDisk(Date dateToExpireFromDisk) {
        this.dateToExpireFromDisk = dateToExpireFromDisk;
    }
}
