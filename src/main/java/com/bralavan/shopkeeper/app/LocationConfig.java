package com.bralavan.shopkeeper.app;

import com.bralavan.shopkeeper.location.CoordinateType;

/**
 * 定位配置
 */
public interface LocationConfig {
    /** 当前使用的坐标系 GCJ_02 */
    CoordinateType coordinateType = CoordinateType.GCJ_02;
}
