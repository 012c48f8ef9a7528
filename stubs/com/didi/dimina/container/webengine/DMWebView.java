// Stand-in for the mini-program container SDK: the WebView a page renders in.
package com.didi.dimina.container.webengine;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.page.DMPage;

public class DMWebView extends WebView implements WebViewEngine {
    private final DMPage page;

    public DMWebView(Context context, DMPage page) {
        super(context);
        this.page = page;
    }

    @Override
    public DMPage getDmPage() {
        return page;
    }

    @Override
    public DMMina getDmMina() {
        return page.getDMMina();
    }

    @Override
    public ViewGroup getWebView() {
        return this;
    }

    @Override
    public int getWebViewContentHeight() {
        return (int) (getContentHeight() * getResources().getDisplayMetrics().density);
    }
}
