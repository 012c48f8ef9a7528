/*
 * Bridges script calls to DidiPayLoadingHummerView. Instances take the first kwArg as their view
 * id, and invokeMethod maps the names start, stop and showSuccess to the view methods of the same
 * name, returning null in every case.
 */
package com.didi.didipay.hummer.view;

import com.didi.hummer.render.component.a.c_2;

public class DidiPayLoadingComponent extends c_2 {

    @Override
    public String a() {
        return "AndroidLoadingBar";
    }

    @Override
    protected Object a(Object instance, String name, Object[] args) {
        return invokeMethod((DidiPayLoadingHummerView) instance, name, args);
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c_2 context, Object[] kwArgs) {
        return createInstance(context, kwArgs);
    }

    protected DidiPayLoadingHummerView createInstance(com.didi.hummer.core.engine.c_2 context, Object[] kwArgs) {
        // With no kwArgs, or a null first one, viewId is null; any other value becomes a string
        // through String.valueOf.
        String viewId = kwArgs.length > 0 && (kwArgs[0] != null) ? String.valueOf(kwArgs[0]) : null;
        return new DidiPayLoadingHummerView(a, context, viewId);
    }

    protected Object invokeMethod(DidiPayLoadingHummerView view, String name, Object[] args) {
        switch (name) {
            case "start": {
                view.start();
                break;
            }
            case "stop": {
                view.stop();
                break;
            }

            case "showSuccess": {
                view.showSuccess();
                break;
            }
        }
        return null;
    }
}
