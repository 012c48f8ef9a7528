/* Stand-in for the closed native route-guidance library (SWIG/JNI, not available): a position on a route (shape point index, metres past it). */
package com.didi.hawiinav.swig;

public class RGMapRoutePoint_t {
    private RGGeoPoint_t geoPoint = new RGGeoPoint_t();
    private int coorIdx;
    private int shapeOffset;

    public RGGeoPoint_t getGeoPoint() {
        return geoPoint;
    }

    public void setGeoPoint(RGGeoPoint_t geoPoint) {
        this.geoPoint = geoPoint;
    }

    public int getCoorIdx() {
        return coorIdx;
    }

    public void setCoorIdx(int coorIdx) {
        this.coorIdx = coorIdx;
    }

    public int getShapeOffset() {
        return shapeOffset;
    }

    public void setShapeOffset(int shapeOffset) {
        this.shapeOffset = shapeOffset;
    }
}
