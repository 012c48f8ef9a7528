/*
 * Hands out the shared ToolkitLogger and OmegaReporter instances from SingletonFactory, typed as
 * their base classes.
 */
package com.bralavan.shopkeeper.tools

import com.bralavan.shopkeeper.util.SingletonFactory

class LogHolder {

    companion object Factory {

        @JvmStatic
        fun getLogger(): BaseLogger = SingletonFactory.getInstance(ToolkitLogger::class.java)
        fun getOmegaTool(): Reporter = SingletonFactory.getInstance(OmegaReporter::class.java)
    }
}
