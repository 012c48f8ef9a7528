/*
 * Holds one uncaught error's message, stack text and promise flag, with value equality over all
 * three fields, so equal beans also hash alike.
 */
package com.didi.dimina.container.debug.uncaught.error

class UncaughtErrorBean{
    lateinit var info: String
        private set
    lateinit var stack: String
        private set
    private var isPromise = false

    override fun toString(): String {
        return "info='$info', stack='$stack', isPromise=$isPromise)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UncaughtErrorBean) return false

        return info == other.info && stack == other.stack && isPromise == other.isPromise
    }

    override fun hashCode(): Int {
        var result = info.hashCode()
        result = 31 * result + stack.hashCode()
        // The flag adds 1 or 0 as the last term of the 31-multiplier hash.
        result = 31 * result + (if (isPromise) 1 else 0)
        return result
    }

}
