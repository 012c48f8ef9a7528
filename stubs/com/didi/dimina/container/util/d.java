// Stand-in for the mini-program container SDK: colour parsing. Mini-program colours are #RGB, #RRGGBB or #RRGGBBAA (alpha last).
package com.didi.dimina.container.util;

import android.graphics.Color;

public class d {
    /** The colour, or the fallback colour when it can't be parsed. */
    public static int b(String color, String fallback) {
        Integer value = parse(color);
        if (value == null) {
            value = parse(fallback);
        }
        return value == null ? Color.TRANSPARENT : value;
    }

    private static Integer parse(String color) {
        if (color == null || !color.startsWith("#")) {
            return null;
        }
        String hex = color.substring(1);
        try {
            if (hex.length() == 3) {
                hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
            }
            if (hex.length() == 6) {
                return (int) (0xFF000000L | Long.parseLong(hex, 16));
            }
            if (hex.length() == 8) {
                long rgba = Long.parseLong(hex, 16);
                return (int) (((rgba & 0xFF) << 24) | (rgba >>> 8));
            }
        } catch (NumberFormatException ignored) {
        }
        return null;
    }
}
