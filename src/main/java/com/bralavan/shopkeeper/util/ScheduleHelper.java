package com.bralavan.shopkeeper.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Describe: 调度者助手
 */

public final class ScheduleHelper {

    /**
     * With 8 cores, executor keeps 9 core threads and both pools grow to at most 17.
     */
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();

    /**
     * 最大的线程数
     */
    private static final int maxPoolSize = (cpuCount * 2) + 1;

    /**
     * 线程工厂
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Thread numbers start at 1 and are shared across all threads this factory creates.
            return new Thread(r, "ScheduleHelper, THREAD_FACTORY #" + threadNumber.getAndIncrement());
        }
    };

    /**
     * 需处理任务的线程池
     */
    private static final Executor executor = new ThreadPoolExecutor(
            /** 最小线程数 **/
            cpuCount + 1,
            /** 最大线程数 **/
            maxPoolSize,
            /** 让线程池的线程保持 1 秒的存活时间，不执行任务则终止，以便节省资源 **/
            1,
            TimeUnit.SECONDS,
            /** 请求融合为 128 块的任务队列 **/
            new LinkedBlockingQueue<>(128),
            /** 线程工厂 **/
            threadFactory);

    /**
     * 被拒绝的执行程序的拒绝处理程序 - 直接再运行一次
     */
    private static final RejectedExecutionHandler rejectedHandler = new RejectedExecutionHandler() {
        // The handler is declared above taskExecutor so it is already non-null when that static
        // initialiser receives it.
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // Runs the task inline on the thread that called execute. This happens once
            // taskExecutor has maxPoolSize threads busy and 128 tasks queued. Threads up to
            // maxPoolSize start before any task is queued.
            r.run();
        }
    };

    /**
     * 任务执行者
     */
    private final static ExecutorService taskExecutor = new ThreadPoolExecutor(
            /** 最小线程数 **/
            maxPoolSize,
            /** 最大线程数 **/
            maxPoolSize,
            /** 让线程池的线程保持 30 秒的存活时间，不执行任务则终止，以便节省资源 **/
            30,
            TimeUnit.SECONDS,
            /** 请求融合为 128 块的任务队列 **/
            new LinkedBlockingDeque<>(128),
            /** 被拒绝的执行程序的拒绝处理程序 - 直接再运行一次 **/
            rejectedHandler);

    static {
        ((ThreadPoolExecutor) taskExecutor).allowCoreThreadTimeOut(true);
    }

    public static ScheduleHelper getInstance() {
        return ScheduleHelper.SingletonHolder.INSTANCE;
    }

    private ScheduleHelper() {
    }

    public void execute(Runnable command) {
        taskExecutor.execute(command);
    }

    private static final class SingletonHolder {
        static final ScheduleHelper INSTANCE = new ScheduleHelper();
    }
}
