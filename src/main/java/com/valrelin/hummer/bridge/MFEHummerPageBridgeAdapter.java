/*
 * Connects MFEHummerPageBridge to the script engine by creating a bridge for each script object
 * and routing each call by its method name. The override at b builds the instance through
 * newBridgeInstance, the override at a casts the bridge and hands it to dispatchMethod, and a()
 * returns the bridge's name.
 */
package com.valrelin.hummer.bridge;

import com.didi.hummer.core.a.e;
import com.didi.hummer.render.component.a.c_2;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class MFEHummerPageBridgeAdapter extends c_2 {

    /**
     * The script object and constructor arguments are ignored, so every bridge starts the same.
     */
    protected MFEHummerPageBridge newBridgeInstance(com.didi.hummer.core.engine.c_2 jsObject, Object[] args) {
        return new MFEHummerPageBridge();
    }

    @Override
    protected Object a(Object bridge, String method, Object[] args) {
        return dispatchMethod((MFEHummerPageBridge) bridge, method, args);
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c_2 jsObject, Object[] args) {
        return newBridgeInstance(jsObject, args);
    }

    /**
     * Unknown method names reach the default branch and are ignored, and the result is always null
     * because neither bridge method returns a value.
     */
    protected Object dispatchMethod(MFEHummerPageBridge bridge, String method, Object[] params) {
        switch (method) {
            case "openPage": {
                // A missing or null argument becomes null, so openPage called with only a URL gets
                // null params. A second argument is cast to String and passed to e.a with a
                // Map<String, Object> type token, so a non-String value throws ClassCastException.
                bridge.openPage(
                        params.length > 0 && params[0] != null ? String.valueOf(params[0]) : null,
                        params.length > 1 && params[1] != null ? (Map) e.a((String) params[1],
                                new TypeToken<Map<String, Object>>() {
                                }.getType()) : null
                );
                break;
            }
            case "closePage": {
                bridge.closePage();
                break;
            }
            default: {
                break;
            }
        }
        return null;
    }

    @Override
    public String a() {
        return "MFEHummerPageBridge";
    }
}
