/*
 * Holds one lateinit config; reading it before it is assigned throws.
 */
package com.bralavan.shopkeeper.tools

open abstract class ConfigHolder<T : BaseConfig> {
    lateinit var config: T
}
