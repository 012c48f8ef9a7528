/*
 * Bridges a page's JavaScript map component to a native map: it draws markers, polygons, polylines
 * and a location marker from option objects, moves the camera, runs marker animations and sends
 * tap, region-change and animation-end events back to the page. One bridge is kept per page in a
 * static weak map, and every map operation goes through runWhenReady, so nothing reaches the map
 * until getMapHolder has created a holder. The last raw strings of each overlay kind are cached so
 * repeated identical options skip redrawing. restoreMap replays those caches after clearOverlays,
 * and onDestroy drops them. The dragging, scaling and updating flags turn gesture, scale and
 * programmatic camera moves into paired begin/end "bindregionchange" events.
 */
package com.bralavan.dimina.bridge.plugin.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.ac;
import com.didi.common.map.model.ad;
import com.didi.common.map.model.ae;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.e;
import com.didi.common.map.model.f;
import com.didi.common.map.model.g;
import com.didi.common.map.model.r;
import com.didi.common.map.model.s;
import com.didi.common.map.model.w;
import com.didi.common.map.model.z;
import com.didi.dimina.container.task.n;
import com.didi.dimina.container.page.DMPage;
import com.didi.dimina.container.ui.map.view.DMCornerImageView;
import com.didi.dimina.container.util.d;
import com.didi.dimina.container.util.m;
import com.didi.dimina.container.util.p;
import com.didi.dimina.container.util.u;
import com.didi.dimina.container.util.x;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.bralavan.dimina.bridge.plugin.map.location.DMMapInfoWindowView;
import com.bralavan.dimina.bridge.plugin.map.location.LocationProvider;
import com.bralavan.dimina.bridge.plugin.map.location.LocationTracker;
import com.bralavan.dimina.bridge.plugin.map.location.MapCameraHelper;
import com.bralavan.dimina.bridge.plugin.map.viewport.MapViewportHelper;
import com.bralavan.dimina.plugin.bridge.map.R;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地图组件
 */
public class MapSubJSBridge implements com.didi.common.a.a_2, Map.f {
    /**
     * Page-to-bridge registry shared by all instances; entries are keyed weakly by page and are
     * filled both by the constructor and by getInstance.
     */
    private static final WeakHashMap<DMPage, MapSubJSBridge> instances = new WeakHashMap<>();
    private final Context context;
    /**
     * Taken from the "id" option in updateMap and placed under "id" in every event payload, so
     * events sent before the first updateMap carry no map id.
     */
    private String mapId;
    /**
     * 用于恢复绘制的缓存
     */
    private String markersCache, polygonsCache, polylineCache, showLocationCache;
    /**
     * Records the last include-points request ("points", plus "padding" when it came from
     * includePoints) so restoreMap can replay it; onDestroy sets it to null.
     */
    private JSONObject pendingOptions = new JSONObject();
    private final com.didi.dimina.container.webengine.a_2 webEngine;
    /**
     * Region-change state: at most one of dragging or scaling is left set by the listeners, and
     * updating marks a camera move started by moveToLocation or includePoints; each set flag means
     * a "begin" event was sent without its "end".
     */
    private boolean dragging = false;
    private boolean scaling = false;
    private boolean updating = false;
    /**
     * Last scale applied by moveCameraToBestView or reported to onScaleChanged; 0 means no scale
     * is known yet, which makes the next camera update default to 18.
     */
    private double scale;
    /**
     * Cause sent with the next "end" event; it holds "drag", "scale" or "update", set whenever a
     * matching "begin" is sent.
     */
    private String changeCause = "";
    private final com.didi.dimina.container.secondparty.jsmodule.jsbridge.c.a_2 locationService;
    private final LocationProvider locationProvider;
    private final java.util.Map<String, ad> polygons;
    private final java.util.Map<String, w> markers;
    private final java.util.Map<String, r> polylines;
    /**
     * Created lazily by getMapHolder; while it is null, runWhenReady drops every callback, so no
     * drawing, query or event happens.
     */
    private MapHolder mapHolder;

    /* 定位图标 */
    private LocationTracker locationTracker;
    /**
     * The three listeners are kept in fields so clearOverlays can pass the same objects to map.b
     * when it unregisters them.
     */
    private Map.j tapListener; // 点击监听器
    private Map.m gestureListener; // 手势监听器
    private Map.t scaleListener; // 缩放监听器
    /**
     * Guards registerMapListeners so the listeners are added once per map; clearOverlays resets it
     * so the next updateMap registers them again.
     */
    private boolean listenersRegistered = false; // 监听器注册标记

    /* 预设中心点 */
    private final com.didi.common.map.model.LatLng centerPoint = new com.didi.common.map.model.LatLng(0, 0);

    /**
     * Builds empty concurrent overlay tables, registers the bridge under its web engine's page,
     * and subscribes to the location provider; destroyInstance and onDestroy undo that
     * subscription.
     */
    MapSubJSBridge(Context context, com.didi.dimina.container.webengine.a_2 webEngine) {
        p.a("MapSubJSBridge init: " + webEngine);
        this.context = context;
        polygons = new ConcurrentHashMap<>();
        markers = new ConcurrentHashMap<>();
        polylines = new ConcurrentHashMap<>();
        this.webEngine = webEngine;
        // Without a web engine the bridge is not registered, so getInstance for that page would
        // build a second bridge.
        if (webEngine != null) {
            instances.put(webEngine.getDmPage(), this);
        }

        // 初始化定位服务
        this.locationService = new com.didi.dimina.container.secondparty.jsmodule.jsbridge.c.a_2(context);

        // 初始化地图定位功能
        this.locationProvider = new LocationProvider(this.context);
        // The bridge itself is the provider listener, which is why every teardown path calls
        // removeListener with this.
        locationProvider.addListener(this);
    }

    /**
     * Returns the page's bridge, creating one from the page's context and web view on first use;
     * the explicit put repeats the constructor's registration under the key actually looked up.
     */
    public static MapSubJSBridge getInstance(DMPage dmPage) {
        MapSubJSBridge bridge = instances.get(dmPage);
        if (bridge == null) {
            bridge = new MapSubJSBridge(dmPage.getContext(), dmPage.getWebViewContainer().getWebView());
            instances.put(dmPage, bridge);
        }
        return bridge;
    }

    /**
     * Unregisters and tears down one page's bridge; any exception during teardown is swallowed so
     * closing a page cannot fail here.
     */
    public static void destroyInstance(DMPage dmPage) {
        try {
            MapSubJSBridge bridge = instances.remove(dmPage);
            if (bridge != null) {
                bridge.locationProvider.removeListener(bridge);
                bridge.onDestroy();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sole route to the map: the callback is handed to the holder's getMapAsync and is dropped
     * without notice when no holder exists.
     */
    public void runWhenReady(n<Map> callback) {
        if (mapHolder != null) {
            mapHolder.getMapAsync(callback);
        }
    }

    /**
     * Lazily creates the holder on first call and returns the same one afterwards.
     */
    public MapHolder getMapHolder() {
        if (mapHolder == null) {
            mapHolder = new MapHolder();
        }
        return mapHolder;
    }

    /**
     * Sends one "bindregionchange" event to the page with type "begin" or "end" and its cause,
     * reading scale and center from the map at the moment the callback runs rather than when the
     * change started.
     */
    private void notifyRegionChange(String type, String causedBy) {
        runWhenReady(new n<Map>() {
            @Override
            public void callback(Map o) {
                onMapReady(o);
            }

            public void onMapReady(Map map) {
                // The page can be gone by the time the map is available, so the event is skipped
                // instead of failing.
                if (map == null || webEngine == null || webEngine.getDmPage() == null) {
                    return;
                }
                JSONObject data = new JSONObject();
                m.a(data, "id", mapId);
                m.a(data, "type", type);
                m.a(data, "causedBy", causedBy);

                JSONObject dataDetail = new JSONObject();
                m.a(dataDetail, "type", type);
                m.a(dataDetail, "causedBy", causedBy);
                // The "scale" field is the b value of map.g(), the same value getScale returns; it
                // is left out when map.g() gives null.
                f cameraPosition = map.g();
                if (cameraPosition != null) {
                    m.a(dataDetail, "scale", cameraPosition.b);
                }
                com.didi.common.map.model.LatLng centerLocation = map.o();
                JSONObject centerData = new JSONObject();
                // When the map has no center, "centerLocation" is still sent as an empty object so
                // the detail keeps the same keys.
                if (centerLocation != null) {
                    m.a(centerData, "longitude", centerLocation.longitude);
                    m.a(centerData, "latitude", centerLocation.latitude);
                }
                m.a(dataDetail, "centerLocation", centerData);

                m.a(data, "detail", dataDetail);

                // The message is addressed to the page's web view id and navigator value before
                // being sent under the "bindregionchange" event name.
                JSONObject respMessage = new com.didi.dimina.container.a.c_2()
                        .a(data)
                        .b(MapSubJSBridge.this.webEngine.getDmPage().getWebViewId())
                        .a(MapSubJSBridge.this.webEngine.getDmPage().getNavigator().a())
                        .a();
                MapSubJSBridge.this.webEngine.getDmPage().getDMMina().f().a(webEngine, "bindregionchange", respMessage);
            }
        });
    }

    /**
     * Applies a full option set to the map; jsCallback is not used, and restoreMap calls this with
     * null.
     */
    public void updateMap(JSONObject options, com.didi.dimina.container.bridge.a.c_2 jsCallback) {
        runWhenReady(new n<Map>() {
            @Override
            public void callback(Map o) {
                onMapReady(o);
            }

            // Listeners are registered before drawing, then location, markers, polygons, polylines
            // and finally the camera, so the camera step runs after every overlay of this call has
            // been handled.
            public void onMapReady(Map map) {
                if (map == null) {
                    return;
                }
                // An options object without "id" keeps the previous map id.
                if (options.has("id")) {
                    mapId = options.optString("id");
                }

                // 注册地图监听器
                registerMapListeners(map);

                // 定位绘制
                showMyLocation(map, options);
                // 绘制点标注
                showMarkers(map, options);
                // 绘制多边形
                showPolygons(map, options);
                // 绘制多边线
                showPolylines(map, options);
                // 设置最佳视野
                moveCameraToBestView(map, options);
            }
        });
    }

    /**
     * 绘制折线
     */
    private void showPolylines(Map map, JSONObject options) {
        // Redraws polylines only when the "polyline" option is present, non-empty and differs from
        // the cached string; the value is always read as a string and parsed by m.b.
        String polyline = options.optString("polyline");
        if (options.has("polyline") && !TextUtils.isEmpty(polyline)
                && !TextUtils.equals(polyline, polylineCache)) {
            // The cache is updated before parsing, so a string that fails to parse is still
            // remembered and a repeat of it is ignored.
            polylineCache = polyline;
            JSONArray polylineArr = m.b(polyline);
            if (polylineArr != null) {
                p.b("MapSubJSBridge", "showPolylines:" + polylineArr.length());
                // Ids drawn before this call; each id seen again is removed from this list, and
                // whatever remains is taken off the map at the end.
                List<String> oldPolyIds = new ArrayList<>(polylines.keySet());
                for (int i = 0, len = polylineArr.length(); i < len; i++) {
                    JSONObject lineObj = polylineArr.optJSONObject(i);
                    if (lineObj != null) {
                        JSONArray pointArr = lineObj.optJSONArray("points");
                        List<com.didi.common.map.model.LatLng> path = new ArrayList<>();
                        if (pointArr != null) {
                            for (int j = 0, l = pointArr.length(); j < l; j++) {
                                JSONObject point = pointArr.optJSONObject(j);
                                if (point != null) {
                                    // Double.MAX_VALUE marks a missing coordinate, so a point
                                    // lacking either field is skipped rather than placed at 0,0.
                                    double lat = point.optDouble("latitude", Double.MAX_VALUE);
                                    double lng = point.optDouble("longitude", Double.MAX_VALUE);
                                    if (lat != Double.MAX_VALUE && lng != Double.MAX_VALUE) {
                                        path.add(new com.didi.common.map.model.LatLng(lat, lng));
                                    }
                                }
                            }
                        }
                        // A line with no usable point is not drawn and its id stays in oldPolyIds,
                        // so an older line with the same id is removed below.
                        if (!path.isEmpty()) {
                            // 配置原始参数
                            s polylineOptions = new s();
                            polylineOptions.a(path);
                            String color = lineObj.optString("color", "");
                            if (!TextUtils.isEmpty(color)) {
                                polylineOptions.b(d.b(color, "#00000000"));
                            }
                            // Width defaults to 10 and is passed through x.a with the context
                            // before being set on the options.
                            float borderWidth = (float) lineObj.optDouble("width", 10.f);
                            polylineOptions.a((double) x.a(context, borderWidth));
                            boolean dottedLine = lineObj.optBoolean("dottedLine", false);
                            // dottedLine picks value 2 for d, otherwise 0.
                            if (dottedLine) {
                                polylineOptions.d(2);
                            } else {
                                polylineOptions.d(0);
                            }
                            boolean arrowLine = lineObj.optBoolean("arrowLine", false);
                            polylineOptions.c(arrowLine);
                            polylineOptions.c(1);
                            // Lines without an "id" are keyed by position, e.g. the third entry
                            // becomes "line_2", so reordering id-less lines replaces them.
                            String overlayId = lineObj.optString("id", "line_" + i);
                            // 如果已经存在就先移除
                            map.a(polylines.get(overlayId));
                            // 填入新的覆盖物
                            r overlay = map.a(overlayId, polylineOptions);
                            // The map's returned overlay replaces the table entry, so later calls
                            // pass this object to map.a.
                            polylines.put(overlayId, overlay);
                            oldPolyIds.remove(overlayId);
                        }
                    }
                }
                // Every id from the previous draw that was not listed again is removed from the
                // table and its overlay passed to map.a.
                for (String lineId : oldPolyIds) {
                    map.a(polylines.remove(lineId));
                }
                oldPolyIds.clear();
            }
        }
    }

    /**
     * 绘制点标注
     */
    private void showMarkers(Map map, JSONObject options) {
        // Redraws markers only when "markers" is present, non-empty and differs from the cached
        // string; icons load asynchronously, so markers appear when each icon callback runs.
        String markers = options.optString("markers");
        if (options.has("markers") && !TextUtils.isEmpty(markers) && !TextUtils.equals(markers, markersCache)) {
            markersCache = markers;
            // Accepts either a JSON array or a string that m.b parses, which lets restoreMap pass
            // back the cached string.
            Object markersObject = options.opt("markers");
            JSONArray markersArr = null;
            if (markersObject instanceof JSONArray) {
                markersArr = (JSONArray) markersObject;
            } else if (markersObject != null) {
                markersArr = m.b(markersObject.toString());
            }
            if (markersArr != null) {
                p.b("MapSubJSBridge", "showMarkers:" + markersArr.length());
                // Snapshot of marker ids before this call; listed ids are dropped from it as they
                // are read, and the rest are removed at the end.
                List<String> oldOverlay = new ArrayList<>(MapSubJSBridge.this.markers.keySet());
                for (int i = 0, len = markersArr.length(); i < len; i++) {
                    JSONObject marker = markersArr.optJSONObject(i);
                    JSONObject callout = null;
                    double latitude = Double.MAX_VALUE;
                    double longitude = Double.MAX_VALUE;
                    if (marker != null) {
                        // Markers without an "id" are keyed by their index as a string, e.g. "0",
                        // "1".
                        String markerId = marker.optString("id", String.valueOf(i));
                        latitude = marker.optDouble("latitude", Double.MAX_VALUE);
                        longitude = marker.optDouble("longitude", Double.MAX_VALUE);
                        double markerWidth = marker.optDouble("width", 0);
                        double markerHeight = marker.optDouble("height", 0);
                        String iconPath = marker.optString("iconPath", "");
                        String avatar = marker.optString("avatar", "");
                        String rotate = marker.optString("rotate", "");
                        String anchor = marker.optString("anchor", "");
                        String title = marker.optString("title", "");
                        String area_name = marker.optString("area_name", "");
                        // -1 marks an absent angle; the check below only applies it when another
                        // value was given.
                        double angle = marker.optDouble("angle", -1);
                        int zIndex = marker.optInt("zIndex", 0);
                        // With both "avatar" and "label" set, the avatar is used as the icon and
                        // the callout comes from "label"; otherwise the icon is "iconPath" and the
                        // callout comes from "callout".
                        String calloutKey = "label";
                        boolean isAvatar = false;
                        // 自提点图标
                        if (!TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(marker.optString("label"))) {
                            isAvatar = true;
                            iconPath = avatar;
                        } else {
                            calloutKey = "callout";
                        }
                        // A null result means the marker has no callout and is added with plain
                        // options.
                        callout = m.a(marker.optString(calloutKey));
                        final String id = markerId;
                        final double lat = latitude;
                        final double lng = longitude;
                        final JSONObject calloutObj = callout;
                        final String rotation = rotate;
                        final String titleValue = title;
                        final String areaNameValue = area_name;
                        final double angleValue = angle;
                        final int zIndexValue = zIndex;

                        // The id is dropped from the removal list before the icon loads, so a
                        // listed marker whose icon never arrives keeps any overlay it already had.
                        oldOverlay.remove(markerId);
                        // Width and height default to 0 and are passed through x.a with the
                        // context; the icon callback carries the rest of the marker work.
                        loadIconBitmap(iconPath, isAvatar, x.a(this.context, (float) markerWidth), x.a(this.context,
                                (float) markerHeight), new BitmapCallback() {
                            @Override
                            public void onBitmapLoaded(BitmapDescriptor bitmapDescriptor) {
                                // No bitmap (empty path, unsupported prefix or failed decode)
                                // means no marker is added or updated for this entry.
                                if (bitmapDescriptor == null) {
                                    return;
                                }
                                z markerOriginOption;
                                // Read inside the callback because callbacks may run after later
                                // calls changed the table.
                                w w = MapSubJSBridge.this.markers.get(id);
                                // When the stored marker's g() is non-null, that object is reused
                                // in place of a fresh z and takes this entry's bitmap, position
                                // and title. zIndex, angle, rotate and callout below apply in both
                                // cases.
                                if (w != null && w.g() != null) {
                                    markerOriginOption = w.g().a(bitmapDescriptor)
                                            .a(new com.didi.common.map.model.LatLng(lat, lng))
                                            .b(TextUtils.isEmpty(titleValue) ? areaNameValue : titleValue);
                                } else {
                                    markerOriginOption = new z().a(bitmapDescriptor)
                                            .a(new com.didi.common.map.model.LatLng(lat, lng))
                                            .d(true)
                                            .b(TextUtils.isEmpty(titleValue) ? areaNameValue : titleValue);
                                }
                                // zIndex, angle and rotation are applied after choosing between
                                // the stored and the fresh options object, so they hold in both
                                // cases.
                                markerOriginOption.a(zIndexValue);
                                // angle is applied first and a valid "rotate" string then passes
                                // its own value to b, so "rotate" wins when both are given.
                                if (angleValue != -1) {
                                    markerOriginOption.b((float) angleValue);
                                }
                                // A "rotate" value that is not a number only prints a stack trace;
                                // the angle value, if any, stays.
                                if (!TextUtils.isEmpty(rotation)) {
                                    try {
                                        markerOriginOption.b(Float.parseFloat(rotation));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Markers without a callout skip all info-window setup and are not
                                // clickable through "BYCLICK".
                                if (calloutObj == null) {
                                    addOrUpdateMarker(map, id, markerOriginOption, false);
                                    return;
                                }
                                // Callout anchor defaults to 0.5 horizontally and 0 vertically.
                                float anchorX = (float) calloutObj.optDouble("anchorX", 0.5);
                                float anchorY = (float) calloutObj.optDouble("anchorY", 0);
                                String display = calloutObj.optString("display");
                                // "BYCLICK" is handed to addOrUpdateMarker so its click listener
                                // can call e on the clicked marker; "ALWAYS" is handled after the
                                // view is attached.
                                boolean showByClick = TextUtils.equals(display, "BYCLICK");
                                markerOriginOption.e(true);
                                // 设置气泡锚点
                                markerOriginOption.a(anchorX, anchorY);
                                // 设置气泡类型
                                try {
                                    // setInfoWindowType is looked up by reflection with an Integer
                                    // parameter and called with 2; if the method is absent the
                                    // exception is printed and the marker is still added.
                                    Method method = markerOriginOption.getClass().getDeclaredMethod(
                                                                "setInfoWindowType", Integer.class);
                                    method.setAccessible(true);
                                    method.invoke(markerOriginOption, 2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Adds or updates the marker before building the callout view,
                                // because the adapter below is set on the returned marker.
                                w marker = addOrUpdateMarker(map, id, markerOriginOption, showByClick);
                                View view = null;
                                try {
                                    // A view from the container's chain of objects is preferred;
                                    // any exception there is ignored and the built-in
                                    // DMMapInfoWindowView is used instead.
                                    view = webEngine.getDmMina().c().e().b().a(calloutObj);
                                } catch (Exception ignored) {
                                }
                                // Covers both a failed lookup and a lookup that returned null.
                                if (view == null) {
                                    view = new DMMapInfoWindowView(context, calloutObj);
                                }
                                // Tapping the callout sends "bindcallouttap" with the marker's id
                                // and the coordinates captured when this callback was set up.
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        JSONObject data = new JSONObject();
                                        m.a(data, "id", mapId);
                                        m.a(data, "markerId", id);
                                        m.a(data, "longitude", lng);
                                        m.a(data, "latitude", lat);

                                        JSONObject responseMessage = new com.didi.dimina.container.a.c_2()
                                                .a(data)
                                                .b(webEngine.getDmPage().getWebViewId())
                                                .a(webEngine.getDmPage().getNavigator().a())
                                                .a();
                                        webEngine.getDmMina().f().a(webEngine, "bindcallouttap", responseMessage);
                                    }
                                });
                                // An effectively final copy is needed because the anonymous
                                // adapter captures it, while view itself is reassigned above.
                                View view1 = view;

                                // The adapter's a returns the callout view as a one-element array
                                // and b returns null.
                                marker.a(new Map.InfoWindowAdapter() {
                                    @Override
                                    public View[] a(w w, Position position) {
                                        return new View[]{view1};
                                    }

                                    @Override
                                    public View b(w w, Position position) {
                                        return null;
                                    }
                                }, map);
                                // Only "ALWAYS" calls e right away; any other display value leaves
                                // that to the click path.
                                if (TextUtils.equals(display, "ALWAYS")) {
                                    marker.e();
                                }
                            }
                        });
                    }
                }
                // Runs right after the loop, usually before icon callbacks finish, and only
                // removes ids that were not listed in this call.
                for (String marker : oldOverlay) {
                    map.a(MapSubJSBridge.this.markers.remove(marker));
                }
                oldOverlay.clear();
            }
        }
    }

    /**
     * 区域绘制
     */
    private void showPolygons(Map map, JSONObject options) {
        // Same cache-and-diff scheme as markers: unchanged strings are skipped and polygons not
        // listed again are removed at the end.
        String polygons = options.optString("polygons");
        if (options.has("polygons") && !TextUtils.isEmpty(polygons) &&
                !TextUtils.equals(polygons, MapSubJSBridge.this.polygonsCache)) {
            MapSubJSBridge.this.polygonsCache = polygons;
            // Array or string input is accepted, as for markers, so the cached string works in
            // restoreMap.
            Object polygonsObject = options.opt("polygons");
            JSONArray polygonArr = null;
            if (polygonsObject instanceof JSONArray) {
                polygonArr = (JSONArray) polygonsObject;
            } else if (polygonsObject != null) {
                polygonArr = m.b(polygonsObject.toString());
            }
            if (polygonArr != null) {
                List<String> oldPolygonOverlay = new ArrayList<>(MapSubJSBridge.this.polygons.keySet());
                p.b("MapSubJSBridge", "showPolygons:" + polygonArr.length());
                for (int i = 0, len = polygonArr.length(); i < len; i++) {
                    try {
                        // getJSONObject throws for a non-object entry; the catch below keeps the
                        // loop going, and that entry's id is never read, so nothing is kept for
                        // it.
                        JSONObject data = polygonArr.getJSONObject(i);
                        double borderWidth = data.optDouble("strokeWidth", -1);
                        JSONArray points = data.optJSONArray("points");
                        // A polygon needs at least three points and an explicit "strokeWidth"; a
                        // skipped entry's id stays in the old list, so a polygon previously drawn
                        // under that id is removed.
                        if (points == null || points.length() < 3 || borderWidth == -1) {
                            continue;
                        }
                        ae polygonOptions = new ae();
                        polygonOptions.c(true);
                        // Id-less polygons are keyed by position, e.g. "polygon_0".
                        String polygonId = data.optString("id", "polygon_" + i);
                        String fillColor = data.optString("fillColor");
                        // Fill and stroke colors are passed to d.b together with the fallback
                        // string.
                        polygonOptions.c(d.b(fillColor, "#00000000"));
                        String borderColor = data.optString("strokeColor");
                        polygonOptions.b(d.b(borderColor, "#00000000"));
                        polygonOptions.a((float) borderWidth);
                        int zIndex = data.optInt("zIndex", 0);
                        polygonOptions.a(zIndex);
                        for (int j = 0, l = points.length(); j < l; j++) {
                            JSONObject point = points.optJSONObject(j);
                            if (point != null) {
                                double lat = point.optDouble("latitude", Double.MAX_VALUE);
                                double lng = point.optDouble("longitude", Double.MAX_VALUE);
                                if (lat != Double.MAX_VALUE && lng != Double.MAX_VALUE) {
                                    polygonOptions.a(new com.didi.common.map.model.LatLng(lat, lng));
                                }
                            }
                        }
                        // 如果已经存在就先移除
                        map.a(MapSubJSBridge.this.polygons.get(polygonId));
                        // 填入新的覆盖物
                        ad overlay = map.a(polygonId, polygonOptions);
                        // Stored only after map.a returns, so an exception while adding leaves the
                        // old entry in the table.
                        MapSubJSBridge.this.polygons.put(polygonId, overlay);
                        oldPolygonOverlay.remove(polygonId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Ids from earlier draws not seen in this call, including skipped entries, are
                // removed from the table and passed to map.a.
                for (String polygonId : oldPolygonOverlay) {
                    map.a(MapSubJSBridge.this.polygons.remove(polygonId));
                }
                oldPolygonOverlay.clear();
            }
        }
    }

    /**
     * 绘制定位图标
     */
    private void showMyLocation(Map map, JSONObject options) {
        // Acts only when "showLocation" changes; toggles the location marker and positions it from
        // the last known fix or a one-off request.
        String showLocation = options.optString("showLocation");
        if (options.has("showLocation") && !TextUtils.isEmpty(showLocation)
                && !TextUtils.equals(showLocation, showLocationCache)) {
            p.b("MapSubJSBridge", "showMyLocation");
            showLocationCache = showLocation;
            // org.json optBoolean also accepts the string "true", which is the form restoreMap
            // passes back from the cache.
            boolean show = options.optBoolean("showLocation", false);
            // The tracker is created once for the map it is first given; clearOverlays destroys it
            // and sets it to null so the next call builds one again.
            if (locationTracker == null) {
                // 初始化定位功能
                locationTracker = new LocationTracker(context, map);
            }
            // 显示/隐藏定位
            locationTracker.setVisible(show);
            // The click listener is set on every change; onLocationMarkerTouch returns false.
            locationTracker.setOnMarkerClickListener(m
                    -> onLocationMarkerTouch(m));

            // 获取最后一次定位信息
            DIDILocation lastLocation = locationService.a("gcj02");
            // Without a last fix, a one-off request is made with "gcj02" and 5000L, and the marker
            // moves only if a location arrives while the tracker still exists.
            if (lastLocation == null) {
                locationService.a("gcj02", 5000L, new n<DIDILocation>() {
                    @Override
                    public void callback(DIDILocation o) {
                        onLocation(o);
                    }

                    public void onLocation(DIDILocation didiLocation) {
                        // The tracker may have been destroyed by clearOverlays before the request
                        // answers, hence the null check.
                        if (locationTracker != null && didiLocation != null) {
                            locationTracker.updatePosition(new com.didi.common.map.model.LatLng(
                                    didiLocation.getLatitude(),
                                    didiLocation.getLongitude()));
                        }
                        p.b("showMyLocation getOnceLocation", (didiLocation != null) + "");
                    }
                });
            } else {
                // 用最后一次定位信息更新定位点位置
                locationTracker.updatePosition(new com.didi.common.map.model.LatLng(lastLocation.getLatitude(),
                        lastLocation.getLongitude()));
                p.b("showMyLocation getLastLocation");
            }
        }
    }

    /**
     * Only records the touch and returns false.
     */
    private static boolean onLocationMarkerTouch(w location) {
        p.a("you touch me" + location.d());
        return false;
    }


    /**
     * Moves the camera for center, scale and include points; it is called on every updateMap but
     * moves only when one of those inputs asks for it.
     */
    private void moveCameraToBestView(Map map, JSONObject options) {
        p.b("MapSubJSBridge", "animateCenterIfNeed:");

        // Missing coordinates read as 0, and only values above 0 count, so a center with a zero or
        // negative latitude or longitude is ignored.
        double latitude = options.optDouble("latitude", 0);
        double longitude = options.optDouble("longitude", 0);

        com.didi.common.map.model.LatLng targetLatLng = null;
        // An accepted center is also written into centerPoint so restoreMap can send it again.
        if (latitude > 0 && longitude > 0) {
            targetLatLng = new com.didi.common.map.model.LatLng(latitude, longitude);
            centerPoint.latitude = latitude;
            centerPoint.longitude = longitude;
        }
        // Scale falls back to the last one, or 18 when none is known; e.g. with no "scale" and
        // scale 0, targetScale becomes 18, which differs from 0, so the first call moves the
        // camera.
        double targetScale = scale;
        if (options.has("scale")) {
            targetScale = options.optDouble("scale");
        } else {
            if (scale == 0) {
                targetScale = 18;
            }
        }

        // 扩展点集合
        List<com.didi.common.map.model.LatLng> extPoints = new ArrayList<>();
        JSONArray points = null;
        // Include points may be an array or a string; they are also stored in pendingOptions
        // without padding.
        if (options.has("includePoints")) {
            Object includePoints = options.opt("includePoints");
            if (includePoints instanceof JSONArray) {
                points = (JSONArray) includePoints;
            } else if (includePoints != null) {
                points = m.b(includePoints.toString());
            }
            if (points != null) {
                // Stored even when none of the points has both coordinates.
                m.a(pendingOptions, "points", points);
                for (int i = 0, k = points.length(); i < k; i++) {
                    JSONObject point = points.optJSONObject(i);
                    if (point == null) {
                        continue;
                    }
                    double lat = point.optDouble("latitude", Double.MAX_VALUE);
                    double lng = point.optDouble("longitude", Double.MAX_VALUE);
                    if (lat != Double.MAX_VALUE && lng != Double.MAX_VALUE) {
                        extPoints.add(new com.didi.common.map.model.LatLng(lat, lng));
                    }
                }
            }
        }
        // Moves only for include points, a valid center or a scale change; a repeated call with
        // the same scale, no center and no points leaves the camera alone.
        if (!extPoints.isEmpty() || longitude > 0 && latitude > 0 || targetScale != scale) {
            p.b("setBestView-native:", String.valueOf(targetScale));
            // Padding is a new ac built with no arguments, unlike includePoints, which passes
            // computed padding.
            MapCameraHelper.moveCamera(map, MapViewportHelper.calculateBestView(
                    map, targetLatLng, extPoints, new ac(), (float) targetScale));
            //保留最新缩放值
            scale = targetScale;
        }
    }

    /**
     * Reports the current map center as longitude and latitude, or a message when no map or center
     * is available.
     */
    void getCenterLocation(com.didi.dimina.container.bridge.a.c_2 jsCallback) {
        p.a("MapSubJSBridge getCenterLocation");
        runWhenReady(new n<Map>() {
            @Override
            public void callback(Map o) {
                onMapReady(o);
            }

            public void onMapReady(Map map) {
                if (map == null) {
                    com.didi.dimina.container.util.a_2.a("未获取到map实例", jsCallback);
                    return;
                }
                com.didi.common.map.model.LatLng centerLatLng = map.o();
                if (centerLatLng == null) {
                    com.didi.dimina.container.util.a_2.a("未获取到地图中心点坐标", jsCallback);
                    return;
                }
                HashMap<String, Object> dataMap = new HashMap<>();
                dataMap.put("longitude", centerLatLng.longitude);
                dataMap.put("latitude", centerLatLng.latitude);
                com.didi.dimina.container.util.a_2.a(dataMap, jsCallback);
            }
        });
    }

    /**
     * Moves the camera to the given point or, when either coordinate is missing, to the location
     * marker's position, then reports success.
     */
    void moveToLocation(final JSONObject options, com.didi.dimina.container.bridge.a.c_2 jsCallback) {
        p.b("MapSubJSBridge", "moveToLocation");
        runWhenReady(new n<Map>() {
            @Override
            public void callback(Map o) {
                onMapReady(o);
            }

            public void onMapReady(Map map) {
                if (map == null) {
                    com.didi.dimina.container.util.a_2.a("未获取到map实例", jsCallback);
                    return;
                }
                // optDouble without a default yields NaN for a missing or non-numeric field, which
                // is what triggers the fallback.
                double longitude = options.optDouble("longitude");
                double latitude = options.optDouble("latitude");
                if (Double.isNaN(longitude) || Double.isNaN(latitude)) {
                    // Without a tracker position there is nothing to move to, so the call fails.
                    if (locationTracker == null || locationTracker.getPosition() == null) {
                        com.didi.dimina.container.util.a_2.a("invalid longitude and latitude", jsCallback);
                        return;
                    }
                    longitude = locationTracker.getPosition().longitude;
                    latitude = locationTracker.getPosition().latitude;
                }
                // Saved so restoreMap can recenter on this point later.
                centerPoint.latitude = latitude;
                centerPoint.longitude = longitude;

                // 移动到指定位置
                MapCameraHelper.moveCamera(map, g.a(
                        new com.didi.common.map.model.LatLng(centerPoint.latitude, centerPoint.longitude)));

                // Success is reported right after the move request, before the region-change check
                // below.
                com.didi.dimina.container.util.a_2.a(jsCallback);
                f camera = map.g();
                if (camera == null) {
                    return;
                }
                com.didi.common.map.model.LatLng mapCenter = camera.a;
                // Compares against the camera target read right after the move; if they differ,
                // any drag or scale in progress is ended and an "update" change begins.
                if (longitude != mapCenter.longitude || latitude != mapCenter.latitude) {
                    if (scaling || dragging) {
                        notifyRegionChange("end", changeCause);
                        scaling = false;
                        dragging = false;
                    }
                    // The "update" begin is sent once; updating is cleared by the gesture
                    // listener's a or b method, which also sends the matching "end".
                    if (!MapSubJSBridge.this.updating) {
                        changeCause = "update";
                        notifyRegionChange("begin", changeCause);
                        MapSubJSBridge.this.updating = true;
                    }
                }

            }
        });
    }

    /**
     * Always fails with a fixed message.
     */
    void setCenterOffset(JSONObject options, com.didi.dimina.container.bridge.a.c_2 jsCallback) {
        com.didi.dimina.container.util.a_2.a("暂不支持 setCenterOffset 接口!", jsCallback);
    }

    /**
     * Fits the camera to a set of points with optional padding and records the request for
     * restoreMap.
     */
    void includePoints(final JSONObject options, com.didi.dimina.container.bridge.a.c_2 jsCallback) {
        final JSONArray points = options.optJSONArray("points");
        final JSONArray padding = options.optJSONArray("padding");

        // An empty or absent "points" fails at once and leaves pendingOptions unchanged.
        if (points == null || points.length() == 0) {
            com.didi.dimina.container.util.a_2.a("points is null", jsCallback);
            return;
        }

        // Recorded before the map is available, so even a request that finds no map is replayed by
        // restoreMap.
        m.a(pendingOptions, "points", points);
        m.a(pendingOptions, "padding", padding);

        // Padding is computed once, outside the async callback.
        final int[] finalPaddings = computePadding(padding);

        runWhenReady(new n<Map>() {
            @Override
            public void callback(Map o) {
                onMapReady(o);
            }

            public void onMapReady(Map map) {
                if (map == null) {
                    com.didi.dimina.container.util.a_2.a("未获取到map实例", jsCallback);
                    return;
                }
                List<com.didi.common.map.model.LatLng> latLngs = new ArrayList<>();
                for (int i = 0, k = points.length(); i < k; i++) {
                    JSONObject point = points.optJSONObject(i);
                    if (point != null) {
                        double lat = point.optDouble("latitude", Double.MAX_VALUE);
                        double lng = point.optDouble("longitude", Double.MAX_VALUE);
                        if (lat != Double.MAX_VALUE && lng != Double.MAX_VALUE) {
                            latLngs.add(new com.didi.common.map.model.LatLng(lat, lng));
                        }
                    }
                }

                // computePadding keeps input order, while ac receives elements 0, 2, 1, 3.
                ac padding = new ac(
                        finalPaddings[0],
                        finalPaddings[2],
                        finalPaddings[1],
                        finalPaddings[3]
                );
                // The same four values go to setPadding, and adjustPadding derives the fitting
                // padding passed to calculateBestView with scale 18.
                MapCameraHelper.setPadding(map, padding.a, padding.b, padding.c, padding.d);
                MapCameraHelper.moveCamera(map, MapViewportHelper.calculateBestView(
                        map, null, latLngs, MapViewportHelper.adjustPadding(context, map, padding), 18.0F));
                com.didi.dimina.container.util.a_2.a(jsCallback);
                // Like moveToLocation, ends a running drag or scale and starts an "update" change,
                // but without comparing positions first.
                if (scaling || dragging) {
                    notifyRegionChange("end", changeCause);
                    scaling = false;
                    dragging = false;
                }
                if (!MapSubJSBridge.this.updating) {
                    changeCause = "update";
                    notifyRegionChange("begin", changeCause);
                    MapSubJSBridge.this.updating = true;
                }


            }
        });
    }

    /**
     * Reports the b value of map.g() under "scale"; options is not read.
     */
    void getScale(JSONObject options, com.didi.dimina.container.bridge.a.c_2 jsCallback) {
        runWhenReady(new n<Map>() {
            @Override
            public void callback(Map o) {
                onMapReady(o);
            }

            public void onMapReady(Map map) {
                if (map == null) {
                    com.didi.dimina.container.util.a_2.a("未获取到map实例", jsCallback);
                    return;
                }
                f cameraPosition = map.g();
                if (cameraPosition == null) {
                    com.didi.dimina.container.util.a_2.a("获取 camera position 异常", jsCallback);
                    return;
                }
                java.util.Map<String, Object> scaleMap = new HashMap<>();
                scaleMap.put("scale", cameraPosition.b);
                com.didi.dimina.container.util.a_2.a(scaleMap, jsCallback);
            }
        });
    }

    /**
     * Expands a one-to-four element array to four values, each passed through x.a with the
     * context; missing ends repeat the last given value, e.g. [10, 20] gives 10, 20, 20, 20 before
     * conversion.
     */
    private int[] computePadding(JSONArray padding) {
        int[] paddings = new int[] {0, 0, 0, 0};
        if (padding != null && padding.length() > 0) {
            int validCount = Math.min(padding.length(), 4);
            for (int i = 0; i < validCount; i++) {
                paddings[i] = x.a(context, (int) padding.optDouble(i, 0));
            }
            // validCount is at least 1 here, so validCount - 1 is a valid index.
            if (padding.length() < 4) {
                for (int i = validCount; i < 4; i++) {
                    paddings[i] = paddings[validCount - 1];
                }
            }
        }
        return paddings;
    }

    /**
     * 添加或更新标记
     */
    private w addOrUpdateMarker(Map map, final String id, final z markerOptions, final boolean showByClick) {
        // Reuses the stored marker when one exists, passing it the new options, and otherwise adds
        // one under the id and stores it.
        w marker = markers.get(id);
        if (marker != null) {
            marker.a(markerOptions);
        } else {
            marker = map.a(id, markerOptions);
            markers.put(id, marker);
        }
        // A new click listener is passed on each call, built over this call's options and
        // showByClick.
        marker.a(new Map.q() {
            @Override
            public boolean onMarkerClick(w clickedMarker) {
                if (TextUtils.isEmpty(id) || webEngine == null || webEngine.getDmPage() == null) {
                    return false;
                }
                // For "BYCLICK" callouts, e is called on the clicked marker only when
                // markerOptions.p() is true.
                if (showByClick && markerOptions.p()) {
                    clickedMarker.e();
                }
                JSONObject data = new JSONObject();
                m.a(data, "id", mapId);
                m.a(data, "markerId", id);
                m.a(data, "longitude", markerOptions.i().longitude);
                m.a(data, "latitude", markerOptions.i().latitude);

                webEngine.getDmPage().getDMMina().f().a(webEngine, "bindmarkertap",
                        new com.didi.dimina.container.a.c_2()
                                .a(data)
                                .a(webEngine.getDmPage().getNavigator().a())
                                .b(webEngine.getDmPage().getWebViewId())
                                .a()
                );
                // Returns false after sending "bindmarkertap"; the reported coordinates come from
                // the options given when the listener was set.
                return false;
            }
        });
        return marker;
    }

    /**
     * Returns the input as is when it is null or the target size is not positive, so markers
     * without width or height keep the decoded size.
     */
    private static Bitmap scaleIcon(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, false);
    }

    /**
     * Receives a descriptor or null; null means the marker is not drawn.
     */
    private interface BitmapCallback {
        void onBitmapLoaded(BitmapDescriptor bitmap);
    }

    /**
     * 获取标注图标，支持网络图片、本地文件和 base64 图片
     *
     * @param iconPath   图标路径
     * @param iconWidth  图标宽度
     * @param iconHeight 图标高度
     * @param callback   异步加载回调
     */
    private void loadIconBitmap(String iconPath, final boolean isAvatar, final int iconWidth, final int iconHeight,
            final BitmapCallback callback) {
        // An empty path answers with null at once, so the marker is skipped.
        if (TextUtils.isEmpty(iconPath)) {
            callback.onBitmapLoaded(null);
            return;
        }
        if (iconPath.startsWith(".")) {   // 相对路径
            // 使用最新的 DMPage 中的 URL
            String baseUrl = null;
            // Resolves against the navigator's current page URL; if there is none, baseUrl stays
            // null and new URL throws, which the catch below swallows.
            com.didi.dimina.container.page.f currentPageInfo = webEngine.getDmPage().getNavigator().h();
            if (currentPageInfo != null) {
                baseUrl = currentPageInfo.a().getUrl();
            }
            try {
                // u.a combines the page URL's file part with the relative icon path, and the
                // result is rebuilt with the page's protocol, host and port.
                URL url = new URL(baseUrl);
                String relative = u.a(url.getFile(), iconPath);
                String fullPath = new URL(url.getProtocol(), url.getHost(), url.getPort(),
                        relative).toString();
                // A file URL has no host, so URL writes it as "file:/path"; the local branch reads "file://path".
                fullPath = "file".equals(url.getProtocol()) ? "file://" + relative : fullPath;
                // 网络图片
                if (fullPath.startsWith("http://") || fullPath.startsWith("https://")) {
                    // Network icons in this branch go to the container's image loader with the
                    // target size and are never wrapped in the avatar bubble.
                    com.didi.dimina.container.a_2.a().c().c()
                            .a(context, fullPath, iconWidth, iconHeight, new com.didi.dimina.container.service.d.a_2() {
                                @Override
                                public void onBitmapFinish(Bitmap bitmap) {
                                    callback.onBitmapLoaded(com.didi.common.map.model.c_2.a(bitmap));
                                }
                            });
                } else if (fullPath.startsWith("file://")) {  // 本地文件
                    // Local relative icons are decoded and resized synchronously before the
                    // callback.
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.outWidth = iconWidth;
                    opt.outHeight = iconHeight;
                    Bitmap bitmap = scaleIcon(BitmapFactory.decodeFile(fullPath.replace("file://", ""), opt),
                            iconWidth, iconHeight);
                    callback.onBitmapLoaded(com.didi.common.map.model.c_2.a(bitmap));
                }
            } catch (Exception ignored) {
            }
        } else if (iconPath.startsWith("data:image")) {
            // 兼容 data:image/png;base64 格式
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.outWidth = iconWidth;
            opt.outHeight = iconHeight;
            // The payload starts after ";base64,", which is 8 characters long, hence the offset
            // start + 8; a data URI without that marker yields null.
            int start = iconPath.indexOf(";base64,");
            if (start < 0) {
                callback.onBitmapLoaded(null);
                return;
            }
            // Base64.decode throws IllegalArgumentException on bad input, and this branch has no
            // catch around it.
            byte[] iconBytes = Base64.decode(iconPath.substring(start + 8), Base64.DEFAULT);
            Bitmap bitmap = scaleIcon(BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length, opt),
                    iconWidth, iconHeight);
            callback.onBitmapLoaded(com.didi.common.map.model.c_2.a(bitmap));
        } else if (iconPath.startsWith("/")) { // 绝对路径
            try {
                boolean isSubPkg = webEngine.getDmMina().c().b().o() instanceof com.didi.dimina.container.bundle.c_2;
                String appPrefix = isSubPkg ? "app" : "";
                String finalPath = com.didi.dimina.container.bundle.a_2.a()
                        .a(webEngine.getDmMina(), "app", appPrefix + iconPath);
                if (!isSubPkg && !finalPath.startsWith("file://")) {
                    finalPath = "file://" + finalPath;
                }
                // 网络图片
                if (finalPath.startsWith("http://") || finalPath.startsWith("https://")) {
                    com.didi.dimina.container.a_2.a().c().c()
                            .a(context, finalPath, iconWidth, iconHeight, new com.didi.dimina.container.service.d.a_2() {
                                @Override
                                public void onBitmapFinish(Bitmap bitmap) {
                                    // Avatar icons are drawn into the pickup bubble layout and
                                    // captured as a bitmap; other icons are used as loaded.
                                    if (isAvatar) {
                                        bitmap = captureViewBitmap((View) buildBubbleView(bitmap));
                                        callback.onBitmapLoaded(com.didi.common.map.model.c_2.a(bitmap));
                                    } else {
                                        callback.onBitmapLoaded(com.didi.common.map.model.c_2.a(bitmap));
                                    }
                                }
                            });
                } else if (finalPath.startsWith("file://")) {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.outWidth = iconWidth;
                    opt.outHeight = iconHeight;
                    Bitmap bitmap = scaleIcon(BitmapFactory.decodeFile(finalPath.replace("file://", ""), opt),
                            iconWidth, iconHeight);
                    callback.onBitmapLoaded(com.didi.common.map.model.c_2.a(bitmap));
                }
            } catch (Exception ignored) {
            }
        } else if (iconPath.startsWith("http://") || iconPath.startsWith("https://")) {
            // Same network handling as the absolute-path branch, including the avatar bubble.
            com.didi.dimina.container.a_2.a().c().c()
                    .a(context, iconPath, iconWidth, iconHeight, new com.didi.dimina.container.service.d.a_2() {
                        @Override
                        public void onBitmapFinish(Bitmap bitmap) {
                            if (isAvatar) {
                                bitmap = captureViewBitmap((View) buildBubbleView(bitmap));
                                callback.onBitmapLoaded(com.didi.common.map.model.c_2.a(bitmap));
                            } else {
                                callback.onBitmapLoaded(com.didi.common.map.model.c_2.a(bitmap));
                            }
                        }
                    });
        } else if (iconPath.startsWith("file://")) {
            // Direct file paths are decoded without the outWidth and outHeight settings used in
            // the other branches.
            BitmapFactory.Options opt = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(iconPath.replace("file://", ""), opt);
            try {
                // createScaledBitmap throws for a null bitmap or a non-positive size, and the
                // catch then passes the unscaled result, which may itself be null.
                bitmap = Bitmap.createScaledBitmap(bitmap, iconWidth, iconHeight, false);
                callback.onBitmapLoaded(com.didi.common.map.model.c_2.a(bitmap));
            } catch (Exception e) {
                callback.onBitmapLoaded(com.didi.common.map.model.c_2.a(bitmap));
            }
        } else {
            // Unknown schemes report null so the marker entry is skipped.
            callback.onBitmapLoaded(null);
        }
    }

    /**
     * Camera updates are ignored here; region events come from the gesture and scale listeners.
     */
    @Override
    public void a(f cameraPosition) {
    }

    /**
     * Forwards the first argument to the location marker so it follows map rotation; the other two
     * values are unused.
     */
    @Override
    public void a(float rotate, float lastRotate, float overlook) {
        if (locationTracker != null) {
            locationTracker.updateRotation(rotate);
        }
    }

    /**
     * Animates a stored marker to a destination, optionally rotating first or while moving, and
     * sends "bindanimationend" when the last step ends.
     */
    public void moveMarker(JSONObject options, com.didi.dimina.container.bridge.a.c_2 jsCallback) {
        String markerId = options.optString("markerId");
        if (TextUtils.isEmpty(markerId)) {
            com.didi.dimina.container.util.a_2.a("markerId 不能为空", jsCallback);
            return;
        }
        final w marker = this.markers.get(markerId);
        if (marker == null) {
            com.didi.dimina.container.util.a_2.a("没有找到markerId=" + markerId + "的marker实例", jsCallback);
            return;
        }

        JSONObject destination = options.optJSONObject("destination");
        if (destination == null) {
            com.didi.dimina.container.util.a_2.a("参数错误,必须指定destination", jsCallback);
            return;
        }
        final double lng = destination.optDouble("longitude");
        final double lat = destination.optDouble("latitude");
        // The destination must have both coordinates above 0, the same positive-only rule the
        // camera center uses.
        if (Double.isNaN(lng) || Double.isNaN(lat) || lng <= 0 || lat <= 0) {
            com.didi.dimina.container.util.a_2.a("参数错误,必须指定有效的destination", jsCallback);
            return;
        }

        // Defaults: no auto-rotation, rotate -1 meaning none, rotation before movement, and 1000
        // ms.
        boolean autoRotateVal = options.optBoolean("autoRotate", false);
        float rotateVal = (float) options.optDouble("rotate", -1);
        boolean moveWithRotateVal = options.optBoolean("moveWithRotate", false);
        long duration = options.optLong("duration", 1000);

        final boolean autoRotate = autoRotateVal;
        final float rotate = rotateVal;
        final boolean moveWithRotate = moveWithRotateVal;
        final com.didi.common.map.model.LatLng target = new com.didi.common.map.model.LatLng(lat, lng);

        // Built from marker.b() to the requested value, even when it ends up unused.
        e rotateAni = new e(marker.b(), rotate, 0.5f, 0.5f, 0.5f);
        rotateAni.a(duration);

        com.didi.common.map.model.animation.g translate = new com.didi.common.map.model.animation.g(target);
        translate.a(duration);

        final Animation anim;
        // Rotation is animated only with autoRotate, a given angle and an angle unlike marker.b();
        // moveWithRotate plays both together, otherwise the rotation runs alone.
        if (autoRotate && rotate != -1 && rotate != marker.b()) {
            if (moveWithRotate) {
                com.didi.common.map.model.animation.c_2 animationSet =
                        new com.didi.common.map.model.animation.c_2(true);
                animationSet.a(rotateAni);
                animationSet.a(translate);
                anim = animationSet;
            } else {
                // When rotating first, the rotation is shortened to 200, so autoRotate with rotate
                // 90, marker.b() 0 and duration 1000 plays 200 of rotation, then 1000 of movement.
                rotateAni.a(200L);
                anim = rotateAni;
            }
        } else {
            anim = translate;
        }
        // True only in the rotate-alone case, where the end callback still has to start the
        // translation.
        final boolean rotateFirst = anim == rotateAni;
        marker.a(new AnimationCallback() {
            @Override
            public void b() {
                // The final rotation is set when the first animation ends, so it also holds after
                // the combined set.
                if (autoRotate && rotate != -1) {
                    marker.a(rotate);
                }
                // The second callback sets the final position and reports the end only after the
                // translation finishes, giving one end event per call.
                if (rotateFirst) {
                    marker.a(new AnimationCallback() {
                        @Override
                        public void b() {
                            marker.a(target);
                            notifyAnimationEnd(markerId);
                        }
                    });
                    marker.a(translate);
                } else {
                    marker.a(target);
                    notifyAnimationEnd(markerId);
                }
            }
        });
        // The end callback is attached before the animation starts.
        marker.a(anim);
        // Success is reported at once; completion arrives later as "bindanimationend".
        com.didi.dimina.container.util.a_2.a(jsCallback);
    }

    /**
     * Sends the marker and map ids wrapped with success true, through a send form that takes only
     * the event name and payload.
     */
    private void notifyAnimationEnd(String markerId) {
        JSONObject data = new JSONObject();
        m.a(data, "markerId", markerId);
        m.a(data, "id", mapId);
        JSONObject response = new JSONObject();
        m.a(response, "data", data);
        m.a(response, "success", true);
        webEngine.getDmMina().f().a("bindanimationend", response);
    }

    /**
     * Inflates the pickup bubble layout with no parent and sets its avatar image; the image view
     * keeps its layout default when the bitmap is null.
     */
    private View buildBubbleView(Bitmap bitmap) {
        View view = LayoutInflater.from(context).inflate(R.layout.dimina_map_self_pickup_bubble_view, null);
        DMCornerImageView imageView = view.findViewById(R.id.imgPickupAvatar);
        float radius = x.a(context, 4f);
        // The eight values give every corner the same x and y radius, each from x.a with 4f.
        imageView.setRadius(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        return view;
    }

    /**
     * Renders a detached view into a bitmap through the drawing cache.
     */
    private Bitmap captureViewBitmap(View v) {
        if (v == null) {
            return null;
        }
        v.setDrawingCacheEnabled(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);
        // A view that was never attached has no size, so it is measured unconstrained and laid out
        // at its measured size; without this the cache would be empty.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    /**
     * Registers this bridge, a tap listener, a gesture listener and a scale listener on the map;
     * together they drive the region-change flags.
     */
    private void registerMapListeners(final Map map) {
        if (listenersRegistered) {
            return;
        }
        p.b("MapSubJSBridge", "registerMapListeners");
        listenersRegistered = true;
        // 将自身注册为相机变化监听器
        map.a(this);

        // Map taps become "bindtap" with the tapped coordinates, skipped when the page or its
        // navigator is gone.
        tapListener = new Map.j() {
            @Override
            public void a(com.didi.common.map.model.LatLng location) {
                if (webEngine == null || webEngine.getDmPage() == null
                        || webEngine.getDmPage().getNavigator() == null) {
                    return;
                }
                JSONObject data = new JSONObject();
                m.a(data, "id", mapId);
                m.a(data, "longitude", location.longitude);
                m.a(data, "latitude", location.latitude);
                JSONObject respMessage = new com.didi.dimina.container.a.c_2()
                        .a(data)
                        .b(webEngine.getDmPage().getWebViewId())
                        .a(webEngine.getDmPage().getNavigator().a())
                        .a();
                webEngine.getDmPage().getDMMina().f().a(webEngine, "bindtap", respMessage);
            }
        };
        map.a(tapListener);

        // Only b, a and e carry logic; every other method returns false.
        gestureListener = new Map.m() {
            @Override
            public boolean b(float distanceX, float distanceY) {
                // b and a both close whatever change is running, drag, scale or update, and send
                // its "end" with the stored cause.
                if (scaling || dragging || updating) {
                    scaling = false;
                    dragging = false;
                    updating = false;
                    notifyRegionChange("end", changeCause);
                }
                return false;
            }

            @Override
            public void a() {
                if (dragging || scaling || updating) {
                    notifyRegionChange("end", changeCause);
                    dragging = false;
                    scaling = false;
                    updating = false;
                }
            }

            // e starts a drag, ending a running scale change first; it does nothing while a
            // programmatic update is running.
            @Override
            public boolean e(float distanceX, float distanceY) {
                if (updating) {
                    return false;
                }
                // The scale change is closed with a literal "scale" cause before the drag begins,
                // so the page sees end/scale, then begin/drag.
                if (scaling) {
                    notifyRegionChange("end", "scale");
                    scaling = false;
                }
                if (!dragging) {
                    changeCause = "drag";
                    notifyRegionChange("begin", changeCause);
                    dragging = true;
                }
                return false;
            }
            // These callbacks report no handling and change no state.
            @Override
            public boolean a(float x, float y) {
                return false;
            }

            @Override
            public boolean c(float distanceX, float distanceY) {
                return false;
            }

            @Override
            public boolean d(float x, float y) {
                return false;
            }

            @Override
            public boolean f(float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean g(float distanceX, float distanceY) {
                return false;
            }
        };
        map.a(gestureListener);

        // Scale reports from the map go to onScaleChanged.
        scaleListener = newScale -> onScaleChanged(newScale);
        map.a(scaleListener);
    }

    /**
     * On a scale change outside an update, ends any drag and starts a "scale" change once; e.g. 18
     * to 17 while dragging sends end/drag, then begin/scale and sets scaling.
     */
    private void onScaleChanged(double scale) {
        if (this.scale != scale) {
            // During a programmatic update the new scale is only recorded, so the update's own
            // zoom does not open a scale change.
            if (updating) {
                this.scale = scale;
                return;
            }
            if (dragging) {
                notifyRegionChange("end", "drag");
                dragging = false;
            }
            if (!scaling) {
                changeCause = "scale";
                notifyRegionChange("begin", changeCause);
                scaling = true;
            }
        }
        // Recorded on every call, so the next comparison uses the latest value.
        this.scale = scale;

    }

    /**
     * Copies the values before clearing because onDestroy also removes entries from the same map.
     */
    public static void destroyAll() {
        Collection<MapSubJSBridge> collection = new ArrayList<>(instances.values());
        instances.clear();
        for (MapSubJSBridge mapSubJSBridge : collection) {
            if (mapSubJSBridge != null) {
                mapSubJSBridge.onDestroy();
            }
        }
    }

    /**
     * Clears overlays once the map is available but removes the location listener right away; the
     * caches are kept so restoreMap can redraw.
     */
    public void clearMap() {
        p.a("MapSubJSBridge clearMap");
        runWhenReady(map -> clearOverlays(map));
        locationProvider.removeListener(this);
    }

    /**
     * Passes each stored id to map.a, calls map.h, empties all three tables, destroys the location
     * marker and unregisters every listener.
     */
    private void clearOverlays(Map map) {
        if (map == null) {
            return;
        }
        if (!markers.isEmpty()) {
            for (java.util.Map.Entry<String, w> entry : markers.entrySet()) {
                map.a(entry.getKey());
            }
        }
        if (!polygons.isEmpty()) {
            for (java.util.Map.Entry<String, ad> entry : polygons.entrySet()) {
                map.a(entry.getKey());
            }
        }
        if (!polylines.isEmpty()) {
            for (java.util.Map.Entry<String, r> entry : polylines.entrySet()) {
                map.a(entry.getKey());
            }
        }
        // map.h runs after the per-id calls and before the tables are emptied.
        map.h();

        markers.clear();
        polygons.clear();
        polylines.clear();

        if (locationTracker != null) {
            locationTracker.destroy();
            locationTracker = null;
        }
        // Removes the bridge registered by map.a(this) in registerMapListeners.
        map.b(this);

        map.b(tapListener);
        map.b(gestureListener);
        map.b(scaleListener);
        // Reset so the next updateMap registers listeners on the map again.
        listenersRegistered = false;
    }

    /**
     * Rebuilds an options object from the caches, the saved center and scale, and redraws through
     * updateMap; it then replays the last include-points request.
     */
    public void restoreMap() {
        p.a("MapSubJSBridge restoreMap");
        JSONObject cache = new JSONObject();
        // Empty strings and "[]" are left out, so nothing is redrawn for overlays that were last
        // set to an empty list.
        if (!TextUtils.isEmpty(showLocationCache) && !TextUtils.equals(showLocationCache, "[]")) {
            m.a(cache, "showLocation", showLocationCache);
        }
        if (!TextUtils.isEmpty(polygonsCache) && !TextUtils.equals(polygonsCache, "[]")) {
            m.a(cache, "polygons", polygonsCache);
        }
        if (!TextUtils.isEmpty(markersCache) && !TextUtils.equals(markersCache, "[]")) {
            m.a(cache, "markers", markersCache);
        }
        if (!TextUtils.isEmpty(polylineCache) && !TextUtils.equals(polylineCache, "[]")) {
            m.a(cache, "polyline", polylineCache);
        }
        // The saved center is sent only when both coordinates are positive, matching the rule
        // moveCameraToBestView applies to it.
        if (centerPoint.latitude > 0 && centerPoint.longitude > 0) {
            m.a(cache, "latitude", centerPoint.latitude);
            m.a(cache, "longitude", centerPoint.longitude);
        }
        if (scale > 0) {
            m.a(cache, "scale", scale);
        }
        // When no cache has content, updateMap is not called at all.
        if (cache.length() > 0) {
            // The caches are cleared first; otherwise every show method would see its own cached
            // string, skip drawing and leave the map empty.
            showLocationCache = null;
            polylineCache = null;
            polygonsCache = null;
            markersCache = null;
            updateMap(cache, null);
        }
        // pendingOptions is null after onDestroy, hence the check; the replay passes a null
        // callback.
        if (pendingOptions != null && pendingOptions.length() > 0) {
            includePoints(pendingOptions, null);
        }
    }

    /**
     * Drops the location listener, the registry entry and all caches; overlays on the map are left
     * to clearMap.
     */
    public void onDestroy() {
        locationProvider.removeListener(this);
        instances.remove(webEngine.getDmPage());
        this.pendingOptions = null;
        this.markersCache = null;
        this.polygonsCache = null;
        this.polylineCache = null;
        this.showLocationCache = null;
    }


}
