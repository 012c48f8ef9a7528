package com.weltetor.stats;

import java.util.Map;

/**
 * 数据统计节点的service
 */
public interface StatsService {

    /**
     * 通过eventID打入日志
     */
    void logEvent(int eventId, Map<String, String> props);

    /**
     * 注册监听
     */
    void addListener(StatsListener listener);

    /**
     * 注销监听
     */
    void removeListener(StatsListener listener);

    /**
     * 启动
     */
    void start();

    /**
     * 停止
     */
    void stop();

    /**
     * 设置收集等级
     */
    void setLevel(int level);
    /**
     * 设置配置信息
     */
    void setConfig(StatsConfig config);
}
