/*
 * Routes calls on an UPAnimateImageView by name: animation info is stored, then played or stopped,
 * and unmatched names go to invokeCommon.
 */
package com.didi.pay.widget;

import com.didi.hummer.render.component.a.c_2;

public class UPAnimateImageViewComponent extends c_2 {

    @Override
    public String a() {
        return "UPAnimateImageView";
    }

    @Override
    protected Object a(Object instance, String name, Object[] args) {
        UPAnimateImageView view = (UPAnimateImageView) instance;
        switch (name) {
            // A first argument that arg does not yield as a Map stores null as the animation info,
            // replacing any earlier Map.
            case "setAnimateInfo": view.setAnimateInfo(PayWidget.arg(args, 0) instanceof java.util.Map ? (java.util.Map<?, ?>) args[0] : null); return null;
            case "startAnimating": view.startAnimating(); return null;
            case "stopAnimating": view.stopAnimating(); return null;
            default:
                return view.invokeCommon(name, args);
        }
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c_2 context, Object[] kwArgs) {
        return new UPAnimateImageView(a, context, PayWidget.viewId(kwArgs));
    }
}
