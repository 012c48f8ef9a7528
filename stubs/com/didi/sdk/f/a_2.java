// Stand-in for a base SDK initialiser (obfuscated): a(context) keeps the application context for
// the SDK.
package com.didi.sdk.f;

import android.content.Context;

public final class a_2 {
    private static volatile Context context;

    private a_2() {
    }

    public static void a(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
