/* Stand-in for the closed navigation SDK (not available): passenger map settings. */
package com.didi.hawiinav.passenger.config;

public final class PassengerConfig {
    public static boolean useCustomMapMode = false;

    private PassengerConfig() {
    }
}
