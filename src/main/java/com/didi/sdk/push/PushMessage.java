/*
 * Message holding a parsed PushMsg along with the type and payload bytes, built only through
 * PushMessageBuilder.
 */
package com.didi.sdk.push;

import com.didi.sdk.protobuf.PushMsg;

public class PushMessage extends BaseMessage {

    private PushMsg pushMsg;

    /**
     * Copies field references from the builder; the payload array and PushMsg are shared with it,
     * not cloned.
     */
    private PushMessage(PushMessageBuilder builder) {
        type = builder.type;
        payload = builder.payload;
        pushMsg = builder.pushMsg;
    }

    public PushMsg getPushMsg() {
        return pushMsg;
    }

    public static final class PushMessageBuilder extends BaseMessageBuilder<PushMessage> {

        private PushMsg pushMsg;

        public PushMessageBuilder setMsgType(int msgType) {
            // Sets the inherited builder fields that the PushMessage constructor reads.
            super.type = msgType;
            return this;
        }

        public PushMessageBuilder setPayload(byte[] payload) {
            super.payload = payload;
            return this;
        }

        public PushMessageBuilder setPushMsg(PushMsg pushMsg) {
            this.pushMsg = pushMsg;
            return this;
        }

        public PushMessage build() {
            return new PushMessage(this);
        }
    }

}
