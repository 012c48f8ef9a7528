/*
 * debugEnabled is read once, when the config object is constructed.
 */
package com.bralavan.shopkeeper.tools

import com.bralavan.shopkeeper.util.AppContext

open class ToolkitBaseConfig : BaseConfig() {
    val debugEnabled = AppContext.getInstance().isDebuggable()
}
