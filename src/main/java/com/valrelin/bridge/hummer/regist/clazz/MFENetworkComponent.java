/*
 * Dispatches the names "get", "post" and "postJson" to the static MFENetwork methods. a() reports
 * the component name "MFENetwork", and b(...) creates a new MFENetwork through createNetwork. The
 * receiver object is never used, every dispatch returns null, and any other name does nothing.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class MFENetworkComponent extends com.didi.hummer.render.component.a.c_2 {

    @Override
    public String a() {
        return "MFENetwork";
    }


    @Override
    protected Object a(Object object, String method, Object[] args) {
        return invokeNetwork((MFENetwork) object, method, args);
    }


    @Override
    protected Object b(com.didi.hummer.core.engine.c_2 context, Object[] args) {

        return createNetwork(context, args);
    }

    protected MFENetwork createNetwork(com.didi.hummer.core.engine.c_2 context, Object[] args) {

        return new MFENetwork();
    }

    protected Object invokeNetwork(MFENetwork object, String method, Object[] args) {
        switch (method) {
            case "get":
                // A present argument 0 must be a String. It is passed with a Gson TypeToken type
                // to the static a method of e and cast to Map<String, Object>. Arguments 1 and 2
                // are cast to the callback type unchanged. A missing or null argument becomes
                // null, e.g. a call with one argument passes null for both callbacks.
                MFENetwork.get(args.length > 0 && args[0] != null ? (Map<String, Object>) com.didi.hummer.core.a.e.a(((String) args[0]), (new TypeToken<Map<String, Object>>() {
                }).getType()) : null, args.length > 1 && args[1] != null ? (com.didi.hummer.core.engine.a_2) args[1] : null, args.length > 2 && args[2] != null ? (com.didi.hummer.core.engine.a_2) args[2] : null);
                break;
            case "post":
                MFENetwork.post(args.length > 0 && args[0] != null ? (Map<String, Object>) com.didi.hummer.core.a.e.a(((String) args[0]), (new TypeToken<Map<String, Object>>() {
                }).getType()) : null, args.length > 1 && args[1] != null ? (com.didi.hummer.core.engine.a_2) args[1] : null, args.length > 2 && args[2] != null ? (com.didi.hummer.core.engine.a_2) args[2] : null);
                break;
            case "postJson":
                MFENetwork.postJson(args.length > 0 && args[0] != null ? (Map<String, Object>) com.didi.hummer.core.a.e.a(((String) args[0]), (new TypeToken<Map<String, Object>>() {
                }).getType()) : null, args.length > 1 && args[1] != null ? (com.didi.hummer.core.engine.a_2) args[1] : null, args.length > 2 && args[2] != null ? (com.didi.hummer.core.engine.a_2) args[2] : null);
                break;
        }
        return null;
    }
}
