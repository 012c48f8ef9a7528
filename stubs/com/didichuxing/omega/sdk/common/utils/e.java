// Stand-in for the tracking SDK's JSON helper (obfuscated): a(map) is the map as JSON text.
package com.didichuxing.omega.sdk.common.utils;

import org.json.JSONObject;

import java.util.Map;

public final class e {
    private e() {
    }

    public static String a(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
