// Stand-in for the script-engine SDK's page render: it owns a page context (a()) and passes the
// page's resume (b()), pause (c()) and destroy (d()) on to the global script object's
// onResume/onPause/onDestroy functions, when a script set them.
package com.didi.hummer;

import android.content.Context;

public class HummerRender {
    private final com.didi.hummer.context.a_2 context;
    private boolean destroyed;

    public HummerRender(Context context) {
        this.context = new com.didi.hummer.context.a_2(context);
    }

    public com.didi.hummer.context.a_2 a() {
        return context;
    }

    public void b() {
        context.k().callFunction("onResume");
    }

    public void c() {
        context.k().callFunction("onPause");
    }

    public void d() {
        if (!destroyed) {
            destroyed = true;
            context.k().callFunction("onDestroy");
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
