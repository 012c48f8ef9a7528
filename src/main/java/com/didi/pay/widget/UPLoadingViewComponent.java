/*
 * Routes "start" and "stop" to the loading view, which shows and hides it through its spinner
 * base; other names go to invokeCommon with their result returned.
 */
package com.didi.pay.widget;

import com.didi.hummer.render.component.a.c_2;

public class UPLoadingViewComponent extends c_2 {

    @Override
    public String a() {
        return "UPLoadingView";
    }

    @Override
    protected Object a(Object instance, String name, Object[] args) {
        UPLoadingView view = (UPLoadingView) instance;
        switch (name) {
            case "start": view.start(); return null;
            case "stop": view.stop(); return null;
            default:
                return view.invokeCommon(name, args);
        }
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c_2 context, Object[] kwArgs) {
        // New instances get only the view id taken from kwArgs.
        return new UPLoadingView(a, context, PayWidget.viewId(kwArgs));
    }
}
