/*
 * Reports the result of a load: one success path and one error path.
 */
package com.didi.tools.ultron.loader

interface LoadCallback {
    fun onLoaded()

    fun onError(throwable: Throwable)
}
