/*
 * Forwards statistics calls to a StatsService that is looked up once, in the private constructor.
 * The singleton is held by InstanceHolder and built the first time getInstance runs. Each public
 * method reads the cached service and returns silently when the lookup gave null. With no service,
 * every call, logEvent included, does nothing and raises no error.
 */
package com.weltetor.stats;

import java.util.Map;

/**
 * 数据统计节点管理器
 */
public class StatsManager {

    private StatsService service = null;

    private static class InstanceHolder {
        /**
         * The JVM initializes this holder class on first access, so the manager is built lazily
         * and only once, even when threads call getInstance concurrently.
         */
        final static StatsManager instance = new StatsManager();
    }

    private static volatile StatsManager instance;

    private StatsManager() {
        // The lookup result is cast to StatsService and fixed for the life of the singleton, since
        // this constructor runs only once.
        this.service =
                (StatsService) com.didichuxing.foundation.b.a_2.a(StatsService.class)
                                            .a();
    }

    public static StatsManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 埋点打入日志
     */
    public void logEvent(int eventId, Map<String, String> params) {

        StatsService service = getService();
        if (service == null) {
            // 服务未注册时不记录埋点日志。
            return;
        }

        // params are passed through unchanged; how a null map or event id is handled is up to the
        // service.
        service.logEvent(eventId, params);
    }

    /**
     * 给埋点添加监听
     */
    public void addListener(StatsListener listener) {

        StatsService service = getService();
        if (service == null) {
            return;
        }

        service.addListener(listener);
    }

    /**
     * 解除对埋点的监听
     */
    public void removeListener(StatsListener listener) {
        StatsService service = getService();
        if (service == null) {
            return;
        }

        service.removeListener(listener);
    }

    /**
     * 启动埋点逻辑
     */
    public void start() {
        StatsService service = getService();
        if (service == null) {
            return;
        }

        // Nothing here enforces an order between start, stop, setLevel and setConfig; each call
        // reaches the service as made.
        service.start();
    }

    /**
     * 停止埋点逻辑
     */
    public void stop() {
        StatsService service = getService();
        if (service == null) {
            return;
        }

        service.stop();
    }

    /**
     * 设置埋点收集等级
     */
    public void setLevel(int level) {
        StatsService service = getService();
        if (service == null) {
            return;
        }

        service.setLevel(level);
    }

    /**
     * 设置埋点配置信息
     */
    public void setConfig(StatsConfig config) {
        StatsService service = getService();
        if (service == null) {
            return;
        }

        service.setConfig(config);
    }

    private StatsService getService() {
        // Returns the cached field without a new lookup, so a service that becomes available after
        // construction is never seen.
        return service;
    }
}
