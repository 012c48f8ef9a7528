/*
 * Keeps the inflated panel view and its context for the subclasses, with a release hook that does
 * nothing unless overridden.
 */
package com.didi.beatles.im.views.bottombar.panel;

import android.content.Context;
import android.view.View;

abstract class PanelBase {
    final Context context;
    final View view;

    PanelBase(View view) {
        this.context = view.getContext();
        this.view = view;
    }

    void release() {
    }
}
