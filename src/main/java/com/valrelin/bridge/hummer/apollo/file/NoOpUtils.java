/*
 * Provides a method that takes two source strings and does nothing with them.
 */
package com.valrelin.bridge.hummer.apollo.file;

public class NoOpUtils {
    /**
     * no op
     */
    public static void noOp(String savedSource, String currentSource){

    }
}
