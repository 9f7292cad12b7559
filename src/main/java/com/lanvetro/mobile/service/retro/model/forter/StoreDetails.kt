package com.lanvetro.mobile.service.retro.model.forter

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The settings of one store from /store-config, kept as the JSON it came in (toString gives it
 * back); uriPrefix is the store's API path prefix. An empty or unreadable text gives no values.
 */
class StoreDetails(private val json: String) {

    private val values: JsonObject = try {
        JsonParser.parseString(json).takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
    } catch (e: RuntimeException) {
        JsonObject()
    }

    val uriPrefix: String
        get() = values.get("uri_prefix")?.takeIf { it.isJsonPrimitive }?.asString ?: ""

    override fun toString(): String = json
}
