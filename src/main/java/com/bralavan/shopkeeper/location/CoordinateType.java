/*
 * Lists three coordinate systems a location can be expressed in, each with a fixed integer that
 * getValue returns to meet the Wire ProtoEnum contract.
 */
package com.bralavan.shopkeeper.location;

import com.squareup.wire.ProtoEnum;

public enum CoordinateType implements ProtoEnum {
    /**
     * 百度坐标系统
     */
    BD_09(1),

    /**
     * 国测局 <p>有偏移</p>
     */
    GCJ_02(2),

    /**
     * gps 原始坐标 <p>无偏移</p>
     */
    WGS_84(4),
    ;

    private final int value;

    CoordinateType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
