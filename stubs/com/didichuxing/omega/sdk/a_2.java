// Stand-in for the tracking SDK's facade under its obfuscated name (twin of OmegaSDK): getOmegaId()
// is the device's tracking id; getOAID() is the system advertising id, which this device has none of.
package com.didichuxing.omega.sdk;

public final class a_2 {
    private a_2() {
    }

    public static String getOmegaId() {
        return com.didichuxing.omega.sdk.init.OmegaSDK.getOmegaId();
    }

    public static String getOAID() {
        return "";
    }
}
