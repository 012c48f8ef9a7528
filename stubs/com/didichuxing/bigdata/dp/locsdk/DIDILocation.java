// Stand-in for the location SDK's fix: position, accuracy, bearing, speed, time, provider.
package com.didichuxing.bigdata.dp.locsdk;

import android.location.Location;

public class DIDILocation {
    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final float accuracy;
    private final float bearing;
    private final float speed;
    private final long time;
    private final String provider;

    public DIDILocation(double latitude, double longitude, double altitude, float accuracy,
                        float bearing, float speed, long time, String provider) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.speed = speed;
        this.time = time;
        this.provider = provider;
    }

    /** The fix of an Android location. */
    public static DIDILocation from(Location location) {
        return new DIDILocation(location.getLatitude(), location.getLongitude(), location.getAltitude(),
                location.getAccuracy(), location.getBearing(), location.getSpeed(), location.getTime(),
                location.getProvider());
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public double getAltitude() { return altitude; }
    public float getAccuracy() { return accuracy; }
    public float getBearing() { return bearing; }
    public float getSpeed() { return speed; }
    public long getTime() { return time; }
    public String getProvider() { return provider; }
}
