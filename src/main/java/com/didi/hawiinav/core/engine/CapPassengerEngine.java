/*
 * Runs GPS fixes through a MapMatcher bound to the current route and keeps the last accepted
 * match, so that a match that would move the position backward along the route is dropped.
 * Accepted matches, arrival and off-route results are passed on to the listeners. setCurrentRoute
 * must be called before any fix is handled, because it both activates the engine and loads the
 * route points into the matcher. deactivate only stops handling; it does not clear the route.
 * lastMatchPos is the only state carried from one fix to the next, and it is reset to -1 each time
 * a route is set.
 */
package com.didi.hawiinav.core.engine;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.navigation.MatchedPosition;
import com.didi.navi.core.model.NavArrivedEventBackInfo;

public final class CapPassengerEngine {

    private final MapMatcher matcher;
    private OffRouteListener offRouteListener;
    /**
     * Read on every incoming fix and written by setCurrentRoute and deactivate, so it is volatile
     * to let those calls come from another thread.
     */
    private volatile boolean routeActive = false;

    private com.didi.hawiinav.route.data.NavRoute currentRoute;

    /**
     * Last accepted match on the current route; a prePointIndex of -1 means nothing has been
     * accepted yet, so the next matched fix is taken without comparison.
     */
    private MatchedPosition lastMatchPos = new MatchedPosition();

    /**
     * A null route is ignored, so the previous route, its matcher polyline and the active flag all
     * stay as they were.
     */
    public void setCurrentRoute(com.didi.hawiinav.route.data.NavRoute route) {
        if (route != null) {

            this.currentRoute = route;
            this.routeActive = true;
            this.matcher.setRoute(route.points);
            // Without this reset, an index left over from the previous route would be compared
            // against matches on the new one and could reject valid forward progress.
            lastMatchPos.prePointIndex = -1;
        }
    }

    private NaviViewListener naviListener;

    public interface OffRouteListener {

        void onOffRoute();
    }

    public CapPassengerEngine() {
        matcher = new MapMatcher();
        lastMatchPos.prePointIndex = -1;
    }

    /**
     * 失活
     */
    public void deactivate() {
        routeActive = false;
    }

    public void setOffRouteListener(OffRouteListener listener) {
        offRouteListener = listener;
    }

    public void setNaviListener(NaviViewListener listener) {
        naviListener = listener;
    }

    public void onGpsLocation(com.didi.map.location.GpsLocation location) {
        HWLog.info("CapPassengerEngine", "onGetGpsLocation NavAttachedPoint attach," + routeActive + ",mCurrentRoute = " + currentRoute);
        if (routeActive) {
            handleLocation(location);
        }
    }

    /**
     * Nothing happens, not even the match itself, while no NaviViewListener is set.
     */
    private void handleLocation(com.didi.map.location.GpsLocation location) {
        HWLog.info("CapPassengerEngine", "handleLocationEvent," + routeActive + ",mCurrentRoute = " + currentRoute + "lastMatchPos.prePointIndex =" + lastMatchPos.prePointIndex);
        if (naviListener != null) {
            MatchedPosition mapMatchedPos = new MatchedPosition();
            int state = matcher.match(location, mapMatchedPos);
            if (currentRoute != null && mapMatchedPos.matched) {
                com.didi.hawiinav.common.utils.MatchResultUtils.process(currentRoute.getRouteId(), mapMatchedPos);
                // 2 is only a log marker for a first, unconditionally accepted match;
                // compareMatchPos itself returns only -1, 0 or 1.
                int ret = 2;
                boolean locationEnable = true;
                if (lastMatchPos.prePointIndex == -1) {
                    lastMatchPos.prePointIndex = mapMatchedPos.prePointIndex;
                    lastMatchPos.shapeOffset = mapMatchedPos.shapeOffset;
                    lastMatchPos.matchedPoint = mapMatchedPos.matchedPoint;
                } else {
                    // Example: the last accepted match is index 5, offset 30, and the current one
                    // is index 5, offset 10, so the result is 1 and the fix is not forwarded.
                    // lastMatchPos keeps the furthest point, so later fixes are measured against
                    // it.
                    ret = compareMatchPos(lastMatchPos, mapMatchedPos);
                    if (ret > 0) {
                        locationEnable = false;
                    } else {
                        lastMatchPos.prePointIndex = mapMatchedPos.prePointIndex;
                        lastMatchPos.shapeOffset = mapMatchedPos.shapeOffset;
                        lastMatchPos.matchedPoint = mapMatchedPos.matchedPoint;
                    }
                }
                HWLog.info("CapPassengerEngine", "handleLocationEvent," + locationEnable + ",ret=" + ret);
                if (locationEnable) {
                    naviListener.onMatchedPosition(currentRoute.getRouteId(), mapMatchedPos, null, false);
                }
            }
            // Arrival and off-route are handled from the matcher's status, independently of
            // whether this fix was matched or forwarded.
            if (state == MapMatcher.MATCH_POINT_ARRIVED) {
                NavArrivedEventBackInfo info = new NavArrivedEventBackInfo();
                info.setDestNo(0);
                info.setRouteId(currentRoute.getRouteId());
                naviListener.onRouteArrived(currentRoute.getRouteId(), info);
            } else if (state == MapMatcher.MATCH_POINT_OFFROUTE) {
                OffRouteListener offRouteListener = this.offRouteListener;
                if (offRouteListener != null) {
                    offRouteListener.onOffRoute();
                }
            }
        }
    }

    /**
     * Uses the same matcher but leaves lastMatchPos and the listeners alone; it returns true only
     * for MATCH_POINT_NORMAL, so both arrived and off-route give false.
     */
    public boolean matchLocation(com.didi.map.location.GpsLocation location, MatchedPosition mapMatchedPos) {
        return matcher.match(location, mapMatchedPos) == MapMatcher.MATCH_POINT_NORMAL;
    }

    /**
     * Orders two matches along the route: -1 when the current match lies ahead, 1 when it lies
     * behind, and 0 when it is at the same place. The segment index decides first, and shapeOffset
     * decides within the same segment.
     */
    private int compareMatchPos(MatchedPosition lastPos, MatchedPosition currentPos) {
        if (lastPos.prePointIndex < currentPos.prePointIndex) {
            // A match at offset 0 on the next segment with the same coordinates as the last match
            // is the shared vertex. For example, last index 3 at its end and current index 4 at
            // offset 0 count as equal, not forward.
            if (lastPos.prePointIndex + 1 == currentPos.prePointIndex
                    && currentPos.shapeOffset == 0
                    && lastPos.matchedPoint.latitude == currentPos.matchedPoint.latitude
                    && lastPos.matchedPoint.longitude == currentPos.matchedPoint.longitude) {

                return 0;
            }
            return -1;
        } else if (lastPos.prePointIndex > currentPos.prePointIndex) {
            // Mirror case: the previous match sat at offset 0 on the following segment and the
            // current one reports the same coordinates from the segment before it.
            if (currentPos.prePointIndex + 1 == lastPos.prePointIndex
                    && lastPos.shapeOffset == 0
                    && lastPos.matchedPoint.latitude == currentPos.matchedPoint.latitude
                    && lastPos.matchedPoint.longitude == currentPos.matchedPoint.longitude) {

                return 0;
            }
            return 1;
        } else {
            if (lastPos.shapeOffset < currentPos.shapeOffset) {
                return -1;
            } else if (lastPos.shapeOffset > currentPos.shapeOffset) {
                return 1;
            } else {

                return 0;
            }
        }
    }

    public com.didi.hawiinav.route.data.NavRoute getCurrentRoute() {
        return currentRoute;
    }
}
