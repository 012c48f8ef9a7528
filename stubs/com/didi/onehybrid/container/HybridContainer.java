// Stand-in for the hybrid SDK's container contract: the activity, bridge modules and WebView of a page.
package com.didi.onehybrid.container;

import android.app.Activity;
import android.webkit.WebView;

public interface HybridContainer {
    Activity getActivity();

    Object getExportModuleInstance(Class module);

    WebView getWebView();
}
