package com.bralavan.shopkeeper.tools;

/**
 * 用于通用性能分析的工具类
 */
public interface TraceReporter {
    /**
     * 用于上报任务超时产生的事件
     *
     * @param name     任务名称
     * @param duration 从开始到超时经过的时长
     */
    void report(String name, long duration);
}
