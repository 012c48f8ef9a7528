/*
 * Routes the script calls made on an Image by name to the matching Image method, and hands any
 * other name to the calls that all widgets share.
 */
package com.didi.pay.widget;

import com.didi.hummer.render.component.a.c_2;

public class ImageComponent extends c_2 {

    @Override
    public String a() {
        return "Image";
    }

    @Override
    protected Object a(Object instance, String name, Object[] args) {
        Image view = (Image) instance;
        switch (name) {
            case "setSrc": view.setSrc(PayWidget.str(args, 0)); return null;
            case "setGifSrc": view.setGifSrc(PayWidget.str(args, 0)); return null;
            // A missing or non-numeric argument gives 0, and a fraction such as 2.7 is cut to 2 by
            // intValue.
            case "setGifRepeatCount": view.setGifRepeatCount(PayWidget.num(PayWidget.arg(args, 0), 0).intValue()); return null;
            // Reloads the stored source, so a repeat count set after the source can be applied.
            case "load": view.load(); return null;
            default:
                return view.invokeCommon(name, args);
        }
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c_2 context, Object[] kwArgs) {
        return new Image(a, context, PayWidget.viewId(kwArgs));
    }
}
