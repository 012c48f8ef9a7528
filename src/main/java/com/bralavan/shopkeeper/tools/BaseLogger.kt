/*
 * Base for the toolkit loggers: a subclass turns a level, tag, message and throwable into one line
 * in formatLog, and emit then hands that line to android.util.Log under the configured tag or
 * "CxLog". buildTag gives subclasses a prefix and a source-location suffix, and logDebug, logInfo
 * and log all go through emit.
 */
package com.bralavan.shopkeeper.tools

import android.text.TextUtils
import android.util.Log
import com.bralavan.shopkeeper.util.AppContext

abstract class BaseLogger : ConfigHolder<ToolkitSettings>() {
    protected val enabled = Log.isLoggable("Cx.ToolKit.Log", Log.DEBUG)

    init {
        config = ToolkitSettings()
    }

    companion object {
        class LogTag(var prefix: String = "", var suffix: String = "")
    }

    abstract fun formatLog(level: Int, tag: String?, msg: String, e: Throwable?): String

    protected fun buildTag(tag: String?): LogTag {
        val result = LogTag()
        if (!TextUtils.isEmpty(this.config.tag)) {
            result.prefix = "${this.config.tag}:"
        }
        if (!TextUtils.isEmpty(tag)) {
            result.prefix += tag
        }
        // Any exception here, such as a null file name reaching contains, is swallowed, and the
        // tag keeps whatever prefix it had reached.
        try {
            if (AppContext.getInstance().isDebuggable() or (this.config.verbose)) {
                val s = Thread.currentThread().stackTrace
                if (s.size > 8) {
                    val element = s[8]
                    val className = element.className
                    if (!TextUtils.isEmpty(className)) {
                        val name = element.fileName.let {
                            if (!TextUtils.isEmpty(it) and it.contains(".")) it.substring(
                                0,
                                it.indexOf(".")
                            ) else ""
                        }
                        result.prefix += ":${if (TextUtils.isEmpty(name)) className.substring(
                            className.lastIndexOf(".") + 1
                        ) else name}"
                        result.suffix = "(${element.fileName}:${element.lineNumber})"

                    }
                }
            }
        } catch (e: Exception) {
            // ignored
        }
        return result
    }

    private fun emit(level: Int, tag: String?, msg: String, e: Throwable?) {
        // formatLog runs before the checks, so its work happens even when nothing reaches android
        // Log; output only follows when debugEnabled is false and verbose is true, and other
        // levels write nothing.
        val format = formatLog(level, tag, msg, e)
        when {
            config.debugEnabled -> return
            !config.verbose -> return
        }
        val tagInternal = when {
            TextUtils.isEmpty(this.config.tag) -> "CxLog"
            else -> config.tag.orEmpty()
        }
        when (level) {
            Log.DEBUG -> Log.d(tagInternal, format, e)
            Log.INFO -> Log.i(tagInternal, format, e)

            Log.WARN -> Log.w(tagInternal, format, e)

            Log.ERROR -> Log.e(tagInternal, format, e)
            else -> {

            }
        }
    }

    @JvmOverloads
    fun logDebug(tag: String? = null, msg: String, e: Throwable? = null) {
        emit(Log.DEBUG, tag, msg, e)
    }

    @JvmOverloads
    fun logInfo(tag: String? = null, msg: String, e: Throwable? = null) {
        emit(Log.INFO, tag, msg, e)
    }

    @JvmOverloads
    fun log(tag: String? = null, msg: String) = logInfo(tag, msg)
}
