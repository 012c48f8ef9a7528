package com.didi.unifylogin.base.b;

/** The host's log writer for login lines. */
public interface a_2 {
    void a(String content);
}
