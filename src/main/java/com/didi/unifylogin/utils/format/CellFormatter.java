package com.didi.unifylogin.utils.format;

/** Turns a typed phone number into its plain digits (spaces and dashes dropped). */
public final class CellFormatter {
    private CellFormatter() {
    }

    public static String format(String input) {
        if (input == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '-') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
