package com.didi.didipay.pay.util;

import android.util.Base64;

/**
 * Base64 without line breaks, in the shape of java.util.Base64 (works on every API level).
 */
public class EncodingUtils {

    private EncodingUtils() {
    }

    public static Encoder getEncoder() {
        return new Encoder();
    }

    public static Decoder getDecoder() {
        return new Decoder();
    }

    public static class Encoder {
        public String encodeToString(byte[] data) {
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
    }

    public static class Decoder {
        public byte[] decode(byte[] data) {
            return Base64.decode(data, Base64.DEFAULT);
        }
    }
}
