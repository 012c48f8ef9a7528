package com.valrelin.service;

import java.util.Map;

/**
 * Logging service that MFELogger reaches through SpiLoader (LoggerAdapter implements it).
 */
public interface LoggerService {
    void traceEvent(String eventId, Map<String, Object> params);

    void debugEvent(String eventId, Map<String, Object> params);

    void infoEvent(String eventId, Map<String, Object> params);

    void warnEvent(String eventId, Map<String, Object> params);

    void errorEvent(String eventId, Map<String, Object> params);

    void setLogType(int level);
}
