// Stand-in for the tracking SDK's feedback (diagnosis) entry. The real one adds a shake-to-report
// screen; here start() tracks that feedback is on, with the business id and language from
// FeedbackConfig.
package com.didichuxing.omega.sdk.feedback;

import android.content.Context;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public final class FeedbackActivator {
    private FeedbackActivator() {
    }

    public static void start(Context context) {
        Map<String, Object> attrs = new HashMap<>();
        FeedbackConfig.GetBusinessId business = FeedbackConfig.businessId;
        FeedbackConfig.GetLanguage language = FeedbackConfig.language;
        attrs.put("business_id", business == null ? null : business.getBusinessId());
        attrs.put("language", language == null ? null : language.getLanguage());
        OmegaSDK.trackEvent("omg_feedback_start", attrs);
    }
}
