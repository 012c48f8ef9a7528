/*
 * Stand-in for the analytics SDK's upload encoder (its real scheme can't be had): encodes the
 * packed bytes as Base64 text. Null in, null out.
 */
package com.didichuxing.omega.sdk.common.utils;

import java.util.Base64;

public class Encoder {

    public static byte[] encode(byte[] data) {
        return data == null ? null : Base64.getEncoder().encode(data);
    }
}
