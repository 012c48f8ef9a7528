/* Stand-in for the closed navigation SDK (not available): details of an arrival. */
package com.didi.navi.core.model;

public class NavArrivedEventBackInfo {
    private int destNo;
    private String routeId;

    public int getDestNo() {
        return destNo;
    }

    public void setDestNo(int destNo) {
        this.destNo = destNo;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }
}
