/* Stand-in for the closed map SDK (not available): a traffic event shown to the app. */
package com.didi.map.core.element;

import com.didi.map.base.TrafficEventRoutePoint;

public class TrafficEventItem {
    public final TrafficEventRoutePoint point;

    private TrafficEventItem(TrafficEventRoutePoint point) {
        this.point = point;
    }

    public static TrafficEventItem fromRoutePoint(TrafficEventRoutePoint point) {
        return new TrafficEventItem(point);
    }
}
