/* Stand-in for the closed IM SDK (not available): the SDK's quick-reply requests. A delete (type 2) drops
 * the text from the stored quick texts (IMDataManager) and answers 0, or 1 when the text is not stored;
 * other request types are not served here and answer 1. Users come from the SDK's user service. */
package com.didi.beatles.im.module;

import com.didi.beatles.im.notify.IMDataManager;

import java.util.ArrayList;
import java.util.List;

public class IMQuickReplyService implements QuickReplySender {
    public static final int TYPE_DELETE = 2;

    @Override
    public void sendRequest(int type, int index, String text, SendCallback callback) {
        if (type != TYPE_DELETE) {
            callback.onResult(1, "request type " + type + " is not served");
            return;
        }
        List<String> texts = new ArrayList<>(IMDataManager.getInstance().getQuickTexts());
        if (!texts.remove(text)) {
            callback.onResult(1, "\"" + text + "\" is not a stored quick reply");
            return;
        }
        IMDataManager.getInstance().setQuickTexts(texts);
        callback.onResult(0, "");
    }

    @Override
    public void loadUsers(long[] ids, UserInfoCallback callback, boolean refresh) {
        IMUserService.getInstance().loadUsers(ids, callback);
    }
}
