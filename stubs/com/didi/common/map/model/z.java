// Stand-in for the map SDK (a renderer that can't be had): marker options.
package com.didi.common.map.model;

public class z {
    private BitmapDescriptor icon;
    private LatLng position;
    private boolean visible;
    private String title;
    private int zIndex;
    private float rotation;
    private boolean infoWindowEnabled;
    private float anchorU = 0.5f;
    private float anchorV;
    private Integer infoWindowType;

    public z a(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public z a(LatLng position) {
        this.position = position;
        return this;
    }

    public z d(boolean visible) {
        this.visible = visible;
        return this;
    }

    public z b(String title) {
        this.title = title;
        return this;
    }

    public z a(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public z b(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public z e(boolean infoWindowEnabled) {
        this.infoWindowEnabled = infoWindowEnabled;
        return this;
    }

    public boolean p() {
        return infoWindowEnabled;
    }

    /** Info window anchor. */
    public z a(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public void setInfoWindowType(Integer type) {
        this.infoWindowType = type;
    }

    public LatLng i() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getZIndex() {
        return zIndex;
    }

    public float getRotation() {
        return rotation;
    }

    public boolean isVisible() {
        return visible;
    }
}
