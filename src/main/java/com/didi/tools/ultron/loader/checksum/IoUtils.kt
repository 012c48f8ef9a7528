/*
 * Small IO helpers: closing without errors, converting seconds to milliseconds, and taking a
 * file's MD5 hex through DigestHasher.
 */
package com.didi.tools.ultron.loader.checksum

import java.io.Closeable
import java.io.File
import java.util.concurrent.TimeUnit

object IoUtils {
    fun <T : Closeable?> closeQuietly(closeable: T?) {
        if (closeable == null) {
            return
        }
        // Any exception from close is swallowed, so callers never see a close failure.
        try {
            closeable.close()
        } catch (e: Exception) {
        }
    }

    /**
     * Converts seconds to milliseconds.
     */
    fun secondsToMillis(seconds: Int): Int = TimeUnit.SECONDS.toMillis(seconds.toLong()).toInt()

    fun md5(file: File): String {
        // use closes the file stream even if hashing throws.
        return file.inputStream().use {
            DigestHasher.digestHex(it)
        }
    }
}
