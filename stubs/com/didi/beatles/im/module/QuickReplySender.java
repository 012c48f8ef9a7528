/* Stand-in for the closed IM SDK (not available): the SDK's quick-reply and user requests. */
package com.didi.beatles.im.module;

public interface QuickReplySender {
    void sendRequest(int type, int index, String text, SendCallback callback);

    void loadUsers(long[] ids, UserInfoCallback callback, boolean refresh);
}
