/* Stand-in for the closed native route-guidance library (SWIG/JNI, not available): a GPS fix with its route position. */
package com.didi.hawiinav.swig;

/**
 * In this stub each field is a plain Java value, whereas a SWIG proxy class holds a pointer to
 * native memory and reads and writes every field through JNI calls.
 */
public class RGGPSPoint_t {
    private float heading;
    private int locationAccuracy;
    private float velocity;
    private int timestamp;
    private int flpBearing;
    private int flpConfidence;
    private int flpStatus;
    private int source;
    private int gpsProvider;
    private int vdrConf;
    private RGMapRoutePoint_t routeMapPos = new RGMapRoutePoint_t();

    public float getHeading() {
        return heading;
    }

    public void setHeading(float heading) {
        this.heading = heading;
    }

    public int getLocationAccuracy() {
        return locationAccuracy;
    }

    public void setLocationAccuracy(int locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setFlpBearing(int flpBearing) {
        this.flpBearing = flpBearing;
    }

    public void setFlpConfidence(int flpConfidence) {
        this.flpConfidence = flpConfidence;
    }

    public void setFlpStatus(int flpStatus) {
        this.flpStatus = flpStatus;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setGpsProvider(int gpsProvider) {
        this.gpsProvider = gpsProvider;
    }

    public void setVdrConf(int vdrConf) {
        this.vdrConf = vdrConf;
    }

    public RGMapRoutePoint_t getRouteMapPos() {
        return routeMapPos;
    }

    public void setRouteMapPos(RGMapRoutePoint_t routeMapPos) {
        this.routeMapPos = routeMapPos;
    }
}
