package com.didi.tools.ultron.loader.checksum

import java.io.Closeable
import java.io.File
import java.util.concurrent.TimeUnit

fun <T : Closeable?> closeQuietly(closeable: T?) {
    if (closeable == null) {
        return
    }
    try {
        closeable.close()
    } catch (e: Exception) {
    }
}

/**
 * Converts seconds to milliseconds.
 */
fun secondsToMillis(seconds: Int): Int = TimeUnit.SECONDS.toMillis(seconds.toLong()).toInt()

fun File.md5(): String {
    return this.inputStream().use {
        DigestHasher.digestHex(it)
    }
}
