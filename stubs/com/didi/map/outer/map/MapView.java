/* Stand-in for the closed map SDK (not available) (no renderer): a frame holding the map's SurfaceView. */
package com.didi.map.outer.map;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final DidiMap map;

    public MapView(Context context) {
        this(context, new DidiMapExt());
    }

    public MapView(Context context, DidiMap map) {
        super(context);
        this.map = map;
        addView(new SurfaceView(context));
    }

    public DidiMap getMap() {
        return map;
    }
}
