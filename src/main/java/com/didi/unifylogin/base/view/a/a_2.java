package com.didi.unifylogin.base.view.a;

/** A login activity whose title bar the host can show or hide. */
public interface a_2 {
    void b(boolean showTitleBar);
}
