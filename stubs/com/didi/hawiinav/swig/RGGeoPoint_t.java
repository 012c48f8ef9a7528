/* Stand-in for the closed native route-guidance library (SWIG/JNI, not available): a point in micro-degrees. */
package com.didi.hawiinav.swig;

public class RGGeoPoint_t {
    private int lng;
    private int lat;
    RGGeoPoint_t[] array;

    public int getLng() {
        return lng;
    }

    public void setLng(int lng) {
        this.lng = lng;
    }

    public int getLat() {
        return lat;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }
}
