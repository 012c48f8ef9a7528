package com.didi.unifylogin.utils.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A keyboard layout of the login keyboard, read from keyboard XML (the platform's Keyboard
 * format) by the platform's parser; its keys are this class's own, so that the login keyboard can
 * change and draw them.
 */
public class Keyboard {

    private final List<Key> keys;
    private final int height;
    private final int minWidth;

    public Keyboard(Context context, int xmlLayoutResId) {
        android.inputmethodservice.Keyboard parsed = new android.inputmethodservice.Keyboard(context, xmlLayoutResId);
        List<Key> list = new ArrayList<>();
        for (android.inputmethodservice.Keyboard.Key key : parsed.getKeys()) {
            list.add(new Key(key));
        }
        this.keys = Collections.unmodifiableList(list);
        this.height = parsed.getHeight();
        this.minWidth = parsed.getMinWidth();
    }

    public List<Key> getKeys() {
        return keys;
    }

    public int getHeight() {
        return height;
    }

    public int getMinWidth() {
        return minWidth;
    }

    /** One key: its codes (the first is sent), label or icon, bounds and edge flags. */
    public static class Key {
        private static final int[] PRESSED = {android.R.attr.state_pressed};
        private static final int[] NORMAL = {};

        public int[] codes;
        public CharSequence label;
        public Drawable icon;
        public int x;
        public int y;
        public int width;
        public int height;
        public int edgeFlags;
        public boolean pressed;

        Key(android.inputmethodservice.Keyboard.Key key) {
            this.codes = key.codes;
            this.label = key.label;
            this.icon = key.icon;
            this.x = key.x;
            this.y = key.y;
            this.width = key.width;
            this.height = key.height;
            this.edgeFlags = key.edgeFlags;
        }

        public boolean isInside(int px, int py) {
            return px >= x && px < x + width && py >= y && py < y + height;
        }

        public int[] getDrawableState() {
            return pressed ? PRESSED : NORMAL;
        }
    }
}
