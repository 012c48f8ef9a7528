/*
 * Work is split into compute and onComplete, which receives compute's result.
 */
package com.didi.dimina.container.task

interface BackgroundTask<T> {
    fun compute(): T?
    /**
     * 耗时任务执行返回后的任务
     */
    fun onComplete(result: T?)
}
