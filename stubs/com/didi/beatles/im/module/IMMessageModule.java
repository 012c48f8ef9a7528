/* Stand-in for the closed IM SDK (not available): the message store's plugin entry point. */
package com.didi.beatles.im.module;

import com.didi.beatles.im.plugin.PluginCallBack;

public interface IMMessageModule {
    void insertOrReplacePlugin(long sid, long mid, String plugin, PluginCallBack callBack);
}
