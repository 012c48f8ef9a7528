/*
 * Messages are assembled through the nested builder: its setters chain and return the same
 * builder, and build() creates a new message from whatever was set, so unset values keep the field
 * defaults.
 */
package com.didi.sdk.push;

/**
 * What route-key handlers receive for every frame.
 */
public class RawMessage extends RawPushMessage {

    /**
     * Stores the builder's arrays as they are, without copying, so changing them after build()
     * changes the message too.
     */
    private RawMessage(Builder builder) {
        type = builder.type;
        payload = builder.payload;
        body = builder.body;
    }

    public static final class Builder extends BaseMessageBuilder<RawMessage> {

        /**
         * Kept here rather than in the base builder because the body field belongs to
         * RawPushMessage.
         */
        private byte[] body;

        public Builder setMsgType(int msgType) {
            super.type = msgType;
            return this;
        }

        public Builder setPayload(byte[] payload) {
            super.payload = payload;
            return this;
        }

        public Builder setBody(byte[] body) {
            this.body = body;
            return this;
        }

        public RawMessage build() {
            return new RawMessage(this);
        }
    }
}
