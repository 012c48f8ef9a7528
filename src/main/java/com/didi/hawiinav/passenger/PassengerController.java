/*
 * Connects one NavigationManager and at most one NaviOverlay to a MapView for passenger-side route
 * display. The constructor creates the manager and registers the arrival callback. setMapView
 * moves touch, gesture and scale listeners from the old view's SurfaceView child to the new one.
 * createOverlay builds the overlay that most setters forward to, and each setter does nothing
 * while it is null. Drags pause follow mode until a delayed runnable restores it, and zoom changes
 * across level 15 swap line thickness. Nearly every public method asserts the main thread;
 * location updates from other threads are reposted to the main looper.
 */
package com.didi.hawiinav.passenger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.outer.navigation.NaviOverlay;
import com.didi.hawiinav.outer.navigation.NavigationManager;
import com.didi.hawiinav.outer.navigation.RouteSegment;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.ElementOptions;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MainThreadChecker;
import com.didi.map.outer.model.OverlayStyle;
import com.didi.map.outer.model.RouteBounds;
import com.didi.map.travel.PassengerNavigator;
import com.didi.map.travel.RouteSearchParam;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.OverlayListener;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.NavigationCallback;
import com.didi.navi.outer.navigation.NavigationCallbackAdapter;
import com.didi.navi.outer.navigation.NavigationConfig;
import com.didi.navi.outer.navigation.NavigationListener;
import com.didi.navi.outer.navigation.NavigationLocation;
import com.didi.navi.outer.navigation.NavigationPlan;
import com.didi.navi.outer.navigation.traffic.TrafficEventListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PassengerController implements PassengerNavigator {

    // 定义 MapView 持有对象
    private MapView mapView;

    /**
     * Created once in the constructor and handed to every overlay that createOverlay builds, so
     * route data set here is shared with whichever overlay is current.
     */
    private NavigationManager naviManager;

    /**
     * Null until createOverlay runs; clear, remove and onArrived do not reset it, so once created
     * it stays non-null and hasOverlay keeps returning true.
     */
    private NaviOverlay naviOverlay;
    private NavigationListener naviListener;
    private TrafficEventListener trafficListener;
    final float anchorRatio = 0.5f;
    /**
     * Number of ACTION_MOVE events since the last ACTION_DOWN; touchListener uses it to tell a
     * drag from a tap.
     */
    private int touchCount = 0;
    /**
     * Follow state captured by touchListener when a drag pauses following; resumeRunnable reads it
     * to decide whether to turn following back on.
     */
    private boolean wasFollowing = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int resumeDelayMs = 5000; // 延迟 5 秒再恢复
    /**
     * Set by startNavigation and cleared by stopNavigation or on arrival; isStarted reports it.
     */
    private boolean started = false;

    /**
     * Zoom level last seen by scaleListener, seeded by attachMap; 0 means no level is known yet,
     * so the first adaptive change to 15 or above switches to the bold line.
     */
    private int lastZoomLevel = 0;

    /**
     * -1 means no bubble is selected; any other value makes setTrafficEventData discard incoming
     * traffic data.
     */
    @DidiMapExt.BubbleType
    private int bubbleType = -1;

    public PassengerController(Context context) {
        naviManager = new NavigationManager(context);
        // Registered once here, so arrival and navigation-info events reach this class for the
        // controller's whole lifetime.
        naviManager.setNavigationCallback(arrivalListener);
    }

    @Override
    public void setTrafficEventData(byte[] data) {
        // While a bubble is selected, the data is dropped rather than queued, so the next call
        // after deselection must carry a full update.
        if (bubbleType != -1) {
            HWLog.log("setTrafficEventData", "current bubble is clicked, drop data.");
            return;
        }

        dispatchTrafficData(data);
    }

    /**
     * Sends raw traffic bytes to the map together with the current overlay's route ids, then reads
     * back the parsed route points and hands them to both the listener and the overlay.
     */
    private void dispatchTrafficData(byte[] data) {
        HWLog.log("PassengerController", "setTrafficEventData size = " + (data == null ? 0 : data.length));

        final DidiMapExt map = (DidiMapExt) getMap();
        if (map != null) {
            // Stays null when there is no overlay or it has no routes, and the map then receives a
            // null id set.
            Set<Long> routeIds = null;
            if (naviOverlay != null) {
                List<RouteSegment> segments = naviOverlay.getRoutes();
                if (!segments.isEmpty()) {
                    routeIds = new HashSet<>();
                    for (RouteSegment segment : segments) {
                        if (segment != null) {
                            // Route ids are converted to long; duplicate ids collapse into a
                            // single set entry.
                            long id = com.didi.map.common.utils.NumberUtils.toLong(segment.getRouteId());
                            routeIds.add(id);
                        }
                    }
                }
            }

            map.setTrafficEventData(data, routeIds);

            // The points are read back after setTrafficEventData, so they reflect the data just
            // applied.
            List<TrafficEventRoutePoint> trafficPoints = map.getTrafficEventRoutePoints();
            if (trafficListener != null && trafficPoints != null) {
                // Null points are skipped, so the listener's list can be shorter than the map's
                // list.
                List<com.didi.map.core.element.TrafficEventItem> pointList = new ArrayList<>(trafficPoints.size());
                for (TrafficEventRoutePoint p : trafficPoints) {
                    if (p != null) {
                        pointList.add(com.didi.map.core.element.TrafficEventItem.fromRoutePoint(p));
                    }
                }
                trafficListener.onTrafficEventsUpdated(pointList);
            }

            if (naviOverlay != null) {
                // The overlay receives the map's list as returned, including a null list or null
                // entries.
                naviOverlay.setTrafficEventPoints(trafficPoints);
            }
        }
    }

    /**
     * 清除当前的overlay和小蓝点
     */
    private void clearOverlay() {
        // Only clears drawn content; the overlay object is kept, so later forwarding calls still
        // reach it.
        if (naviOverlay == null) {
            return;
        }
        naviOverlay.clear();
    }

    /**
     * 变更当前的mapView对象
     */
    @Override
    public void setMapView(MapView mapView) {
        MainThreadChecker.checkMainThread("nav_sdk");

        // Drawn content is removed before the view switch so that nothing stays on the old map.
        clearOverlay();

        // Finds the first SurfaceView child of the old view; the else branch resets view each
        // pass, so it is null when no child is a SurfaceView.
        if (this.mapView != null) {
            // 在remove之前，需要恢复一下地图本身的触摸事件的绑定
            int count = this.mapView.getChildCount();
            View view = null;
            for (int index = 0; index < count; index++) {
                view = this.mapView.getChildAt(index);
                if (view != null && view instanceof SurfaceView) {
                    break;
                } else {
                    view = null;
                }
            }
            if (view != null) {
                view.setOnTouchListener(null);
            }
        }

        // this.mapView still holds the old view here, so the gesture and scale listeners are
        // detached from the old map.
        DidiMap map = getMap();
        if (map != null) {
            map.setOnMapGestureListener(null);
            ((DidiMapExt) map).setOnMapScaleChangedListener(null);
        }

        // The overlay is attached to the incoming view before the field changes; this step is
        // skipped when there was no previous view or no overlay yet.
        if (this.mapView != null && hasOverlay()) {
            this.attachMapView(mapView);
            this.mapView = null;
        }

        this.mapView = mapView;
        // Passing null therefore only detaches everything from the old view.
        if (this.mapView == null) {
            return;
        }

        map = getMap();
        if (map != null) {
            // When the global custom-mode flag is on, the new map is put into custom mode with map
            // mode 1 before any listener is bound.
            if (com.didi.hawiinav.passenger.config.PassengerConfig.useCustomMapMode) {
                DidiMapExt mapExt = ((DidiMapExt) map);
                mapExt.setCustomMode(true);
                map.setMapMode(1);
            }
        }

        // 为新的 MapView 中的 SurfaceView 绑定触摸事件
        int count = this.mapView.getChildCount();
        View view = null;
        for (int index = 0; index < count; index++) {
            view = this.mapView.getChildAt(index);
            if (view != null && view instanceof SurfaceView) {
                break;
            } else {
                view = null;
            }
        }
        // All three listeners are bound only when a SurfaceView child exists; with none, drags and
        // zoom changes are not observed.
        if (view != null) {
            view.setOnTouchListener(touchListener);

            map = getMap();
            if (map != null) {
                map.setOnMapGestureListener(mapGestureListener);

                DidiMapExt didiMapExt = (DidiMapExt) map;
                didiMapExt.setOnMapScaleChangedListener(scaleListener);
            }
        }
    }

    /**
     * Swaps line thickness only when the zoom crosses 15. Example: last 16, new 14 gives the thin
     * line; then 13 makes no switch and stores 13; then 15 gives the bold line. A zoom of 0 is
     * ignored, and nothing is recorded while the overlay is not adaptive.
     */
    private final OnMapScaleChangedListener scaleListener = new OnMapScaleChangedListener() {
        @Override
        public void onScaleChanged(ScaleChangedType type) {
            DidiMap map = getMap();
            if (map == null) {
                return;
            }

            int zoom = map.getZoomLevel();
            if (type == ScaleChangedType.SCALE_CHANGED) {
                if (naviOverlay != null && naviOverlay.isLineWidthAdaptive()) {
                    if (zoom != 0 && lastZoomLevel != zoom) {
                        if (zoom < 15) {
                            if (lastZoomLevel >= 15) {
                                naviOverlay.switchToThinLine();
                            }
                        } else if (zoom >= 15) {
                            if (lastZoomLevel < 15) {
                                naviOverlay.switchToBoldLine();
                            }
                        }

                        lastZoomLevel = zoom;
                    }
                }
            }
        }
    };

    /**
     * 设置导航过程中各种信息变更回调接口 {@link NavigationListener}接口。
     */
    @Override
    public void setNaviListener(NavigationListener listener) {
        MainThreadChecker.checkMainThread("nav_sdk");
        this.naviListener = listener;
    }

    public void setTrafficEventListener(TrafficEventListener listener) {
        this.trafficListener = listener;
    }

    /**
     * Forwards navigation info to naviListener when one is set. On arrival it recenters the screen
     * unless bizType is 2, clears started, restores the route view and removes the overlay.
     */
    private final NavigationCallback arrivalListener = new NavigationCallbackAdapter() {

        @Override
        public void onNavigationInfo(String msg, com.didi.navi.outer.navigation.NavigationInfo info, NavigationPlan planItem) {
            if (naviListener != null) {
                naviListener.onNavigationInfo(info);
            }
        }

        @Override
        public void onArrived(NavArrivedEventBackInfo arrivedInfo) {
            DidiMap didiMap = getMap();
            if (didiMap != null) {
                if (NavigationConfig.bizType != 2) {
                    didiMap.setScreenCenter(0.5f, 0.5f);
                }
            }

            started = false;

            restoreRouteView();
            removeOverlay();
        }

    };

    /**
     * DOWN resets the move count and each MOVE adds one. Once the count passes 2 (DOWN, MOVE,
     * MOVE, MOVE) every further event, UP included, pauses following. Returning false lets the map
     * still handle the gesture.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchCount = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                touchCount++;
            }

            if (touchCount > 2 && hasOverlay()) {
                // 记录是否为跟随状态
                wasFollowing = isFollowing();
                // 停止跟随
                updateFollowState(false);

                // 重置延迟任务
                mainHandler.removeCallbacks(resumeRunnable);
                // Removing before posting restarts the countdown, so following can resume only
                // resumeDelayMs after the last qualifying touch event.
                mainHandler.postDelayed(resumeRunnable, resumeDelayMs);
            }

            return false;
        }
    };

    /**
     * Runs on the main looper after a drag; it turns following back on only if following was
     * active when the drag paused it.
     */
    private final Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!hasOverlay()) {
                return;
            }
            if (wasFollowing) {
                // 恢复跟随
                updateFollowState(true);
            }
        }
    };

    public void restoreRouteView() {
        MainThreadChecker.checkMainThread("nav_sdk");

        naviManager.restoreRouteView();
    }

    /**
     * 开始导航
     */
    @Override
    public void startNavigation() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            // started becomes true below even when the manager or overlay is missing and only an
            // error report is made.
            naviManager.startNavigation();
            if (naviOverlay != null) {
                naviOverlay.onNavigationStart();
            } else {
                com.didi.hawiinav.common.utils.ErrorLogger.report("PassengerController:naviOverlay == null");
            }
        } else {
            com.didi.hawiinav.common.utils.ErrorLogger.report("PassengerController:naviManager == null");
        }

        started = true;
    }

    /**
     * 停止导航
     */
    @Override
    public void stopNavigation() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            naviManager.stopNavigation();
            if (naviOverlay != null) {
                naviOverlay.onNavigationStop();
            }
        }

        started = false;
    }

    @Override
    public NavRoute getRouteForRequest(RouteSearchParam param) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Static lookup on NavigationManager; it does not depend on this instance's manager or
        // overlay.
        return NavigationManager.getRouteForRequest(param);
    }

    @Override
    public void updateRouteData(final com.didi.navi.outer.data.RouteResult callback) {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (callback == null) {
            return;
        }

        // Route extra data reaches the manager before any traffic events are dispatched.
        updateTrafficFromRoute(callback);

        if (callback.hasTrafficEvent) {
            if (callback.trafficEventData == null) {
                HWLog.log("keepnv", "PassengerController_V2 TrafficEvent setTrafficData 调用 size = 0");
            } else {
                HWLog.log("keepnv", "PassengerController_V2 TrafficEvent setTrafficData 调用 size = " +
                        callback.trafficEventData.length);
            }

            // A null byte array is still forwarded, after being logged as size 0, whenever
            // hasTrafficEvent is set.
            setTrafficEventData(callback.trafficEventData);
        }
    }


    private void updateTrafficFromRoute(com.didi.navi.outer.data.RouteResult callback) {
        if (naviManager == null || callback == null) {
            return;
        }
        naviManager.setRouteExtra(callback.routeExtra);
    }

    /**
     * 设置Route的配置信息
     *
     * @param json String
     */
    @Override
    public void setRouteParams(String json) {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviManager != null) {
            naviManager.setRouteParams(json);
        }
    }


    /**
     * 设置路线信息
     */
    @Override
    public void setRouteInfo(NavRoute route, boolean isReload) {
        MainThreadChecker.checkMainThread("nav_sdk");

        // The route must be a RouteSegment; any other NavRoute fails the cast with
        // ClassCastException.
        naviManager.setRouteInfo((RouteSegment) route, isReload);
    }

    /**
     * 获取路线id
     *
     * @return 返回当前的路线的id
     */
    @Override
    public long getRouteId() {
        MainThreadChecker.checkMainThread("nav_sdk");

        return naviManager.getRouteId();
    }

    /**
     * 设置外部定位点更新消息
     */
    @Override
    public void onStatusUpdate(String errorInfo, int locType, String locCity) {
        // Unlike most methods here, this one has no main-thread check and goes straight to the
        // manager.
        naviManager.onStatusUpdate(errorInfo, locType, locCity);
    }

    @Override
    public void onLocationChanged(NavigationLocation navLocation, final int source, final String coordinate) {
        if (this.naviManager != null) {
            long currentThreadId = Thread.currentThread().getId();
            // Compares thread ids to find out whether the caller is on the main thread. Calls from
            // other threads are posted, so the manager sees them later, in posting order.
            if (currentThreadId == Looper.getMainLooper().getThread().getId()) {
                HWLog.log("passengerController", "onLocationChanged : " + navLocation);
                this.naviManager.onLocationChanged(navLocation, source, coordinate);
            } else {
                final NavigationLocation location = navLocation;
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        HWLog.log("passengerController", "onLocationChanged : " + location);
                        PassengerController.this.naviManager.onLocationChanged(location, source, coordinate);
                    }

                });
            }
        }
    }

    /**
     * 刷新导航信息
     */
    @Override
    public void refreshNaviData() {
        MainThreadChecker.checkMainThread("nav_sdk");

        naviManager.refreshNaviData();
    }

    /**
     * 判断覆盖物是否存在(控制MapView更改之后覆盖物的数据转换)
     */
    @Override
    public boolean hasOverlay() {
        MainThreadChecker.checkMainThread("nav_sdk");

        return naviOverlay != null;
    }

    /**
     * 创建一个覆盖物
     */
    @Override
    public void createOverlay() {
        MainThreadChecker.checkMainThread("nav_sdk");

        // 清除已有的覆盖物和资源
        if (naviOverlay != null) {
            naviOverlay.clear();
        }

        // A fresh overlay replaces the previous one after that one is cleared, and it shares the
        // same manager.
        naviOverlay = new NaviOverlay();
        naviOverlay.setNavigationManager(naviManager);

        // Padding that setPadding saved while no overlay existed is applied here. The flag is
        // never reset, so every later overlay receives those saved values too.
        if (hasSavedPadding) {
            naviOverlay.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    @Override
    public void resumeOverlay() {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            naviOverlay.resume();
        }
    }

    @Override
    public void removeOverlay() {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            naviOverlay.remove();
        }
    }

    public boolean isFollowing() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.isFollowing();
        }
        return false;
    }

    @Override
    public void setOverlayFollowing(boolean isFollowing) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setFollowing(isFollowing);
        }
    }

    /**
     * Has no main-thread check because it is called from touchListener and resumeRunnable, which
     * already run on the main thread.
     */
    public void updateFollowState(boolean isFollowing) {
        if (naviOverlay != null) {
            naviOverlay.updateFollowState(isFollowing);
        }
    }

    /**
     * 联动mapView
     */
    public void attachMapView(MapView mapView) {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            naviOverlay.attachMapView(mapView);
        }
    }

    /**
     * 设置地图显示模式
     */
    @Override
    public void setDisplayMode(int mode) {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            naviOverlay.setDisplayMode(mode);
        }
    }

    @Override
    public boolean isRouteVisible() {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            return naviOverlay.isRouteVisible();
        }
        // With no overlay, the route counts as visible.
        return true;
    }

    @Override
    public void setTrafficVisible(boolean isVisible) {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            naviOverlay.setTrafficVisible(isVisible);
        }
    }

    @Override
    public void setCompassEnabled(boolean isEnabled) {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            naviOverlay.setCompassEnabled(isEnabled);
        }
    }

    @Override
    public void setRotateEnabled(boolean enable) {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            naviOverlay.setRotateEnabled(enable);
        }
    }

    @Override
    public void setOverlayStyle(OverlayStyle param) {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            naviOverlay.setOverlayStyle(param);
        }
    }

    @Override
    public void resetOverlay() {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            naviOverlay.reset();
        }
    }

    @Override
    public void attachMap(DidiMap didiMap, boolean isRoutePriorAndReset) {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            naviOverlay.attachMap(didiMap, isRoutePriorAndReset);

            // The zoom is only seeded when an overlay exists, and it becomes scaleListener's
            // baseline for the next crossing test.
            lastZoomLevel = didiMap.getZoomLevel();
        }
    }

    @Override
    public void setOverlayListener(OverlayListener listener) {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            naviOverlay.setOverlayListener(listener);
        }
    }

    private final DidiMap.OnMapGestureListener mapGestureListener = new DidiMap.OnMapGestureListener() {
    };

    @Override
    public void setMapGesturesEnabled(final DidiMap map, final boolean enabled) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // The change is posted even from the main thread, so it applies after the current message
        // finishes rather than immediately.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (map != null) {
                    map.setGesturesEnabled(enabled);
                }
            }
        });
    }

    @Override
    public void setBubbleVisible(boolean isVisible) {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            naviOverlay.setBubbleVisible(isVisible);
        }
    }

    @Override
    public void setPathVisible(boolean isVisible) {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            naviOverlay.setPathVisible(isVisible);
        }
    }

    @Override
    public void setArrowVisible(boolean isVisible) {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            naviOverlay.setArrowVisible(isVisible);
        }
    }

    /**
     * Padding held while no overlay exists; createOverlay applies it once hasSavedPadding is true.
     */
    private boolean hasSavedPadding = false;
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            // With an overlay present, padding goes straight to it and the saved values are left
            // unchanged.
            naviOverlay.setPadding(left, top, right, bottom);
        } else {
            paddingLeft = left;
            paddingTop = top;
            paddingRight = right;
            paddingBottom = bottom;
            hasSavedPadding = true;
        }
    }

    @Override
    public void fitRouteBounds() {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            naviOverlay.fitRouteBounds();
        }
    }

    @Override
    public void drawRoute(List<LatLng> points, List<ElementOptions> lineOptions) {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            naviOverlay.drawRoute(points, false, lineOptions);
        }
    }

    @Override
    public void drawPoints(List<LatLng> points) {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            naviOverlay.drawPoints(points);
        }
    }

    @Override
    public void clearRoute() {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            naviOverlay.clear();
        }
    }

    @Override
    public void setMinZoomLevel(int level) {
        MainThreadChecker.checkMainThread("nav_sdk");

        // Non-positive levels are ignored.
        if (naviOverlay != null && level > 0) {
            naviOverlay.setMinZoomLevel(level);
        }
    }

    @Override
    public void setZoomLevel(int level) {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            naviOverlay.setZoomLevel(level);
        }
    }

    @Override
    public LatLng getRouteCenter() {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            return naviOverlay.getRouteCenter();
        }

        // Null here means no overlay exists, and callers must handle it.
        return null;
    }

    @Override
    public RouteBounds getRouteBounds() {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            return naviOverlay.getRouteBounds();
        }

        return null;
    }

    @Override
    public void moveCameraTo(DidiMap didiMap, LatLng latLng, float zoomLevel) {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            naviOverlay.moveCameraTo(didiMap, latLng, zoomLevel);
        }
    }

    @Override
    public void zoomToPoint(LatLng point, float zoomLevel) {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (naviOverlay != null) {
            naviOverlay.zoomToPoint(point, zoomLevel, 10000);
        }
    }

    @Override
    public boolean isNearRoute(LatLng latLng) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.isNearRoute(latLng);
        }
        return false;
    }

    @Override
    public boolean isOverlayReady() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.isReady();
        }
        return false;
    }

    @Override
    public float measureRouteDistance(List<LatLng> points, List<ElementOptions> opts) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.measureRouteDistance(points, opts);
        }
        // With no overlay the distance is reported as 0.
        return 0;
    }

    @Override
    public boolean isStarted() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return started;
    }

    /**
     * Returns null when there is no view or the view has no map, so callers null-check the result.
     */
    private DidiMap getMap() {
        if (mapView != null && mapView.getMap() != null) {
            return mapView.getMap();
        }

        return null;
    }
}
