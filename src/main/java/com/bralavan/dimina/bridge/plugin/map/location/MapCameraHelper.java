/*
 * Static helpers that pass a camera update or padding to the map only when the map, and for moves
 * the update, are non-null. Callers may therefore call them before a map exists.
 */
package com.bralavan.dimina.bridge.plugin.map.location;

import com.didi.common.map.Map;
import com.didi.common.map.model.g;

/**
 * Camera moves of the map component.
 */
public class MapCameraHelper {
    public static void moveCamera(Map map, g update) {
        if (map != null && update != null) {
            map.a(update);
        }
    }

    public static void setPadding(Map map, int left, int right, int top, int bottom) {
        if (map != null) {
            map.a(left, right, top, bottom);
        }
    }
}
