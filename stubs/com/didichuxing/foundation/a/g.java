// Stand-in for the foundation library's Gson serializer (obfuscated name kept), named by @b_2 on services:
// an object becomes JSON text, or, for a form, a map of its top-level fields.
package com.didichuxing.foundation.a;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class g {
    private static final Gson GSON = new Gson();

    public String a(Object value) {
        return GSON.toJson(value);
    }

    /** Top-level fields as strings: primitives as their text, nested objects and arrays as JSON. */
    public Map<String, String> b(Object value) {
        Map<String, String> fields = new LinkedHashMap<>();
        JsonElement tree = GSON.toJsonTree(value);
        if (tree != null && tree.isJsonObject()) {
            JsonObject object = tree.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                fields.put(entry.getKey(), c(entry.getValue()));
            }
        }
        return fields;
    }

    public String c(JsonElement v) {
        if (v == null || v.isJsonNull()) {
            return "";
        }
        if (v.isJsonPrimitive()) {
            if (v.getAsJsonPrimitive().isNumber()) {
                double d = v.getAsDouble();
                if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
                    return String.valueOf((long) d);
                }
            }
            return v.getAsString();
        }
        return GSON.toJson(v);
    }
}
