/*
 * Generic listener that receives either a nullable result or a nullable error.
 */
package com.bralavan.shopkeeper.tools

interface Callback<T> {
    fun onResult(result: T?)
    fun onError(error: Throwable?)
}
