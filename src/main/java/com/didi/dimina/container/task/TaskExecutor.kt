/*
 * Runs background tasks one at a time on a single shared thread, wrapping each in TaskRunnable so
 * results reach the main thread.
 */
package com.didi.dimina.container.task

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * 任务执行器
 */
object TaskExecutor {
    private val executor = Executors.newSingleThreadScheduledExecutor(SagaThreadFactory())

    fun <T> execute(task: BackgroundTask<T>){
        executor.execute(TaskRunnable(task))
    }

    fun <T> schedule(task: BackgroundTask<T>?, delay: Long, timeUnit: TimeUnit = TimeUnit.MILLISECONDS) {
       executor.schedule(TaskRunnable(task), delay, timeUnit)
    }
}
