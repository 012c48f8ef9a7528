// Stand-in for the hybrid SDK's WebView: a plain WebView that is its own HybridContainer.
package com.didi.onehybrid.container;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FusionWebView extends WebView implements HybridContainer {

    public FusionWebView(Context context) {
        super(context);
    }

    public FusionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public Object getExportModuleInstance(Class module) {
        return null;
    }

    @Override
    public WebView getWebView() {
        return this;
    }
}
