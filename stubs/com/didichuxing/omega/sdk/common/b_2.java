// Stand-in for the tracking SDK's constants and getter types (obfuscated): i is the SDK version,
// e supplies the user id, a_2 the city id.
package com.didichuxing.omega.sdk.common;

public final class b_2 {
    public static String i = "stub-1.0";

    private b_2() {
    }

    public interface e {
        String getDidiPassengerUid();
    }

    public interface a_2 {
        int getCityId();
    }
}
