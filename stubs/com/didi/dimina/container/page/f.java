// Stand-in for the mini-program container SDK: the navigator's record of its current page.
package com.didi.dimina.container.page;

public class f {
    private final DMPage page;

    f(DMPage page) {
        this.page = page;
    }

    public DMPage a() {
        return page;
    }
}
