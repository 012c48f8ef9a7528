/*
 * Extends NavigationCallback with view-facing callbacks for text, banners, titles, notices,
 * markers, traffic, speed, highway facilities, camera lists and show, hide and fullscreen changes.
 * CapPassengerEngine calls onMatchedPosition and onRouteArrived on this type, and since neither is
 * declared here they come from the inherited interface. Most methods are notifications. saveData,
 * getEnlargeView and processBytes return values, so an implementer also supplies results back to
 * the caller. Several callbacks pair a message string with a payload such as a CarModel, NavCamera
 * or facility list.
 */
package com.didi.hawiinav.core.engine;

import android.graphics.drawable.Drawable;

import com.didi.hawaii.basic.DisPlayType;
import com.didi.hawiinav.core.enlarge.EnlargeView;
import com.didi.hawiinav.core.model.car.CarModel;
import com.didi.hawiinav.event.NoParkEvent;
import com.didi.hawiinav.navigation.NavCamera;
import com.didi.hawiinav.navigation.NavigationCallback;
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

public interface NaviViewListener extends NavigationCallback {

    void onOverlayText(String text);

    void onBubbleClick(ClickBlockBubbleParam param);

    void onResume();

    void onProgress(int progress);

    void onTextVisible(boolean visible, String text);

    /**
     * Takes a separate length next to the array, and the boolean result tells the caller whether
     * the data was saved.
     */
    boolean saveData(String name, byte[] data, int length);

    void setMissionListener(NaviMissionListener.MissionInfo missionType);

    void onPanelVisible(boolean isShown);

    void onLevelChanged(int level);

    /**
     * Lets the caller fetch a view object from the implementer rather than pushing data to it.
     */
    EnlargeView getEnlargeView();

    /**
     * A transformation hook: the implementer returns a byte array derived from the input.
     */
    byte[] processBytes(byte[] input);

    void onEnabledChanged(boolean enabled);

    void onHeader(String header);

    void onMarkerToggled(boolean toggle, MarkerElement marker);

    void onRouteChanged(boolean flag, int index, NavCamera camera);

    /**
     * status carries the DisPlayType.StatusType annotation, so only values from that set are
     * expected.
     */
    void onMarkerStatus(MarkerElement marker, @DisPlayType.StatusType int status);

    void onMarkerVisible(MarkerElement marker, boolean visible);

    void onCarNotice(String msg, CarModel carModel);

    void onFooter(String footer);

    void onTitle(String title);

    void onArrivedNotice(String msg, NavArrivedEventBackInfo info);

    void onCarChanged(int index, CarModel car);

    void onTrafficEvent(TrafficEventRoutePoint trafficEventRoutePoint);

    void onShow();

    void onHighwayNotice(String msg, ArrayList<NavHighwayFacility> facilities);

    void onSubtitle(String subtitle);

    void onTrafficSection(int index, NavTrafficSection navTrafficSection);

    void onCarNoticeUpdate(String msg, CarModel carModel);

    void onRefreshView();

    void onNaviStart();

    void onTextNotice(int type, String text);

    void onSpeedInfo(NavSpeedInfo navSpeedInfo);

    void onTrafficSegments(NavTrafficSectionSegments navTrafficSectionSegments);

    void onNoParkEvent(NoParkEvent event);

    void onNoticeIcon(String noticeMsg, Drawable drawable, int orientation);

    void onFinish();

    void onHide();

    void onRouteNotice(String msg, NavCamera camera);

    void onRoutesNotice(String msg, ArrayList<NavCamera> cameras);

    void onHighwayOverlay(String msg, ArrayList<NavHighwayFacility> list);

    void onBanner(String banner);

    void onNoticeDismiss(String msg);

    void onFullscreen(boolean fullScreen);

    void onMJOLinks(ArrayList<DidiMapExt.MJOLinkInfo> links);

    void onClear();

    /**
     * Combines a recalculating flag with a numeric state and error code in one notification.
     */
    void onStateChanged(boolean recalculating, int state, int error);

    void onExploreCameraEvent(ArrayList<NavCamera> list);

    void onStatus(int param);

    void onMuteChanged(boolean param);

    void onIconVisible(boolean visible, Drawable drawable);

}
