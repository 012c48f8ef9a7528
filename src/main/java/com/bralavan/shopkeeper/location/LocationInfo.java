/*
 * Plain data model for one location fix, filled by DidiLocationSource from the SDK object and read
 * through its getters by LocateManager and DidiLocationSource. Fields are public and mutable: the
 * address strings default to empty, latitude and longitude to 0, and altitude to -1.
 */
package com.bralavan.shopkeeper.location;

import android.text.TextUtils;

/**
 * @Description: 定位接口返回的模型
 */
class LocationInfo {
    /**
     * Holds the original SDK object so consumers can reach data not copied into the fields.
     */
    public Object rawLocation;
    public String city = "";
    public String cityCode = "";
    public String address = "";
    public String district = "";
    public String street = "";
    public String province = "";
    public String village = "";
    public String nation = "";
    public String provider = "";
    /** 纬度 **/
    public double latitude = 0d;
    /** 经度 **/
    public double longitude = 0d;
    /** 海拔 **/
    public double altitude = -1;
    /** accuracy in meters **/
    public float accuracy;
    /**
     * LocateManager compares this value between fixes to tell a repeated fix from a new one.
     */
    public long time = 0;
    /** 速度，单位 - 米每秒 */
    public float speed;
    /** 航向角，正北顺时针角度 */
    public float bearing;
    /**
     * Set from the same bearing value as bearing.
     */
    public float direction;

    /**
     * Null or empty yields false; otherwise the match ignores case, so "GPS" and "gps" both count.
     */
    public static boolean isGpsProvider(String provider) {
        if (TextUtils.isEmpty(provider)) {
            return false;
        }
        return "gps".equalsIgnoreCase(provider);
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvider() {
        return provider;
    }

    public double getLatitude() {
        return latitude;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "DiDiLocation{" +
                "direction=" + direction +
                ", city=" + city +
                ", cityCode=" + cityCode +
                ", provider=" + provider +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", accuracy=" + accuracy +
                ", time=" + time +
                ", speed=" + speed +
                ", bearing=" + bearing +
                ", address=" + address +
                ", nation=" + nation +
                ", province=" + province +
                ", district=" + district +
                ", street=" + street +
                ", village=" + village +
                '}';
    }
}
