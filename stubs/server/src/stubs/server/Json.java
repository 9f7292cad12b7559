// Stand-in of the shop's REST server (the real one is not reachable here): small helpers to build
// and read the JSON documents it answers with.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final class Json {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The API version every document names in "_v". */
    static final String VERSION = "21.3";

    private static final DateTimeFormatter ISO_MILLIS =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private Json() {
    }

    /** An object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            put(o, (String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String key, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else if (value instanceof String) {
            o.addProperty(key, (String) value);
        } else if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else if (value instanceof Boolean) {
            o.addProperty(key, (Boolean) value);
        } else {
            o.add(key, GSON.toJsonTree(value));
        }
    }

    /** A typed API document: "_v" and "_type" first, then the pairs. */
    static JsonObject doc(String type, Object... keyValues) {
        JsonObject o = obj("_v", VERSION, "_type", type);
        JsonObject rest = obj(keyValues);
        for (String key : rest.keySet()) {
            o.add(key, rest.get(key));
        }
        return o;
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement item : items) {
            a.add(item);
        }
        return a;
    }

    static JsonElement parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new JsonObject();
        }
        return JsonParser.parseString(text);
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull() || !o.get(key).isJsonPrimitive()) {
            return null;
        }
        return o.get(key).getAsString();
    }

    static Integer integer(JsonObject o, String key) {
        String s = str(o, key);
        if (s == null) {
            return null;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Money rounded to cents. */
    static double money(double value) {
        return Math.round(value * 100.0) / 100.0;
    }

    /** A server timestamp as the basket and /utc give it: 2026-12-17T04:50:00.000Z. */
    static String iso(Instant instant) {
        return ISO_MILLIS.format(instant);
    }

    /** A Date field in the app's Gson date pattern (yyyy-MM-dd'T'HH:mm:ssz), in GMT. */
    static String gsonDate(Instant instant) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(Date.from(instant));
    }

    /** An error body: {"fault": {"type": ..., "message": ...}}. */
    static JsonObject fault(String type, String message) {
        return obj("_v", VERSION, "fault", obj("type", type, "message", message));
    }
}
