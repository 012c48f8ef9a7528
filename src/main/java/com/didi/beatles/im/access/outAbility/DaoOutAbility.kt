/*
 * Inserts or replaces plugin messages through the IM manager's message module, one at a time or as
 * a list. The public entry points launch work in a scope the caller supplies. The list path joins
 * the failures into one string and then reports once through the callback. Every path goes through
 * one private helper, which drops a call when an id or the plugin text is null or there is no
 * message module.
 */
package com.didi.beatles.im.access.outAbility

import com.didi.beatles.im.notify.IMManager
import com.didi.beatles.im.plugin.PluginCallBack
import com.didi.beatles.im.plugin.model.PluginInfo
import com.didi.beatles.im.utils.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object DaoOutAbility {
    /**
     * 插入或者更新插件消息，失败时返回失败的mid拼接结果
     */
    suspend fun insertOrReplacePluginList(
        plugins: List<PluginInfo>) : String? {
        // Failed mids are appended with no separator, so failures for mids 12 and 34 yield "1234";
        // null means onFail was never called.
        var error:String? = null
        // The loop runs on the main dispatcher, and the caller suspends until the block returns.
        withContext(Dispatchers.Main) {
            for (plugin in plugins) {
                insertOrReplacePluginInternal(plugin.sid, plugin.mid, plugin.plugin, object : PluginCallBack {
                    override fun onSuccess() {

                    }

                    override fun onFail(mes: String?) {
                        LogUtil.logFormat("insertOrReplacePlugin fail mid=${plugin.mid}")
                        error = (error ?: "") + plugin.mid
                    }

                })
            }
        }
        return error
    }

    /**
     * 插入或者更新插件消息
     */
    @JvmStatic
    fun insertOrReplacePlugin(
        scope: CoroutineScope, sid: Long, mid: Long, plugin: String,
        callBack: PluginCallBack
    ) {
        scope.launch {
            insertOrReplacePluginInternal(sid, mid, plugin, callBack)
        }
    }

    /**
     * 插入或者更新插件消息
     */
    @JvmStatic
    fun insertOrReplacePluginList(
        scope: CoroutineScope, plugins: List<PluginInfo>,
        callBack: PluginCallBack
    ) {
        scope.launch {
            val error = insertOrReplacePluginList(plugins)
            // An empty list, or one whose entries were all skipped by the null checks, also lands
            // here as success.
            if (error == null) {
                callBack.onSuccess()
            } else {
                callBack.onFail(error)
            }
        }
    }

    /**
     * 插入或者更新插件消息
     */
    private fun insertOrReplacePluginInternal(
        sid: Long?,
        mid: Long?,
        plugin: String?,
        callBack: PluginCallBack
    ) {
        // Skipped entries return without calling callBack, so it hears of neither success nor
        // failure.
        if (sid == null || mid == null || plugin == null) {
            LogUtil.logFormat("[insertOrReplacePlugin] parameter is invalid sid=$sid,mid=$mid,plugin=$plugin")
            return
        }
        val messageModule = IMManager.getInstance().messageModule
        if (messageModule == null) {
            LogUtil.logFormat("[insertOrReplacePlugin] messageModule null")
            return
        }
        messageModule.insertOrReplacePlugin(sid, mid, plugin, callBack)
    }
}
