/* Stand-in for the closed navigation SDK (not available): drives navigation along one route, which it
 * hands to its overlay. Locations are matched with the route-guidance stand-in; reaching the end reports
 * onArrived. A route search answers the straight route between the request's points (no road network here). */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.CoordinateUtils;
import com.didi.hawiinav.core.model.NavGeoPoint;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.SWIGTYPE_p_void;
import com.didi.hawiinav.swig.swig_hawiinav_didi;
import com.didi.map.common.utils.NumberUtils;
import com.didi.map.outer.model.LatLng;
import com.didi.map.travel.RouteSearchParam;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.NavigationCallback;
import com.didi.navi.outer.navigation.NavigationInfo;
import com.didi.navi.outer.navigation.NavigationLocation;
import com.didi.navi.outer.navigation.NavigationPlan;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

public class NavigationManager {
    private static final AtomicLong lastRouteId = new AtomicLong();
    private final Context context;
    private NavigationCallback callback;
    private final SWIGTYPE_p_void handle = swig_hawiinav_didi.RG_PG_CreateVPHandler(1);
    private RouteSegment route;
    private String routeParams;
    private String routeExtra;
    private boolean navigating;
    private NaviOverlay overlay;

    public NavigationManager(Context context) {
        this.context = context;
    }

    public void setNavigationCallback(NavigationCallback callback) {
        this.callback = callback;
    }

    /** A new route from the request's start to its end; null when either is missing. */
    public static NavRoute getRouteForRequest(RouteSearchParam param) {
        if (param == null || param.from == null || param.to == null) {
            return null;
        }
        return new RouteSegment(String.valueOf(lastRouteId.incrementAndGet()), Arrays.asList(param.from, param.to));
    }

    /** The overlay that shows this manager's route, from now on and at once. */
    void setOverlay(NaviOverlay overlay) {
        this.overlay = overlay;
        if (overlay != null && route != null) {
            overlay.showRoute(route);
        }
    }

    public void setRouteInfo(RouteSegment route, boolean isReload) {
        this.route = route;
        if (overlay != null) {
            overlay.showRoute(route);
        }
        int n = route == null || route.points == null ? 0 : route.points.size();
        RGGeoPoint_tArray array = new RGGeoPoint_tArray(n);
        for (int i = 0; i < n; i++) {
            NavGeoPoint p = CoordinateUtils.toGeoPoint(route.points.get(i));
            RGGeoPoint_t g = new RGGeoPoint_t();
            g.setLng(p.lng);
            g.setLat(p.lat);
            array.setitem(i, g);
        }
        swig_hawiinav_didi.RG_PG_SetRoute(handle, array.cast(), n);
    }

    public void setRouteParams(String json) {
        routeParams = json;
    }

    public void setRouteExtra(String extra) {
        routeExtra = extra;
    }

    public long getRouteId() {
        return route == null ? 0L : NumberUtils.toLong(route.getRouteId());
    }

    public void startNavigation() {
        navigating = true;
    }

    public void stopNavigation() {
        navigating = false;
    }

    public void restoreRouteView() {
    }

    public void refreshNaviData() {
    }

    public void onStatusUpdate(String errorInfo, int locType, String locCity) {
        HWLog.log("NavigationManager", "status " + errorInfo + " " + locType + " " + locCity);
    }

    public void onLocationChanged(NavigationLocation location, int source, String coordinate) {
        if (!navigating || route == null || location == null) {
            return;
        }
        NavGeoPoint p = CoordinateUtils.toGeoPoint(new LatLng(location.latitude, location.longitude));
        RGGeoPoint_t g = new RGGeoPoint_t();
        g.setLng(p.lng);
        g.setLat(p.lat);
        RGMapRoutePoint_t pos = new RGMapRoutePoint_t();
        pos.setGeoPoint(g);
        RGGPSPoint_t in = new RGGPSPoint_t();
        in.setRouteMapPos(pos);
        int ret = swig_hawiinav_didi.RG_PG_Match(handle, in, new RGGPSPoint_t());
        if (callback == null) {
            return;
        }
        if ((ret & 0x8) != 0) {
            navigating = false;
            NavArrivedEventBackInfo info = new NavArrivedEventBackInfo();
            info.setRouteId(route.getRouteId());
            callback.onArrived(info);
        } else {
            callback.onNavigationInfo("", new NavigationInfo(), new NavigationPlan());
        }
    }
}
