// Stand-in for the mini-program container SDK: a page's web engine.
package com.didi.dimina.container.webengine;

import android.view.ViewGroup;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.page.DMPage;

public interface a_2 {
    DMPage getDmPage();

    DMMina getDmMina();

    ViewGroup getWebView();

    int getWebViewContentHeight();
}
