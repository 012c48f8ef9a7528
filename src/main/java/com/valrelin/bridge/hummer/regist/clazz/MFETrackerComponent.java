/*
 * Exposes tracking to scripts under the name MFETracker. Helpers decode loosely typed arguments
 * into strings, numbers and maps, the decoded values go to the matching static MFETracker method,
 * and every call returns null.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Routes script calls by method name to the static MFETracker methods, in the pattern of
 * MFELoggerComponent. Maps arrive as JSON strings; trackError's error arrives as its message.
 */
public class MFETrackerComponent extends com.didi.hummer.render.component.a.c_2 {

    @Override
    public String a() {
        return "MFETracker";
    }

    @Override
    protected Object a(Object object, String method, Object[] args) {
        switch (method) {
            case "trackEvent":
                // Category and action come first, then the params as a JSON string.
                MFETracker.trackEvent(str(args, 0), str(args, 1), map(args, 2));
                break;
            case "trackRaven":
                MFETracker.trackRaven(str(args, 0), str(args, 1), map(args, 2));
                break;
            case "trackError":
                // Only the message text crosses the bridge, so it is wrapped in a new Exception;
                // the params therefore sit one slot later, at index 3.
                MFETracker.trackError(str(args, 0), str(args, 1),
                        args.length > 2 && args[2] != null ? new Exception(String.valueOf(args[2])) : null, map(args, 3));
                break;
            case "trackRequest":
                // requestMethod and requestBody pass through untyped. A missing or non-number
                // value becomes 0, so a duration sent as the string "120" is tracked as 0.
                MFETracker.trackRequest(str(args, 0), str(args, 1), str(args, 2),
                        args.length > 3 ? args[3] : null, args.length > 4 ? args[4] : null,
                        num(args, 5).longValue(), num(args, 6).longValue(), num(args, 7).intValue());
                break;
            default:
                // Unknown method names are ignored.
                break;
        }
        return null;
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c_2 context, Object[] args) {
        return new MFETracker();
    }

    private static String str(Object[] args, int i) {
        // Any non-null value is turned into text, so 3 becomes "3"; a missing or null value gives
        // null.
        return args.length > i && args[i] != null ? String.valueOf(args[i]) : null;
    }

    private static Number num(Object[] args, int i) {
        // A Double 12.7 used as the int status code becomes 12 after intValue.
        return args.length > i && args[i] instanceof Number ? (Number) args[i] : 0;
    }

    private static Map<String, Object> map(Object[] args, int i) {
        // The argument must be a JSON string: a non-string throws ClassCastException, and a
        // missing or null value gives null.
        return args.length > i && args[i] != null ? (Map<String, Object>) com.didi.hummer.core.a.e.a((String) args[i],
                new TypeToken<Map<String, Object>>() {
                }.getType()) : null;
    }
}
