/* Stand-in for the closed navigation SDK (not available): one location given to the engine. */
package com.didi.navi.outer.navigation;

public class NavigationLocation {
    public double latitude;
    public double longitude;
    public float accuracy;
    public long time;

    public NavigationLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "NavigationLocation(" + latitude + "," + longitude + ")";
    }
}
