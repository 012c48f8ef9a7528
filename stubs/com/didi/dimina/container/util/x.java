// Stand-in for the mini-program container SDK: dp to px.
package com.didi.dimina.container.util;

import android.content.Context;

public class x {
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
