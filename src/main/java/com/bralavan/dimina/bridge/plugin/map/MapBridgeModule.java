package com.bralavan.dimina.bridge.plugin.map;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.bridge.a.c_2;
import com.didi.dimina.container.bridge.a.d;
import com.didi.dimina.container.bridge.a.e;
import com.didi.dimina.container.page.DMPage;
import com.didi.dimina.container.util.a_2;

import org.json.JSONObject;

/**
 * The container's map methods: each JS call goes to the map bridge of the page that is showing. The
 * page's map component hands its map to that bridge's holder when the page first uses its map.
 */
@d
public class MapBridgeModule extends com.didi.dimina.container.a.a.a_2 {

    public MapBridgeModule(DMMina mina) {
        super(mina);
    }

    private MapSubJSBridge bridge(c_2 callback) {
        DMPage page = mDimina.getContainer().getNavigator().getCurrentPage();
        if (page == null) {
            a_2.a("未获取到map实例", callback);
            return null;
        }
        page.getMap();
        return MapSubJSBridge.getInstance(page);
    }

    @e(a = "updateMap")
    public void updateMap(JSONObject params, c_2 callback) {
        MapSubJSBridge bridge = bridge(callback);
        if (bridge != null) {
            bridge.updateMap(params, callback);
        }
    }

    @e(a = "getCenterLocation")
    public void getCenterLocation(JSONObject params, c_2 callback) {
        MapSubJSBridge bridge = bridge(callback);
        if (bridge != null) {
            bridge.getCenterLocation(callback);
        }
    }

    @e(a = "moveToLocation")
    public void moveToLocation(JSONObject params, c_2 callback) {
        MapSubJSBridge bridge = bridge(callback);
        if (bridge != null) {
            bridge.moveToLocation(params, callback);
        }
    }

    @e(a = "includePoints")
    public void includePoints(JSONObject params, c_2 callback) {
        MapSubJSBridge bridge = bridge(callback);
        if (bridge != null) {
            bridge.includePoints(params, callback);
        }
    }

    @e(a = "getScale")
    public void getScale(JSONObject params, c_2 callback) {
        MapSubJSBridge bridge = bridge(callback);
        if (bridge != null) {
            bridge.getScale(params, callback);
        }
    }

    @e(a = "setCenterOffset")
    public void setCenterOffset(JSONObject params, c_2 callback) {
        MapSubJSBridge bridge = bridge(callback);
        if (bridge != null) {
            bridge.setCenterOffset(params, callback);
        }
    }

    @e(a = "moveMarker")
    public void moveMarker(JSONObject params, c_2 callback) {
        MapSubJSBridge bridge = bridge(callback);
        if (bridge != null) {
            bridge.moveMarker(params, callback);
        }
    }
}
