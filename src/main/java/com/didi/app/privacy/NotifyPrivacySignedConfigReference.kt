package com.didi.app.privacy

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to PrivacyManager.config
private class NotifyPrivacySignedConfigReference(receiver : PrivacyManager) : MutablePropertyReference0Impl(receiver,
    PrivacyManager::class.java, "config","getConfig()Lcom/didi/app/privacy/PrivacyManager${'$'}Config;",0) {
        /**
         * Each call reads config fresh from the bound manager instead of keeping a copy.
         */
        override fun get(): Any? {
            return (this.receiver as PrivacyManager).config
        }

        /**
         * Null throws NullPointerException; a non-Config argument fails the cast with ClassCastException.
         */
        override fun set(value: Any?) {
            (this.receiver as PrivacyManager).config = value as PrivacyManager.Config
        }
    }
