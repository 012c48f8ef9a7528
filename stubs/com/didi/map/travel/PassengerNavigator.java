/* Stand-in for the closed map SDK (not available): the passenger navigation API that PassengerController implements. */
package com.didi.map.travel;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.ElementOptions;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.OverlayStyle;
import com.didi.map.outer.model.RouteBounds;
import com.didi.navi.outer.OverlayListener;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.NavigationListener;
import com.didi.navi.outer.navigation.NavigationLocation;

import java.util.List;

public interface PassengerNavigator {
    void setTrafficEventData(byte[] data);

    void setMapView(MapView mapView);

    void setNaviListener(NavigationListener listener);

    void startNavigation();

    void stopNavigation();

    NavRoute getRouteForRequest(RouteSearchParam param);

    void updateRouteData(com.didi.navi.outer.data.RouteResult callback);

    void setRouteParams(String json);

    void setRouteInfo(NavRoute route, boolean isReload);

    long getRouteId();

    void onStatusUpdate(String errorInfo, int locType, String locCity);

    void onLocationChanged(NavigationLocation navLocation, int source, String coordinate);

    void refreshNaviData();

    boolean hasOverlay();

    void createOverlay();

    void resumeOverlay();

    void removeOverlay();

    void setOverlayFollowing(boolean isFollowing);

    void setDisplayMode(int mode);

    boolean isRouteVisible();

    void setTrafficVisible(boolean isVisible);

    void setCompassEnabled(boolean isEnabled);

    void setRotateEnabled(boolean enable);

    void setOverlayStyle(OverlayStyle param);

    void resetOverlay();

    void attachMap(DidiMap didiMap, boolean isRoutePriorAndReset);

    void setOverlayListener(OverlayListener listener);

    void setMapGesturesEnabled(DidiMap map, boolean enabled);

    void setBubbleVisible(boolean isVisible);

    void setPathVisible(boolean isVisible);

    void setArrowVisible(boolean isVisible);

    void setPadding(int left, int top, int right, int bottom);

    void fitRouteBounds();

    void drawRoute(List<LatLng> points, List<ElementOptions> lineOptions);

    void drawPoints(List<LatLng> points);

    void clearRoute();

    void setMinZoomLevel(int level);

    void setZoomLevel(int level);

    LatLng getRouteCenter();

    RouteBounds getRouteBounds();

    void moveCameraTo(DidiMap didiMap, LatLng latLng, float zoomLevel);

    void zoomToPoint(LatLng point, float zoomLevel);

    boolean isNearRoute(LatLng latLng);

    boolean isOverlayReady();

    float measureRouteDistance(List<LatLng> points, List<ElementOptions> opts);

    boolean isStarted();
}
