/*
 * Keeps the location marker in step with its visibility, last position, heading and click
 * listener. Creating and removing the marker both happen in refresh, so a marker exists only while
 * visible is true and a position is set. The heading and the click listener are stored, so a
 * marker made later starts with them.
 */
package com.bralavan.dimina.bridge.plugin.map.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.c_2;
import com.didi.common.map.model.w;
import com.didi.common.map.model.z;
import com.didi.dimina.container.util.x;

/**
 * The "my location" marker: a blue dot drawn once a position is known, shown or hidden, turned to
 * the device heading.
 */
public class LocationTracker {
    static final String MARKER_ID = "dimina_my_location";
    private final Context context;
    private final Map map;
    private boolean visible;
    private Map.q clickListener;
    private LatLng position;
    private float rotation;
    /**
     * This is null whenever no marker is on the map; refresh and destroy reset it.
     */
    private w marker;

    public LocationTracker(Context context, Map map) {
        this.context = context;
        this.map = map;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        refresh();
    }

    public void setOnMarkerClickListener(Map.q listener) {
        this.clickListener = listener;
        // A listener set before the marker exists is handed to the marker when refresh creates it.
        if (marker != null) {
            marker.a(listener);
        }
    }

    public void updatePosition(LatLng position) {
        this.position = position;
        refresh();
    }

    public LatLng getPosition() {
        return position;
    }

    public void updateRotation(float rotation) {
        this.rotation = rotation;
        // Without a marker the heading is only stored, and it goes to the builder when a marker is
        // made.
        if (marker != null) {
            marker.a(rotation);
        }
    }

    public void destroy() {
        // The visible flag and the position are kept, so a later setVisible or updatePosition can
        // build a new marker.
        map.a(marker);
        marker = null;
    }

    private void refresh() {
        // Hiding the marker or clearing the position drops it, but the stored position and
        // rotation stay for the next show.
        if (!visible || position == null) {
            map.a(marker);
            marker = null;
            return;
        }
        // The first show builds the marker from the dot bitmap, the position and the stored
        // rotation. Later calls pass only the new position to the existing marker.
        if (marker == null) {
            marker = map.a(MARKER_ID, new z().a(c_2.a(dot())).a(position).d(true).b(rotation));
            marker.a(clickListener);
        } else {
            marker.a(position);
        }
    }

    private Bitmap dot() {
        int size = x.a(context, 16);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // A white circle fills the bitmap, then a coloured circle inset by an eighth of the size
        // leaves a white ring. For example, a size of 48 gives an outer radius of 24 and an inner
        // radius of 18.
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f - size / 8f, paint);
        return bitmap;
    }
}
