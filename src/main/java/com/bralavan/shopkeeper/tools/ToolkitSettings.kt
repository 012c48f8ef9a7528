/*
 * Every instance has verbose false and tag null, so both loggers fall back to "CxLog".
 */
package com.bralavan.shopkeeper.tools

class ToolkitSettings : ToolkitBaseConfig() {
    val verbose = false
    val tag: String? = null
}
