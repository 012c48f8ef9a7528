package com.bralavan.dimina.bridge.plugin.map;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.bridge.a.c_2;
import com.didi.dimina.container.bridge.a.d;
import com.didi.dimina.container.bridge.a.e;
import com.didi.dimina.container.page.DMPage;
import com.didi.dimina.container.util.a_2;

import org.json.JSONObject;

import java.util.function.Consumer;

/**
 * The container's map methods: each JS call goes to the map bridge of the page that is showing. The
 * page's map component hands its map to that bridge's holder when the page first uses its map.
 */
@d
public class MapBridgeModule extends com.didi.dimina.container.a.a.a_2 {

    public MapBridgeModule(DMMina mina) {
        super(mina);
    }

    /** Hands the call to the showing page's map bridge; without a page the callback gets the failure. */
    private void forward(c_2 callback, Consumer<MapSubJSBridge> call) {
        DMPage page = mDimina.getContainer().getNavigator().getCurrentPage();
        if (page == null) {
            a_2.a("未获取到map实例", callback);
            return;
        }
        page.getMap();
        call.accept(MapSubJSBridge.getInstance(page));
    }

    @e(a = "updateMap")
    public void updateMap(JSONObject params, c_2 callback) {
        forward(callback, bridge -> bridge.updateMap(params, callback));
    }

    @e(a = "getCenterLocation")
    public void getCenterLocation(JSONObject params, c_2 callback) {
        forward(callback, bridge -> bridge.getCenterLocation(callback));
    }

    @e(a = "moveToLocation")
    public void moveToLocation(JSONObject params, c_2 callback) {
        forward(callback, bridge -> bridge.moveToLocation(params, callback));
    }

    @e(a = "includePoints")
    public void includePoints(JSONObject params, c_2 callback) {
        forward(callback, bridge -> bridge.includePoints(params, callback));
    }

    @e(a = "getScale")
    public void getScale(JSONObject params, c_2 callback) {
        forward(callback, bridge -> bridge.getScale(params, callback));
    }

    @e(a = "setCenterOffset")
    public void setCenterOffset(JSONObject params, c_2 callback) {
        forward(callback, bridge -> bridge.setCenterOffset(params, callback));
    }

    @e(a = "moveMarker")
    public void moveMarker(JSONObject params, c_2 callback) {
        forward(callback, bridge -> bridge.moveMarker(params, callback));
    }
}
