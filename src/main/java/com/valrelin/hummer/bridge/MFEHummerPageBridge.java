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
        com.didi.drouter.a.a_2.a(url).a(e.a);
    }

    @JsMethod
    public static void closePage() {
        // Closes whichever activity HummerPageManager reports as top; the fragments register their
        // hosts on attach.
        HummerPageManager.getInstance().getTopActivity().finish();
    }

}
