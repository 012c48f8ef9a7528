/*
 * Exposes static logging methods marked @JsMethod; each forwards an event id and a parameter map,
 * or a log level, to a LoggerService.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.valrelin.function.util.SpiLoader;
import com.valrelin.service.LoggerService;

import java.util.Map;

@Component
public class MFELogger {

    /**
     * Shared by all the methods. Every call reassigns it from SpiLoader.loadOrDefault, passing the
     * current instance as the second argument, so the lookup runs before each log call rather than
     * once.
     */
    private static LoggerService mLoggerService;

    @JsMethod
    public static void traceEvent(String eventId, Map<String, Object> params) {
        mLoggerService = SpiLoader.loadOrDefault(LoggerService.class, mLoggerService);
        mLoggerService.traceEvent(eventId,params);
    }

    @JsMethod
    public static void debugEvent(String eventId, Map<String, Object> params) {
        mLoggerService = SpiLoader.loadOrDefault(LoggerService.class, mLoggerService);
        mLoggerService.debugEvent(eventId,params);
    }

    @JsMethod
    public static void infoEvent(String eventId, Map<String, Object> params) {
        mLoggerService = SpiLoader.loadOrDefault(LoggerService.class, mLoggerService);
        mLoggerService.infoEvent(eventId,params);
    }

    @JsMethod
    public static void warnEvent(String eventId, Map<String, Object> params) {
        mLoggerService = SpiLoader.loadOrDefault(LoggerService.class, mLoggerService);
        mLoggerService.warnEvent(eventId,params);
    }

    @JsMethod
    public static void errorEvent(String eventId, Map<String, Object> params) {
        mLoggerService = SpiLoader.loadOrDefault(LoggerService.class, mLoggerService);
        mLoggerService.errorEvent(eventId, params);
    }

    @JsMethod
    public static void setLogType(int customerLevel) {
        mLoggerService = SpiLoader.loadOrDefault(LoggerService.class, mLoggerService);
        mLoggerService.setLogType(customerLevel);
    }
}
