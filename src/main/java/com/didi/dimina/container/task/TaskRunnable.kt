/*
 * Runs compute on the calling thread, then posts onComplete with its result to the main looper.
 */
package com.didi.dimina.container.task

import android.os.Handler
import android.os.Looper

class TaskRunnable<T>(val task: BackgroundTask<T>?) : Runnable {
    private val handler = Handler(Looper.getMainLooper())
    var result: T? = null
        private set

    override fun run() {
        // A null task skips both calls, leaving result null.
        result = task?.compute()
        // Deliver the result on the main thread
        handler.post(object : Runnable {
            override fun run() {
                task?.onComplete(result)
            }
        })
    }
}
