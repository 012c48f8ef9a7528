/* Stand-in for the closed map SDK (not available) (the map engine is not rebuilt): keeps traffic data;
 * the engine's event format can't be decoded here, so it reports no event points. */
package com.didi.map.outer.map;

import androidx.annotation.IntDef;

import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.base.OnMapScaleChangedListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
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

    public List<TrafficEventRoutePoint> getTrafficEventRoutePoints() {
        return new ArrayList<>();
    }

    public void setCustomMode(boolean custom) {
        customMode = custom;
    }

    public void setOnMapScaleChangedListener(OnMapScaleChangedListener listener) {
        scaleListener = listener;
    }
}
