/*
 * Returns the current epoch time in seconds, dividing by 1000 whenever the millisecond value
 * exceeds 100000000000.
 */
package com.bralavan.shopkeeper.util;

public abstract class TimeUtils {

    public static long currentTimeSeconds() {
        long timeMills = System.currentTimeMillis();
        return timeMills > 100000000000L ? timeMills / 1000 : timeMills;
    }
}
