// Stand-in for the web container SDK: base activity of a hybrid web page; a() hands it the page's web view.
package com.didi.dimina.webview.container;

import android.app.Activity;

public abstract class BaseHybridableActivity extends Activity {
    public abstract FusionWebView a();
}
