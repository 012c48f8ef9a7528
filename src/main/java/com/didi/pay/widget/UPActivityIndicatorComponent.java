/*
 * Maps the names "startAnimating" and "stopAnimating" to the spinner's show and hide calls; every
 * other name goes to invokeCommon, and its result is returned.
 */
package com.didi.pay.widget;

import com.didi.hummer.render.component.a.c_2;

public class UPActivityIndicatorComponent extends c_2 {

    @Override
    public String a() {
        return "UPActivityIndicator";
    }

    @Override
    protected Object a(Object instance, String name, Object[] args) {
        UPActivityIndicator view = (UPActivityIndicator) instance;
        switch (name) {
            case "startAnimating": view.startAnimating(); return null;
            case "stopAnimating": view.stopAnimating(); return null;
            default:
                return view.invokeCommon(name, args);
        }
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c_2 context, Object[] kwArgs) {
        // Creation uses kwArgs only for the view id that PayWidget.viewId reads from them.
        return new UPActivityIndicator(a, context, PayWidget.viewId(kwArgs));
    }
}
