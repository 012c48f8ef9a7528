package com.didi.tools.ultron.loader.download

import java.io.File
import java.util.concurrent.Callable

/**
 * Runs a task until it succeeds or [timeoutMs] has passed, waiting [intervalMs] between tries.
 * The partial [output] of a failed try is deleted; the last failure is rethrown.
 */
internal class RetryExecutor(private val timeoutMs: Int, private val intervalMs: Int) {

    fun execute(output: File, task: Callable<Unit>) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            try {
                task.call()
                return
            } catch (e: Exception) {
                output.delete()
                if (System.currentTimeMillis() + intervalMs >= deadline) {
                    throw e
                }
                Thread.sleep(intervalMs.toLong())
            }
        }
    }
}
