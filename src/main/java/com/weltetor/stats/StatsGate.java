package com.weltetor.stats;

import android.content.Context;

/**
 * 数据统计节点开关
 */
public interface StatsGate {

    /**
     * 自定义实现判断开关的逻辑
     */
    boolean isEnabled(Context context);
}
