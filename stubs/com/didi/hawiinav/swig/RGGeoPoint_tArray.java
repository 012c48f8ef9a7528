/* Stand-in for the closed native route-guidance library (SWIG/JNI, not available): a native array of points; cast() gives its first element. */
package com.didi.hawiinav.swig;

public class RGGeoPoint_tArray {
    private final RGGeoPoint_t[] items;

    public RGGeoPoint_tArray(int n) {
        items = new RGGeoPoint_t[n];
    }

    public void setitem(int index, RGGeoPoint_t point) {
        items[index] = point;
    }

    public RGGeoPoint_t cast() {
        RGGeoPoint_t head = new RGGeoPoint_t();
        head.array = items;
        return head;
    }
}
