/*
 * Bridges script calls to DidiPayTrack. The overrides cast the instance and forward the method
 * name and raw argument array to invokeMethod, which turns positional arguments into typed values
 * and calls the matching static DidiPayTrack method. a() returns the fixed string
 * "DDPHummerAnalytics", and instance creation builds a plain DidiPayTrack, ignoring both the
 * context and kwArgs.
 */
package com.didi.didipay.hummer.track;

import com.didi.hummer.render.component.a.c_2;

public class DidiPayTrackComponent extends c_2 {

    @Override
    public String a()
    {
        return "DDPHummerAnalytics";
    }

    @Override
    protected Object a(Object instance, String name, Object[] args) {
        return invokeMethod((DidiPayTrack) instance, name, args);
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c_2 context, Object[] kwArgs) {
        return createInstance(context, kwArgs);
    }

    protected DidiPayTrack createInstance(com.didi.hummer.core.engine.c_2 context, Object[] kwArgs) {
        return new DidiPayTrack();
    }

    /**
     * Returns null for every name; a name that matches no case does nothing.
     */
    protected Object invokeMethod(DidiPayTrack view, String name, Object[] args) {
        switch (name) {
            case "trackEvent": {
                // Each argument is optional: an index past the array end, or a null slot, becomes
                // null. Any other value is turned into text with String.valueOf, so a Double 5.0
                // arrives as "5.0".
                String event = args.length > 0 && (args[0] != null) ? String.valueOf(args[0]) : null;
                String props = args.length > 1 && (args[1] != null) ? String.valueOf(args[1]) : null;
                String pageId = args.length > 2 && (args[2] != null) ? String.valueOf(args[2]) : null;
                DidiPayTrack.trackEvent(event, props, pageId);
                break;
            }
            case "trackRequest": {
                String uri = args.length > 0 && (args[0] != null) ? String.valueOf(args[0]) : null;
                String traceId = args.length > 1 && (args[1] != null) ? String.valueOf(args[1]) : null;
                String params = args.length > 2 && (args[2] != null) ? String.valueOf(args[2]) : null;
                String response = args.length > 3 && (args[3] != null) ? String.valueOf(args[3]) : null;
                // Numeric slots default to 0 when missing or null. A present value must be a
                // Number, or the cast throws ClassCastException. longValue truncates, so 12.9
                // becomes 12.
                long requestTime = args.length > 4 && (args[4] != null) ? ((Number) args[4]).longValue() : 0;
                long responseTime = args.length > 5 && (args[5] != null) ? ((Number) args[5]).longValue() : 0;
                int status = args.length > 6 && (args[6] != null) ? ((Number) args[6]).intValue() : 0;
                String pageId = args.length > 7 && (args[7] != null) ? String.valueOf(args[7]) : null;
                DidiPayTrack.trackRequest(uri, traceId, params, response, requestTime, responseTime, status, pageId);
                break;
            }
            case "trackError": {
                // The argument order here is eventId, ex, props, pageId, the same order as the
                // parameters of DidiPayTrack.trackError.
                String eventId = args.length > 0 && (args[0] != null) ? String.valueOf(args[0]) : null;
                String ex = args.length > 1 && (args[1] != null) ? String.valueOf(args[1]) : null;
                String props = args.length > 2 && (args[2] != null) ? String.valueOf(args[2]) : null;
                String pageId = args.length > 3 && (args[3] != null) ? String.valueOf(args[3]) : null;
                DidiPayTrack.trackError(eventId, ex, props, pageId);
                break;
            }
        }

        return null;
    }
}
