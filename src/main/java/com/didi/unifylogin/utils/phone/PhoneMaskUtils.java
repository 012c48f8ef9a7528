/*
 * Keeps the first three and last four characters of a number with four asterisks between; null or
 * shorter input is returned unchanged.
 */
package com.didi.unifylogin.utils.phone;

/** Hides the middle of a phone number: 138****0000. */
public final class PhoneMaskUtils {
    private PhoneMaskUtils() {
    }

    public static String mask(String cell) {
        if (cell == null || cell.length() < 7) {
            return cell;
        }
        return cell.substring(0, 3) + "****" + cell.substring(cell.length() - 4);
    }
}
