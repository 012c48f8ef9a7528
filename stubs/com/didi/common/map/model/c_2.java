// Stand-in for the map SDK (a renderer that can't be had): icon factory.
package com.didi.common.map.model;

import android.graphics.Bitmap;

public class c_2 {
    /** The icon for this bitmap, or null for no bitmap. */
    public static BitmapDescriptor a(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}
