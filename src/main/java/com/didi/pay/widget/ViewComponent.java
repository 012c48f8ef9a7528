/*
 * Routes calls on a View by name to its child-list, lookup and layout methods. getElementById is
 * the only matched name that returns a value, and unknown names go to invokeCommon.
 */
package com.didi.pay.widget;

import com.didi.hummer.render.component.a.c_2;

public class ViewComponent extends c_2 {

    @Override
    public String a() {
        return "View";
    }

    @Override
    protected Object a(Object instance, String name, Object[] args) {
        View view = (View) instance;
        switch (name) {
            // num gets 0 as its fallback for the z position before the float conversion.
            case "setZPosition": view.setZPosition(PayWidget.num(PayWidget.arg(args, 0), 0).floatValue()); return null;
            case "appendChild": view.appendChild(PayWidget.widget(args, 0)); return null;
            // The first argument is the child to insert, and the second is the existing child it
            // goes before.
            case "insertBefore": view.insertBefore(PayWidget.widget(args, 0), PayWidget.widget(args, 1)); return null;
            case "replaceChild": view.replaceChild(PayWidget.widget(args, 0), PayWidget.widget(args, 1)); return null;
            case "removeChild": view.removeChild(PayWidget.widget(args, 0)); return null;
            case "removeAll": view.removeAll(); return null;
            case "getElementById": return view.getElementById(PayWidget.str(args, 0));
            case "layout": view.layout(); return null;
            case "empty": view.empty(); return null;
            default:
                return view.invokeCommon(name, args);
        }
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c_2 context, Object[] kwArgs) {
        return new View(a, context, PayWidget.viewId(kwArgs));
    }
}
