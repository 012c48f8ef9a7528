/*
 * Builds named events through a fluent EventBuilder and hands them to a subclass's reportImpl. A
 * caller gets a builder from event(key), adds string or number params, then calls report(), which
 * cancels any watchdog and forwards the event. When the owner's config has debugEnabled, each
 * builder starts a TimeTracer task as soon as it is created. The builder reads the owning
 * Reporter's config and calls its protected reportImpl, so it cannot be used without an owner.
 */
package com.bralavan.shopkeeper.tools

/**
 * Starts with a fresh ToolkitBaseConfig, so config can be read as soon as a subclass is constructed.
 */
abstract class Reporter : ConfigHolder<ToolkitBaseConfig>() {
    init {
        config = ToolkitBaseConfig()
    }

    /**
     * Open so subclasses can return their own name; the default is a fixed string.
     */
    open fun getSdkName(): String {
        return "omega"
    }

    fun event(key: String): EventBuilder {
        return EventBuilder(key, this)
    }

    /**
     * Params is null when no put call was made before report(), so implementations must accept
     * null.
     */
    protected abstract fun reportImpl(eventKey: String, params: Map<String, Any?>?)
    class EventBuilder constructor(private val eventKey: String, private val owner: Reporter) {
        // Created lazily by ensureParams, with an initial capacity of 8, only on the first put
        // call.
        private var params: HashMap<String, Any?>? = null
        private var watchdog: TimeTracer.TraceTask?

        init {
            // In debug mode, fail when report() is not called within 5 seconds
            if (owner.config.debugEnabled) {
                // The trace name includes the event key, so builders for different keys get
                // differently named traces.
                watchdog = TimeTracer.getInstance().startTrace("report_watchdog_4_$eventKey",
                        5000,
                        object : TimeTracer.TimeoutListener {
                            override fun onTimeout() {
                                throw IllegalStateException("$eventKey" + "未调用report()，请检查")
                            }
                        })
            } else {
                watchdog = null
            }
        }

        private fun ensureParams() {
            if (params == null) {
                params = HashMap(8)
            }
        }

        fun putString(key: String, s: String?): EventBuilder {
            ensureParams()
            // A null value is still stored, so the key is present with a null entry.
            params!![key] = s
            return this
        }

        fun putNumber(key: String, value: Number): EventBuilder {
            ensureParams()
            // Numbers are stored in string form, for example 3.5 becomes "3.5", so reportImpl only
            // ever sees strings or nulls as values.
            params!![key] = value.toString()
            return this
        }

        fun report() {
            if (watchdog != null) {
                // Cancelling before reporting stops the timeout listener from firing for an event
                // that was reported.
                watchdog!!.cancel()
            }
            // The builder's own map is passed, not a copy, and calling report() again reports the
            // event again.
            owner.reportImpl(eventKey, params)
        }

    }
}
