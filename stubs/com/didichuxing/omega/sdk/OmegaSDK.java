// Stand-in for the tracking SDK's top-level facade (twin of init.OmegaSDK): the device's tracking id.
package com.didichuxing.omega.sdk;

public final class OmegaSDK {
    private OmegaSDK() {
    }

    public static String getOmegaId() {
        return com.didichuxing.omega.sdk.init.OmegaSDK.getOmegaId();
    }
}
