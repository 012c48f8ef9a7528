/*
 * Holds one process-wide Callback in a companion field; setting it replaces the previous one, null
 * clears it, and IssuedRecommendStrategy calls onExpired after refreshing login types.
 */
package com.didi.unifylogin.callback

/**
 * <p>Description:供登录使用<br>
 */

class LoginCallbackHolder {
    interface Callback {
        fun onExpired()
    }

    companion object {
        private var callback: Callback? = null

        fun getCallback(): Callback? {
            return callback
        }

        fun setCallback(callback: Callback?) {
            Companion.callback = callback
        }
    }
}
