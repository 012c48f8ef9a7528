/*
 * Static pass-through that hands the event id, label and attribute map unchanged to
 * OmegaSDK.trackEvent.
 */
package com.valrelin.function.tracking;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

public class OmegaTracker{
    public static void trackEvent(String eventId, String label, Map<String, Object> attributes) {
        OmegaSDK.trackEvent(eventId, label, attributes);
    }
}
