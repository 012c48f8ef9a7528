/*
 * Shares one rotation-vector sensor registration among any number of listeners. Adding the first
 * listener starts the sensor and removing the last one stops it. In between, onSensorChanged turns
 * each reading into degrees and passes it to every listener together with the azimuth of the
 * reading before it.
 */
package com.bralavan.dimina.bridge.plugin.map.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.didi.common.a.a_2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Device orientation for the map: the rotation sensor runs while someone listens, and each
 * reading goes out as (azimuth, previous azimuth, pitch) in degrees.
 */
public class LocationProvider implements SensorEventListener {
    /**
     * This can be null if the system gives no sensor service, and every use checks it.
     */
    private final SensorManager sensorManager;
    /**
     * The list is copy-on-write, so adding or removing a listener during the loop in
     * onSensorChanged does not disturb that loop.
     */
    private final List<a_2> listeners = new CopyOnWriteArrayList<>();
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];
    /**
     * Holds the azimuth of the previous reading; it is 0 until the first reading arrives.
     */
    private float lastRotate;

    public LocationProvider(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void addListener(a_2 listener) {
        // A listener that is already present is ignored, so one removal undoes any number of adds.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // Only the change from no listeners to one registers the sensor. On a device without a
        // rotation-vector sensor nothing registers and listeners get no readings.
        if (listeners.size() == 1 && sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void removeListener(a_2 listener) {
        // Unregisters only when this call really removed a listener and left none.
        if (listeners.remove(listener) && listeners.isEmpty() && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public boolean hasListeners() {
        return !listeners.isEmpty();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        // The azimuth comes in radians from -π to π. After conversion, adding 360 and taking the
        // remainder maps it into 0..360; for example, -90 becomes 270.
        float rotate = (float) ((Math.toDegrees(orientation[0]) + 360) % 360);
        float overlook = (float) Math.toDegrees(orientation[1]);
        for (a_2 listener : listeners) {
            listener.a(rotate, lastRotate, overlook);
        }
        // This is set after the loop, so every listener in one round sees the same previous value.
        lastRotate = rotate;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
