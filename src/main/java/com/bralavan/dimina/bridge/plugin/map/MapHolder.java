package com.bralavan.dimina.bridge.plugin.map;

import com.didi.common.map.Map;
import com.didi.dimina.container.task.n;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a page's map once the map view has it. Work asked for before then waits and runs, in order,
 * when the map is set.
 */
public class MapHolder {
    private Map map;
    private final List<n<Map>> pending = new ArrayList<>();

    public void getMapAsync(n<Map> callback) {
        if (map != null) {
            callback.callback(map);
        } else {
            pending.add(callback);
        }
    }

    public void setMap(Map map) {
        this.map = map;
        if (map == null) {
            return;
        }
        List<n<Map>> waiting = new ArrayList<>(pending);
        pending.clear();
        for (n<Map> callback : waiting) {
            callback.callback(map);
        }
    }
}
