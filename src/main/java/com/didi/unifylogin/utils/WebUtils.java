package com.didi.unifylogin.utils;

import android.app.Activity;
import android.net.Uri;

import com.didi.unifylogin.api.j;
import com.didi.unifylogin.api.o;
import com.didi.unifylogin.listener.a.c_2;

import java.util.Map;

/** Opens a web page through the host's page opener (config g). */
public final class WebUtils {
    private WebUtils() {
    }

    /**
     * @param title  the page title, or null
     * @param params query parameters appended to the url, or null
     * @return whether the host took the page
     */
    public static boolean openUrl(Activity activity, String url, String title, Map<String, String> params,
                                  boolean withTitleBar) {
        j config = o.e();
        if (url == null || url.isEmpty() || config == null || config.g == null) {
            LogUtils.log("WebUtils: no page opener for " + url);
            return false;
        }
        if (params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
            url = builder.build().toString();
        }
        config.g.open(new c_2(activity, url));
        return true;
    }
}
