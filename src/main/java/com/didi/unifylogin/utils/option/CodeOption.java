package com.didi.unifylogin.utils.option;

/** One choice a page offers: its id and its text. */
public class CodeOption {
    public final int id;
    public final String text;

    public CodeOption(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
