/*
 * Maps only "animate" to the success view's pop-in; every other name goes to invokeCommon, whose
 * result is returned.
 */
package com.didi.pay.widget;

import com.didi.hummer.render.component.a.c_2;

public class UPSuccessViewComponent extends c_2 {

    @Override
    public String a() {
        return "UPSuccessView";
    }

    @Override
    protected Object a(Object instance, String name, Object[] args) {
        UPSuccessView view = (UPSuccessView) instance;
        switch (name) {
            case "animate": view.animate(); return null;
            default:
                return view.invokeCommon(name, args);
        }
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c_2 context, Object[] kwArgs) {
        // Built with the view id that PayWidget.viewId reads from kwArgs.
        return new UPSuccessView(a, context, PayWidget.viewId(kwArgs));
    }
}
