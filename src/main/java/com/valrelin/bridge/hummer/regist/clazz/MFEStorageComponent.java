/*
 * Exposes storage to scripts under the name MFEStorage by mapping each method name to a static
 * MFEStorage call. When present, the first argument becomes the key as text.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Routes script calls by method name to the static MFEStorage methods, in the pattern of
 * MFELoggerComponent. setData's value arrives as a JSON string.
 */
public class MFEStorageComponent extends com.didi.hummer.render.component.a.c_2 {

    @Override
    public String a() {
        return "MFEStorage";
    }

    @Override
    protected Object a(Object object, String method, Object[] args) {
        // A missing or null first argument gives a null key, which is passed on; a number 5
        // becomes the key "5".
        String key = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        switch (method) {
            case "exist":
                return MFEStorage.exist(key);
            case "setData":
                // The second argument must be a JSON string, parsed into a HashMap. A missing or
                // null one stores null, and a non-string throws ClassCastException.
                MFEStorage.setData(key, args.length > 1 && args[1] != null ?
                        (HashMap<String, Object>) com.didi.hummer.core.a.e.a((String) args[1],
                                new TypeToken<HashMap<String, Object>>() {
                                }.getType()) : null);
                return null;
            case "getData":
                return MFEStorage.getData(key);
            case "remove":
                MFEStorage.remove(key);
                return null;
            // An unknown method name does nothing and returns null, as setData and remove do.
            default:
                return null;
        }
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c_2 context, Object[] args) {
        // Returns a new MFEStorage on each call.
        return new MFEStorage();
    }
}
