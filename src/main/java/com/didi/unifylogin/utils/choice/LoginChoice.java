package com.didi.unifylogin.utils.choice;

/** One choice a page offers: its id and its text. */
public class LoginChoice {
    public final int id;
    public final String text;

    public LoginChoice(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
