/*
 * Key built from a single value, with 0 as the second makeKey argument.
 */
package com.didi.sdk.push;

class FixedMessageKey implements MessageKey {

    int value;

    FixedMessageKey(int value) {
        this.value = value;
    }

    @Override
    public long getKey() {
        return KeyUtils.makeKey(value, 0);
    }
}
