/*
 * Gives page scripts two static navigation calls: openPage builds a router request for a URL with
 * the parameters attached as extras, and closePage finishes whichever activity HummerPageManager
 * reports as topmost.
 */
package com.valrelin.hummer.bridge;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.e;
import com.valrelin.hummer.util.HummerPageManager;

import java.util.Map;

@Component
public class MFEHummerPageBridge {

    @JsMethod()
    public static void openPage(String url, Map<String, Object> params) {
        // Each parameter goes to the opened page as a string extra.
        com.didi.drouter.router.Request request = com.didi.drouter.a.a_2.a(url);
        // A null map sends the request with no extras, and String.valueOf turns a null value into
        // the text "null".
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                request.putExtra(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        request.a(e.a);
    }

    @JsMethod
    public static void closePage() {
        // Needs at least one activity registered by a hosting fragment, because a null top
        // activity makes this call throw NullPointerException.
        HummerPageManager.getInstance().getTopActivity().finish();
    }

}
