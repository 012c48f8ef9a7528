// Stand-in for the pay base event tracker (com.didi.payment.base.track), which can't be had.
// There is no analytics server: a reported event is written to the Android log under "PayTracker",
// as "<event> {<params>}".
package com.didi.payment.base.track;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PayTracker {

    private static final PayTracker INSTANCE = new PayTracker();

    private PayTracker() {
    }

    public static PayTracker getInstance() {
        return INSTANCE;
    }

    public Builder event(String eventId) {
        return new Builder(eventId);
    }

    public Builder errorEvent(String type, String message, String extra) {
        return new Builder("tech_pay_error").param("type", type).param("message", message).param("extra", extra);
    }

    public static final class Builder {
        private final String eventId;
        private final Map<String, Object> params = new LinkedHashMap<>();

        Builder(String eventId) {
            this.eventId = eventId;
        }

        public Builder action(String action) {
            return param("action", action);
        }

        public Builder label(String label) {
            return param("label", label);
        }

        public Builder param(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder exception(Exception e) {
            return param("exception", String.valueOf(e));
        }

        public void report() {
            Log.i("PayTracker", eventId + " " + params);
        }
    }
}
