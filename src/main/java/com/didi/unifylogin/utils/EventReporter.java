/*
 * Collects parameters for one event id and sends them with send, which logs the event and then
 * passes it to OmegaSDK.trackEvent. The static helpers send an event with no parameters.
 */
package com.didi.unifylogin.utils;

import com.didi.thirdpartylogin.base.ThirdPartyChannel;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/** A tracking event of the login pages, sent through Omega. */
public class EventReporter {
    private final String eventId;
    /**
     * This is a HashMap, so a later value for the same key replaces the earlier one, and the key
     * order is not kept.
     */
    private final Map<String, Object> params = new HashMap<>();

    public EventReporter(String eventId) {
        this.eventId = eventId;
    }

    /** An event about a third-party channel: the channel goes with it. */
    public EventReporter(String eventId, ThirdPartyChannel channel) {
        // A null channel adds no channel parameter.
        this(eventId);
        if (channel != null) {
            params.put("channel", channel.getChannel());
        }
    }

    public EventReporter addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public EventReporter put(String key, Object value) {
        return addParam(key, value);
    }

    public void send() {
        LogUtils.log("EventReporter", eventId + " " + params);
        // The log line is written before the event goes to Omega.
        OmegaSDK.trackEvent(eventId, params);
    }

    public void report() {
        send();
    }

    public static void trace(String eventId) {
        new EventReporter(eventId).send();
    }

    public static void report(String eventId) {
        trace(eventId);
    }

    public static void trackEvent(String eventId) {
        trace(eventId);
    }
}
