package com.valrelin.function.util;

import java.util.Base64;

/**
 * Base64 text codec for keys and cipher text.
 */
public class TextCodec {

    public static Base64.Encoder encoder() {
        return Base64.getEncoder();
    }

    public static Base64.Decoder decoder() {
        return Base64.getDecoder();
    }
}
