// Stand-in for the pay script-engine SDK (com.didi.payment.hummer), which can't be had.
// Keeps the exported widget classes and the context listener; every page context that a cashier
// view creates is handed to the listener before its script runs.
package com.didi.payment.hummer;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public final class HummerEngine {

    private static final HummerEngine INSTANCE = new HummerEngine();

    private final List<Class> exportClasses = new ArrayList<>();
    private JSContextListener listener;
    private Application application;

    private HummerEngine() {
    }

    public static HummerEngine getInstance() {
        return INSTANCE;
    }

    public void addExportClasses(List<Class> classes) {
        exportClasses.addAll(classes);
    }

    public void setJSContextListener(JSContextListener listener) {
        this.listener = listener;
    }

    public void init(Application application) {
        this.application = application;
    }

    /** Called for each new page context, before its script is evaluated. */
    public void onContextCreated(com.didi.hummer.context.a_2 context) {
        if (listener != null) {
            listener.onRegisterJSContext(context);
        }
    }
}
