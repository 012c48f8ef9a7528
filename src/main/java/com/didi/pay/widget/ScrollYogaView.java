package com.didi.pay.widget;

import com.didi.hummer.context.a_2;
import com.didi.hummer.core.engine.c_2;

/**
 * Container with the calls of {@link View}, under its own script name.
 */
public class ScrollYogaView extends View {

    public ScrollYogaView(a_2 hummerContext, c_2 context, String viewId) {
        super(hummerContext, context, viewId);
    }
}
