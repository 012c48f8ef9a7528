/*
 * Dispatches calls by method name to the static MFELogger methods, converting a raw argument array
 * into typed parameters. a() reports the name "MFELogger", b(...) delegates to createLogger for a
 * new instance, and a(object, method, args) delegates to invokeLogger. The receiver object is
 * never used because every target method is static, and every dispatch returns null.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class MFELoggerComponent extends com.didi.hummer.render.component.a.c_2 {

    @Override
    public String a() {
        return "MFELogger";
    }


    @Override
    protected Object a(Object object, String method, Object[] args) {
        return invokeLogger((MFELogger) object, method, args);
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c_2 context, Object[] args) {
        return createLogger(context, args);
    }

    /**
     * Ignores both context and args and returns a fresh instance on each call.
     */
    protected MFELogger createLogger(com.didi.hummer.core.engine.c_2 context, Object[] args) {
        return new MFELogger();
    }

    protected Object invokeLogger(MFELogger object, String method, Object[] args) {
        // A method name that matches no case falls through the switch and does nothing.
        switch (method) {
            case "traceEvent":
                // In each event case, a missing or null first argument gives a null event id;
                // otherwise String.valueOf converts it. A present second argument must be a
                // String. It is passed, with a Gson TypeToken type for Map<String, Object>, to the
                // static a method of e, and the result is cast to that map type. A missing second
                // argument gives a null map.
                MFELogger.traceEvent(args.length > 0 && args[0] != null ?
                        String.valueOf(args[0]) : null,
                        args.length > 1 && args[1] != null ?
                                (Map<String, Object>) com.didi.hummer.core.a.e.a(((String) args[1]),
                                        (new TypeToken<Map<String, Object>>() {
                                        }).getType()) : null);
                break;
            case "debugEvent":
                MFELogger.debugEvent(args.length > 0 && args[0] != null ?
                        String.valueOf(args[0]) : null,
                        args.length > 1 && args[1] != null ?
                                (Map<String, Object>) com.didi.hummer.core.a.e.a(((String) args[1]),
                                        (new TypeToken<Map<String, Object>>() {
                                        }).getType()) : null);
                break;
            case "infoEvent":
                MFELogger.infoEvent(args.length > 0 && args[0] != null ?
                        String.valueOf(args[0]) : null,
                        args.length > 1 && args[1] != null ?
                                (Map<String, Object>) com.didi.hummer.core.a.e.a(((String) args[1]),
                                        (new TypeToken<Map<String, Object>>() {
                                        }).getType()) : null);
                break;
            case "warnEvent":
                MFELogger.warnEvent(args.length > 0 && args[0] != null ?
                        String.valueOf(args[0]) : null,
                        args.length > 1 && args[1] != null ?
                                (Map<String, Object>) com.didi.hummer.core.a.e.a(((String) args[1]),
                                        (new TypeToken<Map<String, Object>>() {
                                        }).getType()) : null);
                break;
            case "errorEvent":
                MFELogger.errorEvent(args.length > 0 && args[0] != null ?
                        String.valueOf(args[0]) : null,
                        args.length > 1 && args[1] != null ?
                                (Map<String, Object>) com.didi.hummer.core.a.e.a(((String) args[1]),
                                        (new TypeToken<Map<String, Object>>() {
                                        }).getType()) : null);
                break;
            case "setLogType":
                // The level must arrive as a Number and is truncated by intValue, e.g. 3.7 becomes
                // 3; a missing or null level becomes 0.
                MFELogger.setLogType(args.length > 0 && args[0] != null ?
                        (int) ((Number) args[0]).intValue() : 0);
                break;
        }
        return null;
    }
}
