/*
 * Declares the callbacks a navigation UI implements to hear about car models, traffic sections and
 * segments, notices and icons, markers and bubbles, arrival, speed, highway facilities and camera
 * lists. It also covers the navigation lifecycle of start, stop, pause, resume and route
 * recalculation. Every method here is a notification except getNavState, which returns an int to
 * the caller.
 */
package com.didi.hawiinav.core.engine;

import android.graphics.drawable.Drawable;

import com.didi.hawaii.basic.DisPlayType;
import com.didi.hawiinav.core.model.car.CarModel;
import com.didi.hawiinav.navigation.NavCamera;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MarkerElement;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.outer.navigation.NaviMissionListener;

import java.util.ArrayList;

public interface NaviUiListener {

    void onCarChanged(int index, CarModel car);

    void onReset();

    void onTrafficSection(int index, NavTrafficSection navTrafficSection);

    void onTextNotice(int type, String text);

    void onIconChanged(Drawable drawable, int type);

    void onRouteSelected(NavCamera camera);

    void onGuideInfo(com.didi.hawiinav.event.NoParkEvent desc);

    void onNaviEvent(NaviEvents.Event event);

    void onCarStyleChanged(com.didi.hawiinav.core.model.car.CarStyle style);

    void onRefresh();

    void onTrafficEvent(TrafficEventRoutePoint event);

    void onBubbleClick(ClickBlockBubbleParam param);

    /**
     * status carries the DisPlayType.StatusType annotation, so only values from that set are
     * expected.
     */
    void onMarkerStatus(MarkerElement marker, @DisPlayType.StatusType int status);

    void onMarkerVisible(MarkerElement marker, boolean visible);

    void onDismiss();

    /**
     * Arrival is reported by two callbacks: this one takes only the event info, while onArrivedAt
     * also carries the route id.
     */
    void onArrived(NavArrivedEventBackInfo navArrivedEventBackInfo);

    void onSpeedInfo(NavSpeedInfo navSpeedInfo);

    void onTrafficSegments(NavTrafficSectionSegments navTrafficSectionSegments);

    void onGuideUpdate(NaviMissionListener.MissionInfo missionType);

    void onMessage(String message);

    void onArrivedAt(String routeId, NavArrivedEventBackInfo info);

    void onRoutesChanged(ArrayList<NavCamera> cameras);

    void onRouteChanged(boolean flag, int index, NavCamera camera);

    void onIconVisible(boolean visible, Drawable drawable);

    void onTextVisible(boolean visible, String text);
    void onMarkerToggled(boolean toggle, MarkerElement marker);

    void onCarModelUpdate(CarModel carModel);

    void removeCarModel(CarModel carModel);

    /**
     * The only method whose result flows back to the caller; it is passed a NaviStateInfo and
     * answers with an int.
     */
    int getNavState(com.didi.navi.core.model.NaviStateInfo naviState);

    void onHighwayFacilities(ArrayList<NavHighwayFacility> facilities);

    void onNoticeDismissed(String msg);

    void onMuteChanged(boolean mute);

    void onHighwayFacilitiesUpdated(ArrayList<NavHighwayFacility> facilities);

    void onOverlayText(String param);

    void onPanelVisible(boolean isShown);

    void onMJOLinks(ArrayList<DidiMapExt.MJOLinkInfo> links);

    /**
     * The five lifecycle callbacks from here through onRouteRecalc carry no arguments, so
     * implementers must keep any state they need themselves.
     */
    void onNavStart();

    void onNavStop();

    void onNavPause();

    void onNavResume();

    void onRouteRecalc();

    void onArrivalDone();

    void onDestinationReached();

    void onExploreCameraEvent(ArrayList<NavCamera> cameras);
}
