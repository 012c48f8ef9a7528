package com.didi.pay.widget;

/**
 * Takes the calls of {@link ViewComponent} under the script name "ScrollYogaView".
 */
public class ScrollYogaViewComponent extends ViewComponent {

    @Override
    public String a() {
        return "ScrollYogaView";
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c_2 context, Object[] kwArgs) {
        return new ScrollYogaView(a, context, PayWidget.viewId(kwArgs));
    }
}
