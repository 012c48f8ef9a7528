/*
 * Long key that handlers are filed under; Factory builds keys from a message type or from a
 * business type.
 */
package com.didi.sdk.push;

public interface MessageKey {

    long getKey();

    class Factory {

        public static MessageKey createRouteKey(int value) {
            return new FixedMessageKey(value);
        }

        public static MessageKey createMessageKey(int businessType) {
            return new PushMessageKey(businessType);
        }
    }
}
