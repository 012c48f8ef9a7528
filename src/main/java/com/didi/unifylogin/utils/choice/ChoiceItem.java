package com.didi.unifylogin.utils.choice;

/** One choice a page offers: its id and its text. */
public class ChoiceItem {
    public final int id;
    public final String text;

    public ChoiceItem(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
