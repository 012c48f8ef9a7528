/*
 * Builds the query for the certification page and hands it to WebUtils.openUrl, which appends it
 * to the url and returns whether the host took the page.
 */
package com.didi.unifylogin.utils;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/** Opens the real-name certification page with the user's token, country and cell. */
public final class CertifyLauncher {
    private CertifyLauncher() {
    }

    public static boolean launch(Activity activity, String url, String token, String country, String cell) {
        // LinkedHashMap keeps the query in the order token, country, cell, and each null argument
        // goes in as an empty string.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("token", token == null ? "" : token);
        params.put("country", country == null ? "" : country);
        params.put("cell", cell == null ? "" : cell);
        return WebUtils.openUrl(activity, url, null, params, true);
    }
}
