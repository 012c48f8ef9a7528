/* Stand-in for the closed map SDK (not available) (the map engine is not rebuilt): keeps traffic data and
 * answers the event points on the given routes. The engine's own event format can't be had; this map reads
 * the data as UTF-8 JSON, an array of {"routeId":n,"lat":x,"lng":y}. */
package com.didi.map.outer.map;

import androidx.annotation.IntDef;

import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.outer.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DidiMapExt extends DidiMap {
    public static final int BUBBLE_NONE = -1;
    public static final int BUBBLE_TRAFFIC = 0;

    @IntDef({BUBBLE_NONE, BUBBLE_TRAFFIC})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BubbleType {
    }

    public static class MJOLinkInfo {
    }

    protected byte[] trafficEventData;
    protected Set<Long> trafficRouteIds;
    protected boolean customMode;
    protected OnMapScaleChangedListener scaleListener;

    public void setTrafficEventData(byte[] data, Set<Long> routeIds) {
        trafficEventData = data;
        trafficRouteIds = routeIds;
    }

    /** The events of the last data that lie on its routes; none without data or routes, or for unreadable data. */
    public List<TrafficEventRoutePoint> getTrafficEventRoutePoints() {
        List<TrafficEventRoutePoint> points = new ArrayList<>();
        if (trafficEventData == null || trafficRouteIds == null) {
            return points;
        }
        try {
            JSONArray events = new JSONArray(new String(trafficEventData, StandardCharsets.UTF_8));
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i);
                long routeId = event.getLong("routeId");
                if (trafficRouteIds.contains(routeId)) {
                    points.add(new TrafficEventRoutePoint(routeId,
                            new LatLng(event.getDouble("lat"), event.getDouble("lng"))));
                }
            }
        } catch (JSONException e) {
            points.clear();
        }
        return points;
    }

    public void setCustomMode(boolean custom) {
        customMode = custom;
    }

    public void setOnMapScaleChangedListener(OnMapScaleChangedListener listener) {
        scaleListener = listener;
    }

    /** The camera moves to the zoom level; the scale listener hears whether the zoom changed. */
    public void moveCamera(int zoom) {
        boolean changed = zoom != zoomLevel;
        zoomLevel = zoom;
        if (scaleListener != null) {
            scaleListener.onScaleChanged(changed ? OnMapScaleChangedListener.ScaleChangedType.SCALE_CHANGED
                    : OnMapScaleChangedListener.ScaleChangedType.SCALE_NOT_CHANGED);
        }
    }
}
