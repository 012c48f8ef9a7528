package com.didi.app.privacy

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to PrivacyManager.config
private class WaitForPrivacySignedConfigReference(receiver : PrivacyManager) : MutablePropertyReference0Impl(receiver,
    PrivacyManager::class.java, "config","getConfig()Lcom/didi/app/privacy/PrivacyManager${'$'}Config;",0) {
        /**
         * Always reads the current config of the manager given at construction.
         */
        override fun get(): Any? {
            return (this.receiver as PrivacyManager).config
        }

        /**
         * Null throws NullPointerException; other non-Config values throw ClassCastException before
         * assignment.
         */
        override fun set(value: Any?) {
            (this.receiver as PrivacyManager).config = value as PrivacyManager.Config
        }
    }
