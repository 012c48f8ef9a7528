// Stand-in for the web container SDK: the WebView its hybrid pages use.
package com.didi.dimina.webview.container;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FusionWebView extends WebView {
    public FusionWebView(Context context) {
        super(context);
    }

    public FusionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page becomes visible. */
    public void h() {
        onResume();
    }

    /** The page is hidden. */
    public void i() {
        onPause();
    }
}
