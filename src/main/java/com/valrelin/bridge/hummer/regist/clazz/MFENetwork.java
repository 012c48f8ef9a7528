/*
 * Exposes request methods marked @JsMethod that forward a parameter map and two callback objects
 * to an IMFENetworkService; post maps to postForm, and postJson maps to postJson.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.valrelin.function.util.SpiLoader;
import com.valrelin.service.IMFENetworkService;

import java.util.Map;

@Component
public class MFENetwork {
    /**
     * Reassigned from SpiLoader.loadOrDefault on every call, with the current instance as the
     * second argument, so each request looks the service up again.
     */
    private static IMFENetworkService mNetworkService;

    @JsMethod
    public static void get(Map<String, Object> map, com.didi.hummer.core.engine.a_2 success,
            com.didi.hummer.core.engine.a_2 fail){
        mNetworkService = SpiLoader.loadOrDefault(IMFENetworkService.class, mNetworkService);
        mNetworkService.get(map,success,fail);
    }

    @JsMethod
    public static void post(Map<String, Object> map, com.didi.hummer.core.engine.a_2 success,
            com.didi.hummer.core.engine.a_2 fail){
        mNetworkService = SpiLoader.loadOrDefault(IMFENetworkService.class, mNetworkService);
        mNetworkService.postForm(map,success,fail);
    }

    @JsMethod
    public static void postJson(Map<String, Object> map, com.didi.hummer.core.engine.a_2 success,
            com.didi.hummer.core.engine.a_2 fail){
        mNetworkService = SpiLoader.loadOrDefault(IMFENetworkService.class, mNetworkService);
        mNetworkService.postJson(map,success,fail);
    }
}
