/*
 * Empty abstract base type that bounds ConfigHolder's config parameter.
 */
package com.bralavan.shopkeeper.tools

open abstract class BaseConfig
