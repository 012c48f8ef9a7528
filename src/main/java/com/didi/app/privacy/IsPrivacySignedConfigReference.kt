package com.didi.app.privacy

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to PrivacyManager.config
private class IsPrivacySignedConfigReference(receiver : PrivacyManager) : MutablePropertyReference0Impl(receiver,
    PrivacyManager::class.java, "config","getConfig()Lcom/didi/app/privacy/PrivacyManager${'$'}Config;",0) {
        /**
         * Returns the live config, so later writes through the manager show up.
         */
        override fun get(): Any? {
            return (this.receiver as PrivacyManager).config
        }

        /**
         * Writes straight to the manager; a wrong-typed value throws ClassCastException, null
         * throws NullPointerException.
         */
        override fun set(value: Any?) {
            (this.receiver as PrivacyManager).config = value as PrivacyManager.Config
        }
    }
