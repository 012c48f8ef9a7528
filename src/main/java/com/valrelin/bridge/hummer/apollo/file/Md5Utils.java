/*
 * Turns a byte array into its MD5 digest, written as 32 upper-case hex characters.
 */
package com.valrelin.bridge.hummer.apollo.file;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * MD5 of the bytes as upper-case hex.
     */
    public static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02X pads each byte to two digits, so 0x0A gives 0A and the byte -1 gives FF.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // An empty string stands for a platform without MD5.
            return "";
        }
    }
}
