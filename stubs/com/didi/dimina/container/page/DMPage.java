// Stand-in for the mini-program container SDK: one page of a mini-app (its own web view, which loads the page's URL).
package com.didi.dimina.container.page;

import android.content.Context;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.webengine.DMWebView;
import com.didi.dimina.container.webengine.WebViewContainer;

public class DMPage {
    private final DMMina mina;
    private final Navigator navigator;
    private final int webViewId;
    private final String url;
    private final WebViewContainer webViewContainer;

    DMPage(DMMina mina, Navigator navigator, int webViewId, String url) {
        this.mina = mina;
        this.navigator = navigator;
        this.webViewId = webViewId;
        this.url = url;
        DMWebView webView = new DMWebView(mina.getActivity(), this);
        this.webViewContainer = new WebViewContainer(webView);
        webView.loadUrl(url);
    }

    public Context getContext() {
        return mina.getActivity();
    }

    public DMMina getDMMina() {
        return mina;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public int getWebViewId() {
        return webViewId;
    }

    public String getUrl() {
        return url;
    }

    public WebViewContainer getWebViewContainer() {
        return webViewContainer;
    }

    /** The page's view: in this stand-in the page itself. */
    public DMPage getPageView() {
        return this;
    }

    private com.didi.common.map.Map map;

    /**
     * The page's map component: made with the map SDK's map when the page first uses it, and handed
     * to the page's map bridge holder, as the container's map component does once its map is ready.
     */
    public com.didi.common.map.Map getMap() {
        if (map == null) {
            map = new com.didi.common.map.Map(getContext());
            com.bralavan.dimina.bridge.plugin.map.MapSubJSBridge.getInstance(this).getMapHolder().setMap(map);
        }
        return map;
    }

    /** The container hides the page when another covers it: its map component clears the page's map bridge. */
    void onHide() {
        if (map != null) {
            com.bralavan.dimina.bridge.plugin.map.MapSubJSBridge.getInstance(this).clearMap();
        }
    }

    /** The container shows the page again when the page above it closes: its map is redrawn. */
    void onShow() {
        if (map != null) {
            com.bralavan.dimina.bridge.plugin.map.MapSubJSBridge.getInstance(this).restoreMap();
        }
    }

    /** The page closes: its map bridge is released and its web view destroyed. */
    void onDestroy() {
        com.bralavan.dimina.bridge.plugin.map.MapSubJSBridge.destroyInstance(this);
        DMWebView view = (DMWebView) webViewContainer.getWebView();
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        view.destroy();
    }
}
