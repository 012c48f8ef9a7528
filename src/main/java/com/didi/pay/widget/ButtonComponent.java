/*
 * Routes the script calls made on a Button by name. setText, setPressed and setDisabled read their
 * first argument and go to the Button, and any other name goes to the calls that all widgets
 * share.
 */
package com.didi.pay.widget;

import com.didi.hummer.render.component.a.c_2;

public class ButtonComponent extends c_2 {

    @Override
    public String a() {
        return "Button";
    }

    @Override
    protected Object a(Object instance, String name, Object[] args) {
        Button view = (Button) instance;
        switch (name) {
            case "setText": view.setText(PayWidget.str(args, 0)); return null;
            case "setPressed": view.setPressed(PayWidget.bool(args, 0)); return null;
            case "setDisabled": view.setDisabled(PayWidget.bool(args, 0)); return null;
            default:
                return view.invokeCommon(name, args);
        }
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c_2 context, Object[] kwArgs) {
        // The view id is the first constructor argument as text, or null when none is passed.
        return new Button(a, context, PayWidget.viewId(kwArgs));
    }
}
