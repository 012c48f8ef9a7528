/* Stand-in for the closed IM SDK (not available): the SDK's global context and current user. */
package com.didi.beatles.im;

import android.content.Context;
import android.content.res.Configuration;

public final class IMHelper {
    private static Context context;
    private static long uid;

    private IMHelper() {
    }

    public static void init(Context ctx, long userId) {
        context = ctx.getApplicationContext();
        uid = userId;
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
