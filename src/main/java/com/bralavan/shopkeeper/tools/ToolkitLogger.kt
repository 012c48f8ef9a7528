/*
 * Formats log lines for BaseLogger and also writes each one through an l instance created lazily
 * by n.a with the configured tag or "CxLog". The returned line is what BaseLogger.emit then passes
 * to android Log.
 */
package com.bralavan.shopkeeper.tools

import android.text.TextUtils
import android.util.Log
import com.didi.sdk.logging.l
import com.didi.sdk.logging.n

class ToolkitLogger : BaseLogger() {
    @Volatile
    private var logger: l? = null
    private fun getLogger(): l {
        // Double-checked creation: the volatile field lets the unlocked first read see a finished
        // instance, and the lock is shared across the whole class.
        if (this.logger == null) {
            synchronized(ToolkitLogger::class.java) {
                if (this.logger == null) {
                    this.logger = if (TextUtils.isEmpty(this.config.tag)) {
                        n.a("CxLog")
                    } else {
                        val orEmpty = config.tag
                        n.a(orEmpty.orEmpty())
                    }
                }
            }
        }
        return this.logger!!
    }

    override fun formatLog(level: Int, tag: String?, msg: String, e: Throwable?): String {
        val logTag = buildTag(tag)
        val logger = getLogger()
        // With prefix "Shop:Net", message "ok" and an empty suffix, the line is "Shop:Net ok "
        // including the trailing space.
        var format = logTag.prefix + " " + msg + " " + logTag.suffix
        when (level) {
            Log.DEBUG -> {
                // DEBUG with enabled or verbose gets "DEBUG " prepended and uses the same calls as
                // INFO, otherwise b or a. Unknown levels write nothing but still return the line.
                if (enabled || this.config.verbose) {
                    format = "DEBUG $format"
                    if (null == e) {
                        logger.c(format)
                    } else {
                        logger.b(format, e)
                    }
                } else {
                    if (null == e) {
                        logger.b(format)
                    } else {
                        logger.a(format, e)
                    }
                }
            }
            Log.INFO -> {
                if (null == e) {
                    logger.c(format)
                } else {
                    logger.b(format, e)
                }
            }
            Log.WARN -> {
                if (null == e) {
                    logger.d(format)
                } else {
                    logger.c(format, e)
                }
            }
            Log.ERROR -> {
                if (null == e) {
                    logger.e(format)
                } else {
                    logger.d(format, e)
                }
            }
        }
        return format
    }


}
