// Stand-in for the Hebe finance SDK (com.garmetro.finance.hebe), which can't be had.
// The SDK's network holder; a(activity) binds it to the page that is showing.
package com.garmetro.finance.hebe.net;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private WeakReference<Activity> activity = new WeakReference<>(null);

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
