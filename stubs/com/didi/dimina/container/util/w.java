// Stand-in for the mini-program container SDK: runtime permission check.
package com.didi.dimina.container.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class w {
    public static boolean a(Context context, String permission) {
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
