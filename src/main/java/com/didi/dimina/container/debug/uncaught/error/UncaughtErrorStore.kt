/*
 * Keeps log lines per app and one shared FIFO queue of uncaught errors. Adding an error queues it
 * and asks the popup to show, which does nothing while a popup is visible.
 */
package com.didi.dimina.container.debug.uncaught.error

import java.util.HashMap
import java.util.LinkedList

object UncaughtErrorStore{

    private val storageMap = HashMap<String, LinkedList<String>>()
    val errorBeans = LinkedList<UncaughtErrorBean>()


    fun appendLog(jsAppId: String, content: String){
        var list = storageMap[jsAppId]
        if(list == null){
            // The first log for an app creates its list.
            list = LinkedList()
        }
        list.add(content)
        storageMap[jsAppId] = list
    }

    fun getLogs(jsAppId: String): LinkedList<String>? {
        return storageMap[jsAppId]
    }

    fun addErrorBean(jsAppId: String, bean: UncaughtErrorBean) {
        errorBeans.add(bean)
        UncaughtErrorPopup.showNextError()
    }
}
