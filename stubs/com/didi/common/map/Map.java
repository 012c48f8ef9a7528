// Stand-in for the map SDK (a renderer that can't be had): a map that keeps the overlays, camera and
// listeners it is given and fires the listeners; the perform* methods are the renderer's user events.
package com.didi.common.map;

import android.content.Context;
import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.ad;
import com.didi.common.map.model.ae;
import com.didi.common.map.model.f;
import com.didi.common.map.model.g;
import com.didi.common.map.model.r;
import com.didi.common.map.model.s;
import com.didi.common.map.model.w;
import com.didi.common.map.model.z;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Map {
    /** Camera changes. */
    public interface f {
        void a(com.didi.common.map.model.f cameraPosition);
    }

    /** Taps on the map. */
    public interface j {
        void a(LatLng location);
    }

    /** Gestures: a() is the gesture end. */
    public interface m {
        void a();

        boolean a(float x, float y);

        boolean b(float distanceX, float distanceY);

        boolean c(float distanceX, float distanceY);

        boolean d(float x, float y);

        boolean e(float distanceX, float distanceY);

        boolean f(float velocityX, float velocityY);

        boolean g(float distanceX, float distanceY);
    }

    /** Marker taps. */
    public interface q {
        boolean onMarkerClick(w marker);
    }

    /** Zoom changes from gestures. */
    public interface t {
        void a(double scale);
    }

    /** Builds a marker's info window. */
    public interface InfoWindowAdapter {
        View[] a(w marker, Position position);

        View b(w marker, Position position);

        enum Position { TOP, BOTTOM }
    }

    private final Context context;
    private final java.util.Map<String, Object> overlays = new LinkedHashMap<>();
    private final List<f> cameraListeners = new CopyOnWriteArrayList<>();
    private final List<j> tapListeners = new CopyOnWriteArrayList<>();
    private final List<m> gestureListeners = new CopyOnWriteArrayList<>();
    private final List<t> scaleListeners = new CopyOnWriteArrayList<>();
    private com.didi.common.map.model.f camera = new com.didi.common.map.model.f(new LatLng(0, 0), 18);
    private int width;
    private int height;
    private final int[] padding = new int[4];

    public Map(Context context) {
        this.context = context;
        this.width = context.getResources().getDisplayMetrics().widthPixels;
        this.height = context.getResources().getDisplayMetrics().heightPixels;
    }

    public Context getContext() {
        return context;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public com.didi.common.map.model.f g() {
        return camera;
    }

    public LatLng o() {
        return camera.a;
    }

    public void a(g update) {
        LatLng target = update.target != null ? new LatLng(update.target.latitude, update.target.longitude) : camera.a;
        double zoom = Double.isNaN(update.zoom) ? camera.b : update.zoom;
        camera = new com.didi.common.map.model.f(target, zoom);
        for (f listener : cameraListeners) {
            listener.a(camera);
        }
    }

    public void a(int left, int right, int top, int bottom) {
        padding[0] = left;
        padding[1] = right;
        padding[2] = top;
        padding[3] = bottom;
    }

    public int[] getPadding() {
        return padding.clone();
    }

    public r a(String id, s options) {
        r line = new r(id, options);
        overlays.put(id, line);
        return line;
    }

    public w a(String id, z options) {
        w marker = new w(id, options);
        overlays.put(id, marker);
        return marker;
    }

    public ad a(String id, ae options) {
        ad polygon = new ad(id, options);
        overlays.put(id, polygon);
        return polygon;
    }

    public void a(r line) {
        if (line != null) {
            overlays.remove(line.id, line);
        }
    }

    public void a(w marker) {
        if (marker != null) {
            overlays.remove(marker.d(), marker);
        }
    }

    public void a(ad polygon) {
        if (polygon != null) {
            overlays.remove(polygon.id, polygon);
        }
    }

    public void a(String id) {
        overlays.remove(id);
    }

    /** Clears every overlay. */
    public void h() {
        overlays.clear();
    }

    public Object getOverlay(String id) {
        return overlays.get(id);
    }

    public java.util.Set<String> getOverlayIds() {
        return overlays.keySet();
    }

    public void a(f listener) {
        cameraListeners.add(listener);
    }

    public void b(f listener) {
        cameraListeners.remove(listener);
    }

    public void a(j listener) {
        tapListeners.add(listener);
    }

    public void b(j listener) {
        tapListeners.remove(listener);
    }

    public void a(m listener) {
        gestureListeners.add(listener);
    }

    public void b(m listener) {
        gestureListeners.remove(listener);
    }

    public void a(t listener) {
        scaleListeners.add(listener);
    }

    public void b(t listener) {
        scaleListeners.remove(listener);
    }

    /** The renderer: a tap at this place. */
    public void performClick(LatLng location) {
        for (j listener : tapListeners) {
            listener.a(location);
        }
    }

    /** The renderer: a scroll (drag) by this distance. */
    public void performScroll(float distanceX, float distanceY) {
        for (m listener : gestureListeners) {
            listener.e(distanceX, distanceY);
        }
    }

    /** The renderer: the gesture ended. */
    public void performGestureEnd() {
        for (m listener : gestureListeners) {
            listener.a();
        }
    }

    /** The renderer: a pinch changed the zoom. */
    public void performScale(double zoom) {
        camera = new com.didi.common.map.model.f(camera.a, zoom);
        for (t listener : scaleListeners) {
            listener.a(zoom);
        }
    }
}
