/*
 * Shows an indeterminate Android ProgressBar as a spinner. The bar starts invisible, and the start
 * and stop calls only switch its visibility between VISIBLE and INVISIBLE.
 */
package com.didi.pay.widget;

import android.content.Context;
import android.widget.ProgressBar;

import com.didi.hummer.context.a_2;
import com.didi.hummer.core.engine.c_2;

/**
 * Spinner, shown only while animating.
 */
public class UPActivityIndicator extends PayWidget<ProgressBar> {

    public UPActivityIndicator(a_2 hummerContext, c_2 context, String viewId) {
        super(hummerContext, context, viewId);
    }

    @Override
    protected ProgressBar createViewInstance(Context context) {
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so starting and stopping
        // never shifts neighbouring views.
        bar.setVisibility(android.view.View.INVISIBLE);
        return bar;
    }

    public void startAnimating() {
        getView().setVisibility(android.view.View.VISIBLE);
    }

    public void stopAnimating() {
        getView().setVisibility(android.view.View.INVISIBLE);
    }
}
