/*
 * Process-wide registry that forwards each event id, content and time to every registered
 * listener, in registration order.
 */
package com.didi.beatles.im.notify

import com.didi.beatles.im.access.core.EventListener
import com.didi.beatles.im.utils.LogUtil

object EventNotifier {

    private var listeners: MutableList<EventListener>? = mutableListOf()

    fun addListener(listener: EventListener) {
        listeners?.add(listener)
    }

    fun removeListener(listener: EventListener) {
        listeners?.remove(listener)
    }

    fun notifyListeners(eventId:String, cont:String, time:Long) {
        LogUtil.log("[notifyListeners][eventId] $eventId [cont]$cont")
        // Iterates a copy, so listeners may add or remove themselves during dispatch.
        listeners?.toList()?.forEach {
            it.onEvent(eventId,cont, time)
        }
    }

}
