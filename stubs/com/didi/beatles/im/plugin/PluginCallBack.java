/* Stand-in for the closed IM SDK (not available): result of a plugin store call. */
package com.didi.beatles.im.plugin;

public interface PluginCallBack {
    void onSuccess();

    void onFail(String msg);
}
