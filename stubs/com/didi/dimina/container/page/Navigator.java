// Stand-in for the mini-program container SDK: a stack of pages. A page that another covers is hidden,
// and shown again when the one above it closes; when the mini-app ends, all its pages close. The activity the
// mini-app runs in shows the page on top.
package com.didi.dimina.container.page;

import com.didi.dimina.container.DMMina;

import java.util.ArrayList;
import java.util.List;

public class Navigator {
    private final DMMina mina;
    private final int id;
    private final List<DMPage> pages = new ArrayList<>();
    private int nextWebViewId = 1;

    public Navigator(DMMina mina, int id) {
        this.mina = mina;
        this.id = id;
    }

    public int a() {
        return id;
    }

    /** Opens a page over the current one, which is hidden. */
    public DMPage openPage(String url) {
        DMPage covered = getCurrentPage();
        if (covered != null) {
            covered.onHide();
        }
        DMPage page = new DMPage(mina, this, nextWebViewId++, url);
        pages.add(page);
        show();
        return page;
    }

    /** Closes the current page, and the one below it shows again; the mini-app's first page stays (false). */
    public boolean navigateBack() {
        if (pages.size() > 1) {
            pages.remove(pages.size() - 1).onDestroy();
            getCurrentPage().onShow();
            show();
            return true;
        }
        return false;
    }

    private void show() {
        mina.getActivity().setContentView(getCurrentPage().getWebViewContainer().getWebView().getWebView());
    }

    /** The mini-app ends: its pages close, the top one first. */
    public void closeAll() {
        while (!pages.isEmpty()) {
            pages.remove(pages.size() - 1).onDestroy();
        }
    }

    public DMPage getCurrentPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public f h() {
        DMPage page = getCurrentPage();
        return page == null ? null : new f(page);
    }
}
