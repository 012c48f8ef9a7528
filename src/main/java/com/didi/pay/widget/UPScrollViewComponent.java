/*
 * Routes calls on an UPScrollView by name: insets, adding and removing children, scrolling and
 * relayout each reach one method, and any other name goes to invokeCommon with its result
 * returned.
 */
package com.didi.pay.widget;

import com.didi.hummer.render.component.a.c_2;

public class UPScrollViewComponent extends c_2 {

    @Override
    public String a() {
        return "UPScrollView";
    }

    @Override
    protected Object a(Object instance, String name, Object[] args) {
        UPScrollView view = (UPScrollView) instance;
        switch (name) {
            // A first argument that is not a Map passes null, which setInset ignores, so the
            // padding stays as it was.
            case "setInset": view.setInset(PayWidget.arg(args, 0) instanceof java.util.Map ? (java.util.Map<?, ?>) args[0] : null); return null;
            case "add": view.add(PayWidget.widget(args, 0)); return null;
            case "remove": view.remove(PayWidget.widget(args, 0)); return null;
            case "removeAll": view.removeAll(); return null;
            // With no value from arg at index 0 the call scrolls to the bottom; otherwise bool
            // picks bottom (true) or top.
            case "fullScroll": view.fullScroll(PayWidget.arg(args, 0) == null || PayWidget.bool(args, 0)); return null;
            case "updateContentSize": view.updateContentSize(); return null;
            default:
                return view.invokeCommon(name, args);
        }
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c_2 context, Object[] kwArgs) {
        return new UPScrollView(a, context, PayWidget.viewId(kwArgs));
    }
}
