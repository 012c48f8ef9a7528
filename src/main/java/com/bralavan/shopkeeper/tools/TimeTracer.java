/*
 * Tracks named tasks against a deadline. startTrace builds a TraceTask, whose constructor posts a
 * delayed main-thread message keyed by the name's hash code, then records the task in a shared
 * synchronized map. From there, either cancel removes the map entry and the pending message, or
 * the message fires and onTimeout removes the entry, logs, calls the listener and reports the
 * elapsed time. The reporter is fetched only when getInstance first builds the singleton, so it is
 * null before that.
 */
package com.bralavan.shopkeeper.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于通用性能分析的工具类
 *
 * 超时检测
 */
public final class TimeTracer {

    /**
     * Runs once, under the lock in getInstance, and fills the static reporter that every task's
     * onTimeout reads.
     */
    private TimeTracer() {
        // 获取外部实现的用于上报的能力。
        reporter = (TraceReporter) com.didi.drouter.a.a_2.a(TraceReporter.class)
                                     .a(new Object[0]);
    }

    /**
     * 给超时任务添加的监听
     */
    public interface TimeoutListener {
        /**
         * 超时产生的事件。
         */
        void onTimeout();
    }

    /**
     * 超时任务，超时后在主线程触发
     */
    public static class TraceTask {
        private final String name;
        private final long startTime;
        private final TimeoutListener listener;
        private Map<String, Long> timings = null;

        /**
         * The start time is taken before scheduling, so the reported duration covers the whole
         * wait; timeout is in milliseconds, and a value of zero or less schedules nothing.
         */
        public TraceTask(String name, long timeout, TimeoutListener listener) {
            this.name = name;
            startTime = System.currentTimeMillis();
            this.listener = listener;

            LogHolder.getLogger().log(LOG_TAG, "start: [" + name + "] by " + timeout);
            // 按超时时长发送延迟消息
            timeoutHandler.scheduleTimeout(this, timeout);
        }

        /**
         * 取消超时检测
         */
        public void cancel() {
            traces.remove(name);
            // Messages are keyed by name.hashCode(), so two tasks started under the same name are
            // both unscheduled here.
            timeoutHandler.removeMessages(name.hashCode());
            LogHolder.getLogger().log(LOG_TAG, "cancel: [" + name + "]");
        }

        /**
         * 任务超时的触发
         */
        void onTimeout() {
            // The entry is removed before the listener runs, so the listener can start a new trace
            // under the same name without it being dropped.
            traces.remove(name);
            LogHolder.getLogger()
                    .log(LOG_TAG, "Booooooooomb! [" + name + "], it's out of time.");
            if (listener != null) listener.onTimeout();
            // For example, a task started at 1000 ms with a 500 ms timeout whose message runs at
            // 1520 ms reports 520, since a busy main thread delays delivery.
            if (reporter != null) reporter.report(name, System.currentTimeMillis() - startTime);
        }
    }

    public static TimeTracer getInstance() {
        if (instance == null) {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check stops two racing threads from both building it.
            synchronized (TimeTracer.class) {
                if (instance == null) {
                    instance = new TimeTracer();
                }
            }
        }
        return instance;
    }

    /**
     * 开始一个任务的追踪
     *
     * @param name        任务名称
     * @param timeout     任务超时的时长
     * @param TimeoutCall 任务超时的时候的监听
     *
     * @return 任务信息
     */
    public TraceTask startTrace(String name, long timeout, TimeoutListener TimeoutCall) {
        TraceTask task = new TraceTask(name, timeout, TimeoutCall);
        // A task already stored under this name is replaced in the map, but its own message stays
        // scheduled.
        traces.put(name, task);
        return task;
    }

    private static final String LOG_TAG = "CxTimeTrace-T";

    private static volatile TimeTracer instance;
    /**
     * Synchronized because the map is written from the main thread in onTimeout and from whatever
     * thread calls startTrace or cancel.
     */
    private static final Map<String, TraceTask> traces =
            Collections.synchronizedMap(new HashMap<String, TraceTask>(8));
    private static final TimeoutHandler timeoutHandler = new TimeoutHandler();
    private static TraceReporter reporter = null;

    /**
     * 用于执行任务超时的逻辑。
     */
    private static class TimeoutHandler extends Handler {
        public TimeoutHandler() {
            super(Looper.getMainLooper());
        }

        void scheduleTimeout(TraceTask task, long delay) {
            // With no message posted, the task never times out and stays in the map until cancel
            // is called.
            if (delay <= 0) return;
            sendMessageDelayed(obtainMessage(task.name.hashCode(), task), delay);
        }

        @Override
        public void handleMessage(Message msg) {
            ((TraceTask) msg.obj).onTimeout();
        }
    }
}
