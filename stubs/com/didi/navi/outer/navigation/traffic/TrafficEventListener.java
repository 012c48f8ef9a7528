/* Stand-in for the closed navigation SDK (not available): traffic events on the route. */
package com.didi.navi.outer.navigation.traffic;

import com.didi.map.core.element.TrafficEventItem;

import java.util.List;

public interface TrafficEventListener {
    void onTrafficEventsUpdated(List<TrafficEventItem> items);
}
