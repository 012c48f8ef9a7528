package com.didi.sdk.push;

class KeyUtils {

    /**
     * Message type in the high 32 bits, business type in the low 32 bits.
     */
    static long makeKey(int msgType, int businessType) {
        return ((long) msgType << 32) | (businessType & 0xFFFFFFFFL);
    }
}
