/*
 * Keeps JavaScript callbacks keyed by string in two registries: a single-slot map, where a new
 * registration replaces the old one and a notify fires it once and then clears it, and a per-key
 * stack, where each notify fires only the most recently registered callback and pops it.
 */
package com.bralavan.shopkeeper.miniapp

import com.didi.dimina.container.DMMina
import com.didi.dimina.container.a.a.a_2
import com.didi.dimina.container.bridge.a.c_2

open class BaseModule(mina: DMMina?) : a_2(mina) {
    val jsCallBackMaps: MutableMap<String, MutableList<c_2>> = LinkedHashMap()
    val jsSingleCallBackMaps: MutableMap<String, c_2> = LinkedHashMap()

    fun registerJsSingleCallBack(key: String, callback: c_2) {
        jsSingleCallBackMaps[key] = callback
    }

    fun notifyJsSingleCallBack(key: String, value: Any?) {
        jsSingleCallBackMaps[key]?.onCallBack(value)
        jsSingleCallBackMaps.remove(key)
    }

    fun registerJsCallBack(key: String, callback: c_2) {
        if (jsCallBackMaps[key] == null) {
            jsCallBackMaps[key] = ArrayList()
        }
        jsCallBackMaps[key]?.add(callback)
    }

    private fun unRegisterJsCallBack(key: String) {
        val s = jsCallBackMaps[key]
        if (s != null) {
            s.removeLastOrNull()
            if (s.isEmpty())
                jsCallBackMaps.remove(key)
        }
    }


    /**
     * Register A then B under "k": the first notify calls B, the second calls A and drops the key,
     * and a third calls nothing.
     */
    fun notifyCallBack(key: String, vararg arguments: Any) {
        if (jsCallBackMaps[key] != null) {
            if (jsCallBackMaps[key].orEmpty().isNotEmpty()) {
                jsCallBackMaps[key].orEmpty()[jsCallBackMaps[key].orEmpty().size - 1].onCallBack(*arguments)
            }
        }
        unRegisterJsCallBack(key)
    }
}
