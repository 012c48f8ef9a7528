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

    /** Keeps the frame it is laid out in, also where the web engine leaves the frame to its renderer. */
    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        boolean changed = super.setFrame(left, top, right, bottom);
        if (getWidth() != right - left || getHeight() != bottom - top) {
            setLeft(left);
            setTop(top);
            setRight(right);
            setBottom(bottom);
            return true;
        }
        return changed;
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
