/*
 * Forwards script log events to Logger at the matching level after a threshold check, serialising
 * each params map to JSON with Gson. Because the threshold is static, setLogType on any instance
 * changes filtering for all of them.
 */
package com.valrelin.adapter.psnger.log;

import com.google.gson.Gson;
import com.valrelin.function.log.Logger;
import com.valrelin.service.LoggerService;

import java.util.Map;

/**
 * LoggerService behind MFELogger: writes each event, with its params as JSON, through Logger. Events
 * below the level set by setLogType (0 trace, 1 debug, 2 info, 3 warn, 4 error) are dropped.
 */
public class LoggerAdapter implements LoggerService {
    private static final String PREFIX = "MFELogger";
    /**
     * Static and volatile, so a level set on one thread is seen by every instance and thread. The
     * default 0 lets every event through.
     */
    private static volatile int level = 0;
    private final Gson gson = new Gson();

    @Override
    public void traceEvent(String eventId, Map<String, Object> params) {
        // With level 2, trace and debug are skipped while info, warn and error are written.
        if (level <= 0) {
            Logger.verbose(PREFIX, eventId, gson.toJson(params));
        }
    }

    @Override
    public void debugEvent(String eventId, Map<String, Object> params) {
        if (level <= 1) {
            Logger.debug(PREFIX, eventId, gson.toJson(params));
        }
    }

    @Override
    public void infoEvent(String eventId, Map<String, Object> params) {
        if (level <= 2) {
            Logger.info(PREFIX, eventId, gson.toJson(params));
        }
    }

    @Override
    public void warnEvent(String eventId, Map<String, Object> params) {
        if (level <= 3) {
            Logger.warn(PREFIX, eventId, gson.toJson(params));
        }
    }

    @Override
    public void errorEvent(String eventId, Map<String, Object> params) {
        // Errors are not checked against the level, so they are written even when level is above
        // 4.
        Logger.error(PREFIX, eventId, gson.toJson(params));
    }

    @Override
    public void setLogType(int logType) {
        // Any int is stored as is: a negative value acts like 0, and 5 or more leaves only errors.
        level = logType;
    }
}
