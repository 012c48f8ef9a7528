package com.didi.app.privacy

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to PrivacyManager.config
private class InitConfigReference(receiver : PrivacyManager) : MutablePropertyReference0Impl(receiver,
    PrivacyManager::class.java, "config","getConfig()Lcom/didi/app/privacy/PrivacyManager${'$'}Config;",0) {
        /**
         * Reads the bound manager's config on each call; nothing is cached here.
         */
        override fun get(): Any? {
            return (this.receiver as PrivacyManager).config
        }

        /**
         * A value that is not a Config throws ClassCastException; null throws NullPointerException.
         */
        override fun set(value: Any?) {
            (this.receiver as PrivacyManager).config = value as PrivacyManager.Config
        }
    }
