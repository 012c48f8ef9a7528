/* Stand-in for the closed IM SDK (not available): resolves IM resources (no skins here: ids pass through). */
package com.didi.beatles.im.resource;

import com.didi.beatles.im.IMHelper;

public final class ResourceResolver {
    private ResourceResolver() {
    }

    public static int getDrawableRes(int resId) {
        return resId;
    }

    public static String getString(int resId) {
        return IMHelper.getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return IMHelper.getContext().getResources().getColor(resId);
    }
}
