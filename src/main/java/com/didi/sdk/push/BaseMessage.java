/*
 * Type and payload fields shared by messages and by their builders.
 */
package com.didi.sdk.push;

public abstract class BaseMessage {

    protected int type;

    protected byte[] payload;

    public static abstract class BaseMessageBuilder<T extends BaseMessage> {
        protected int type;

        protected byte[] payload;
    }
}
