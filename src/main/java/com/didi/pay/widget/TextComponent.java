/*
 * Routes calls on a Text by method name: four names reach the Text setters with their first
 * argument converted, and any other name goes to invokeCommon, whose result is returned.
 */
package com.didi.pay.widget;

import com.didi.hummer.render.component.a.c_2;

public class TextComponent extends c_2 {

    @Override
    public String a() {
        return "Text";
    }

    @Override
    protected Object a(Object instance, String name, Object[] args) {
        Text view = (Text) instance;
        switch (name) {
            case "setText": view.setText(PayWidget.str(args, 0)); return null;
            case "setRichText": view.setRichText(PayWidget.str(args, 0)); return null;
            case "setFormattedText": view.setFormattedText(PayWidget.str(args, 0)); return null;
            case "setTextCopyEnable": view.setTextCopyEnable(PayWidget.bool(args, 0)); return null;
            default:
                return view.invokeCommon(name, args);
        }
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c_2 context, Object[] kwArgs) {
        // Each creation builds a fresh Text with the id that PayWidget.viewId takes from kwArgs.
        return new Text(a, context, PayWidget.viewId(kwArgs));
    }
}
