/*
 * Receives event objects through a. For the two recognised event types it builds an attribute map
 * and sends it with OmegaSDK.trackEvent. Any other object, including null, is ignored.
 */
package com.bralavan.shopkeeper.swarm.service;

import com.didichuxing.apollo.sdk.c.a_2;
import com.didichuxing.apollo.sdk.c.b_2;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.swarm.toolkit.q;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ApolloOmegaReporter implements q {
    @Override
    public void a(final Object detail) {
        // Forwards Apollo log and error events to Omega
        if (detail instanceof b_2) {
            trackApolloLog((b_2) detail);
        } else if (detail instanceof a_2) {
            trackApolloError((a_2) detail);
        }
    }

    void trackApolloLog(b_2 logEvent) {
        HashMap<String, Object> attr = new HashMap<>();
        // A null or empty entry set still produces an "apollo_log" event, just with no attributes.
        Set<Map.Entry<String, String>> entrySet = logEvent.b();
        if (entrySet != null && !entrySet.isEmpty()) {
            for (Map.Entry<String, String> entry : entrySet) {
                attr.put(entry.getKey(), entry.getValue());
            }
        }
        OmegaSDK.trackEvent("apollo_log", "", attr);
    }

    void trackApolloError(a_2 errorEvent) {
        String errType = errorEvent.a();
        String errMsg = errorEvent.b();
        // An error event missing either field is dropped. Otherwise one attribute maps type to
        // message: type "timeout" with message "x" gives {timeout=x}.
        if (errType != null && errMsg != null) {
            HashMap<String, Object> attr = new HashMap<>();
            attr.put(errType, errMsg);
            OmegaSDK.trackEvent("apollo_error", "", attr);
        }
    }
}
