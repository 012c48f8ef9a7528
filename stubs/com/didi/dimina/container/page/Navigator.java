// Stand-in for the mini-program container SDK: a stack of pages.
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

    public DMPage openPage(String url) {
        DMPage page = new DMPage(mina, this, nextWebViewId++, url);
        pages.add(page);
        return page;
    }

    public DMPage getCurrentPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public f h() {
        DMPage page = getCurrentPage();
        return page == null ? null : new f(page);
    }
}
