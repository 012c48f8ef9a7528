/* Stand-in for the closed navigation SDK (not available; the route overlay is not drawn): keeps the overlay's state.
 * isFollowing() is the follow setting; updateFollowState() is the current, temporary follow state. The route
 * line adapts its width to the zoom, and camera moves move the attached map's zoom. */
package com.didi.hawiinav.outer.navigation;

import android.graphics.Point;

import com.didi.hawiinav.common.utils.CoordinateUtils;
import com.didi.hawiinav.core.engine.MapMatcher;
import com.didi.hawiinav.core.model.NavGeoPoint;
import com.didi.hawiinav.navigation.MatchedPosition;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.ElementOptions;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.OverlayStyle;
import com.didi.map.outer.model.RouteBounds;
import com.didi.navi.outer.OverlayListener;

import java.util.ArrayList;
import java.util.List;

public class NaviOverlay {
    protected NavigationManager manager;
    protected final List<RouteSegment> routes = new ArrayList<>();
    protected List<LatLng> routePoints = new ArrayList<>();
    protected List<TrafficEventRoutePoint> trafficEventPoints;
    protected boolean lineWidthAdaptive = true;
    protected boolean boldLine;
    protected boolean removed;
    protected boolean navigating;
    protected final int[] padding = new int[4];
    protected boolean following;
    protected boolean followActive;
    protected MapView mapView;
    protected DidiMap map;
    protected int displayMode;
    protected boolean routeVisible = true;
    protected boolean trafficVisible = true;
    protected boolean compassEnabled = true;
    protected boolean rotateEnabled = true;
    protected boolean bubbleVisible = true;
    protected boolean pathVisible = true;
    protected boolean arrowVisible = true;
    protected OverlayStyle style;
    protected OverlayListener overlayListener;
    protected int minZoomLevel;
    protected int zoomLevel;

    public void setNavigationManager(NavigationManager manager) {
        this.manager = manager;
        if (manager != null) {
            manager.setOverlay(this);
        }
    }

    /** The manager's current route becomes this overlay's route (none for null). */
    void showRoute(RouteSegment route) {
        routes.clear();
        if (route != null) {
            routes.add(route);
        }
        drawRoute(route == null ? null : route.points, false, null);
    }

    public void clear() {
        routes.clear();
        routePoints = new ArrayList<>();
        trafficEventPoints = null;
    }

    public List<RouteSegment> getRoutes() {
        return routes;
    }

    public void setTrafficEventPoints(List<TrafficEventRoutePoint> points) {
        trafficEventPoints = points;
    }

    public boolean isLineWidthAdaptive() {
        return lineWidthAdaptive;
    }

    public void switchToThinLine() {
        boldLine = false;
    }

    public void switchToBoldLine() {
        boldLine = true;
    }

    public void remove() {
        clear();
        removed = true;
    }

    public void onNavigationStart() {
        navigating = true;
    }

    public void onNavigationStop() {
        navigating = false;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public void resume() {
        removed = false;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
        this.followActive = following;
    }

    public void updateFollowState(boolean following) {
        this.followActive = following;
    }

    public void attachMapView(MapView mapView) {
        this.mapView = mapView;
        this.map = mapView == null ? null : mapView.getMap();
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    public boolean isRouteVisible() {
        return routeVisible;
    }

    public void setTrafficVisible(boolean visible) {
        trafficVisible = visible;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    public void setBubbleVisible(boolean visible) {
        bubbleVisible = visible;
    }

    public void setPathVisible(boolean visible) {
        pathVisible = visible;
        routeVisible = visible;
    }

    public void setArrowVisible(boolean visible) {
        arrowVisible = visible;
    }

    public void setOverlayStyle(OverlayStyle style) {
        this.style = style;
    }

    public void reset() {
        clear();
        removed = false;
        navigating = false;
    }

    public void attachMap(DidiMap map, boolean isRoutePriorAndReset) {
        this.map = map;
        if (isRoutePriorAndReset) {
            fitRouteBounds();
        }
    }

    public void setOverlayListener(OverlayListener listener) {
        overlayListener = listener;
    }

    public void fitRouteBounds() {
    }

    public void drawRoute(List<LatLng> points, boolean animate, List<ElementOptions> options) {
        routePoints = points == null ? new ArrayList<LatLng>() : new ArrayList<>(points);
    }

    public void drawPoints(List<LatLng> points) {
        drawRoute(points, false, null);
    }

    public void setMinZoomLevel(int level) {
        minZoomLevel = level;
    }

    public void setZoomLevel(int level) {
        zoomLevel = Math.max(level, minZoomLevel);
    }

    public LatLng getRouteCenter() {
        RouteBounds b = getRouteBounds();
        return b == null ? null : new LatLng((b.southwest.latitude + b.northeast.latitude) / 2,
                (b.southwest.longitude + b.northeast.longitude) / 2);
    }

    public RouteBounds getRouteBounds() {
        if (routePoints.isEmpty()) {
            return null;
        }
        double s = 90, w = 180, n = -90, e = -180;
        for (LatLng p : routePoints) {
            s = Math.min(s, p.latitude);
            n = Math.max(n, p.latitude);
            w = Math.min(w, p.longitude);
            e = Math.max(e, p.longitude);
        }
        return new RouteBounds(new LatLng(s, w), new LatLng(n, e));
    }

    public void moveCameraTo(DidiMap map, LatLng latLng, float zoomLevel) {
        this.zoomLevel = (int) zoomLevel;
        moveMapCamera(map, this.zoomLevel);
    }

    public void zoomToPoint(LatLng point, float zoomLevel, int durationMs) {
        this.zoomLevel = (int) zoomLevel;
        moveMapCamera(map, this.zoomLevel);
    }

    private static void moveMapCamera(DidiMap map, int zoom) {
        if (map instanceof DidiMapExt) {
            ((DidiMapExt) map).moveCamera(zoom);
        }
    }

    /** Within 50 m of the drawn line (of a drawn point when the line has fewer than two). */
    public boolean isNearRoute(LatLng latLng) {
        List<Point> line = new ArrayList<>();
        for (LatLng p : routePoints) {
            NavGeoPoint g = CoordinateUtils.toGeoPoint(p);
            line.add(new Point(g.lng, g.lat));
        }
        MatchedPosition match = new MatchedPosition();
        if (latLng != null && line.size() > 1) {
            NavGeoPoint g = CoordinateUtils.toGeoPoint(latLng);
            MapMatcher.matchPointToPolyline(line, new Point(g.lng, g.lat), match);
            if (match.matchedPoint != null) {
                return MapMatcher.distanceBetweenLatLng(match.matchedPoint, latLng) <= 50;
            }
        }
        for (LatLng p : routePoints) {
            if (latLng != null && MapMatcher.distanceBetweenLatLng(p, latLng) <= 50) {
                return true;
            }
        }
        return false;
    }

    public boolean isReady() {
        return map != null && !removed;
    }

    public float measureRouteDistance(List<LatLng> points, List<ElementOptions> options) {
        float total = 0;
        for (int i = 1; points != null && i < points.size(); i++) {
            total += MapMatcher.distanceBetweenLatLng(points.get(i - 1), points.get(i));
        }
        return total;
    }
}
