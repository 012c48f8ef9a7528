package com.didi.unifylogin.utils.option;

/** One choice a page offers: its id and its text. */
public class VerifyOption {
    public final int id;
    public final String text;

    public VerifyOption(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
