/* Stand-in for the closed navigation SDK (not available): a route search result. */
package com.didi.navi.outer.data;

public class RouteResult {
    public boolean hasTrafficEvent;
    public byte[] trafficEventData;
    public String routeExtra;
}
