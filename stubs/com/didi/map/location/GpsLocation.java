/* Stand-in for the closed map SDK (not available): one location fix. */
package com.didi.map.location;

public class GpsLocation {
    public double latitude;
    public double longitude;
    public float bearing;
    public float speed;
    public float accuracy;
    public long time;
}
