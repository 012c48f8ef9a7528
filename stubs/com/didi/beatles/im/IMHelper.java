/* Stand-in for the closed IM SDK (not available): the SDK's global context and current user. Its init
 * hands the SDK's quick-reply service and message store to the holders the app reads. */
package com.didi.beatles.im;

import android.content.Context;
import android.content.res.Configuration;

import com.didi.beatles.im.module.IMMessageStore;
import com.didi.beatles.im.module.IMQuickReplyService;
import com.didi.beatles.im.notify.IMDataManager;
import com.didi.beatles.im.notify.IMManager;

public final class IMHelper {
    private static Context context;
    private static long uid;

    private IMHelper() {
    }

    public static void init(Context ctx, long userId) {
        context = ctx.getApplicationContext();
        uid = userId;
        IMDataManager.getInstance().setQuickReplySender(new IMQuickReplyService());
        IMManager.getInstance().setMessageModule(IMMessageStore.getInstance());
    }

    public static Context getContext() {
        return context;
    }

    public static long getUid() {
        return uid;
    }

    public static boolean isLandscape() {
        return context != null && context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
