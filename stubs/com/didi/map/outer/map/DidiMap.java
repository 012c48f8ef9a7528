/* Stand-in for the closed map SDK (not available) (the map engine is not rebuilt): keeps the state that the app sets. */
package com.didi.map.outer.map;

public class DidiMap {
    public interface OnMapGestureListener {
    }

    protected OnMapGestureListener gestureListener;
    protected int mapMode;
    protected int zoomLevel = 15;
    protected float screenCenterX = 0.5f;
    protected float screenCenterY = 0.5f;
    protected boolean gesturesEnabled = true;

    public void setOnMapGestureListener(OnMapGestureListener listener) {
        gestureListener = listener;
    }

    public void setMapMode(int mode) {
        mapMode = mode;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setScreenCenter(float x, float y) {
        screenCenterX = x;
        screenCenterY = y;
    }

    public void setGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }
}
