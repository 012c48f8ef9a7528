// Stand-in for the tracking SDK's feedback (diagnosis) settings: suppliers of the business id and
// the language that feedback reports carry.
package com.didichuxing.omega.sdk.feedback;

public final class FeedbackConfig {
    static volatile GetBusinessId businessId;
    static volatile GetLanguage language;

    private FeedbackConfig() {
    }

    public interface GetBusinessId {
        String getBusinessId();
    }

    public interface GetLanguage {
        String getLanguage();
    }

    public static void setGetBusinessId(GetBusinessId getter) {
        businessId = getter;
    }

    public static void setGetLanguage(GetLanguage getter) {
        language = getter;
    }
}
