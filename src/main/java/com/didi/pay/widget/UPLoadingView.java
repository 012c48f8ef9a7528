package com.didi.pay.widget;

import com.didi.hummer.context.a_2;
import com.didi.hummer.core.engine.c_2;

/**
 * Loading spinner of the cashier pages; start and stop show and hide it.
 */
public class UPLoadingView extends UPActivityIndicator {

    public UPLoadingView(a_2 hummerContext, c_2 context, String viewId) {
        super(hummerContext, context, viewId);
    }

    public void start() {
        startAnimating();
    }

    public void stop() {
        stopAnimating();
    }
}
