/*
 * Logs each report at info level through the shared logger, then forwards it to
 * OmegaSDK.trackEvent, leaving out the parameter map when it is null.
 */
package com.bralavan.shopkeeper.tools

import com.didichuxing.omega.sdk.init.OmegaSDK

class OmegaReporter : Reporter() {

    override fun reportImpl(key: String, params: Map<String, Any?>?) {
        LogHolder.getLogger().logInfo(
            javaClass.simpleName,
            "report [$key] with $params"
        )
        when (null) {
            params -> OmegaSDK.trackEvent(key)
            else -> OmegaSDK.trackEvent(key, params)
        }
    }
}
