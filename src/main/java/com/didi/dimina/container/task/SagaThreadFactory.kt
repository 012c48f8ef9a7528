/*
 * Creates threads for the task executor, named with a fixed prefix plus the counter's current
 * value.
 */
package com.didi.dimina.container.task

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class SagaThreadFactory: ThreadFactory {
    private val threadNumber = AtomicInteger(0)

    override fun newThread(runnable: Runnable?): Thread {
        val namePrefix = "[Thread-Saga]-"
        return Thread(runnable, namePrefix + threadNumber)
    }
}
