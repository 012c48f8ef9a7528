package com.didi.hummer.bridges;

/**
 * Extra default registration of Mait pages. No bridge in this app is specific to Mait pages, so it
 * adds nothing beyond f and g.
 */
public class h {

    public static void a(com.didi.hummer.context.a_2 context) {
    }
}
