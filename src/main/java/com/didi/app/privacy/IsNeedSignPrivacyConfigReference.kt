package com.didi.app.privacy

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to PrivacyManager.config
private class IsNeedSignPrivacyConfigReference(receiver : PrivacyManager) : MutablePropertyReference0Impl(receiver,
    PrivacyManager::class.java, "config","getConfig()Lcom/didi/app/privacy/PrivacyManager${'$'}Config;",0) {
        /**
         * Receiver cast cannot fail, since the constructor accepts only a PrivacyManager.
         */
        override fun get(): Any? {
            return (this.receiver as PrivacyManager).config
        }

        /**
         * Passing null throws NullPointerException; a value of another type throws ClassCastException.
         */
        override fun set(value: Any?) {
            (this.receiver as PrivacyManager).config = value as PrivacyManager.Config
        }
    }
