/* Stand-in for the closed map SDK (not available): a route search request from one point to another. */
package com.didi.map.travel;

import com.didi.map.outer.model.LatLng;

public class RouteSearchParam {
    public LatLng from;
    public LatLng to;
}
