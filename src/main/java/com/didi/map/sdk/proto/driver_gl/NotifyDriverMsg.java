/*
 * Wire protobuf message pairing a REQUIRED NotifyDriverMsgType (tag 1) with an optional byte
 * payload (tag 2). Builder.build checks the required type before calling the private constructor,
 * while the public constructor takes both values directly. equals and hashCode cover both fields,
 * with the hash cached in the inherited hashCode field.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class NotifyDriverMsg extends Message {
    public static final NotifyDriverMsgType DEFAULT_TYPE = NotifyDriverMsgType.PullNavi;
    /**
     * Assigned ByteString.EMPTY in the static initializer below; like DEFAULT_TYPE it is only a
     * constant, and a null msg stays null in the message.
     */
    public static final ByteString DEFAULT_MSG;

    @ProtoField(tag = 1, type = Datatype.ENUM, label = Label.REQUIRED)
    public final NotifyDriverMsgType type;

    @ProtoField(tag = 2, type = Datatype.BYTES)
    public final ByteString msg;

    private NotifyDriverMsg(NotifyDriverMsg.Builder builder) {
        this(builder.type, builder.msg);
        this.setBuilder(builder);
    }

    public NotifyDriverMsg(NotifyDriverMsgType type, ByteString msg) {
        this.type = type;
        this.msg = msg;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof NotifyDriverMsg)) {
            return false;
        } else {
            NotifyDriverMsg o = (NotifyDriverMsg)other;
            return this.equals(this.type, o.type) && this.equals(this.msg, o.msg);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        // A computed hash of 0, as when both fields are null, is never cached and is rebuilt on
        // each call.
        if(result == 0) {
            int result1 = this.type != null?this.type.hashCode():0;
            result1 = result1 * 37 + (this.msg != null?this.msg.hashCode():0);
            this.hashCode = result1;
            result = result1;
        }

        return result;
    }

    static {
        DEFAULT_MSG = ByteString.EMPTY;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<NotifyDriverMsg> {
        public NotifyDriverMsgType type;
        public ByteString msg;

        public Builder() {
        }

        public Builder(NotifyDriverMsg message) {
            super(message);
            if(message != null) {
                this.type = message.type;
                this.msg = message.msg;
            }

        }

        public NotifyDriverMsg.Builder type(NotifyDriverMsgType type) {
            this.type = type;
            return this;
        }

        public NotifyDriverMsg.Builder msg(ByteString msg) {
            this.msg = msg;
            return this;
        }

        /**
         * Only type is REQUIRED, so a builder with type set and msg unset still builds, leaving
         * msg null.
         */
        public NotifyDriverMsg build() {
            this.checkRequiredFields();
            return new NotifyDriverMsg(this);
        }
    }
}
