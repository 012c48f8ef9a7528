/* Stand-in for the closed map SDK (not available): map scale callback. */
package com.didi.map.core.base;

public interface OnMapScaleChangedListener {
    enum ScaleChangedType {
        SCALE_CHANGED, SCALE_NOT_CHANGED
    }

    void onScaleChanged(ScaleChangedType type);
}
