/*
 * Immutable Wire message with four optional fields, built through its Builder. The ProtoField
 * annotations give Wire each field's tag and wire type. Equality compares all four fields, and the
 * hash is computed once and then cached.
 */
package com.didi.sdk.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

import static com.squareup.wire.Message.Datatype.BYTES;
import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.INT64;

/**
 * The body of a kMsgTypeAppPushMessageReq frame: a business type and its payload.
 */
public final class PushMsg extends Message {

    /**
     * These are the values for absent fields; the fields themselves stay null when the Builder
     * never set them.
     */
    public static final Integer DEFAULT_TYPE = 0;
    public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;
    public static final Long DEFAULT_ACTIVITY_ID = 0L;
    public static final Long DEFAULT_P_ID = 0L;

    @ProtoField(tag = 1, type = INT32)
    public final Integer type;

    @ProtoField(tag = 2, type = BYTES)
    public final ByteString payload;

    @ProtoField(tag = 3, type = INT64)
    public final Long activity_id;

    @ProtoField(tag = 4, type = INT64)
    public final Long p_id;

    private PushMsg(Builder builder) {
        this.type = builder.type;
        this.payload = builder.payload;
        this.activity_id = builder.activity_id;
        this.p_id = builder.p_id;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PushMsg)) return false;
        PushMsg o = (PushMsg) other;
        // Uses the Message base's null-aware equals for each field, so two messages with the same
        // unset fields are equal.
        return equals(type, o.type) && equals(payload, o.payload)
                && equals(activity_id, o.activity_id) && equals(p_id, o.p_id);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning none yet. A message whose
        // fields all hash to 0, such as one with every field null, is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = type != null ? type.hashCode() : 0;
            // Each field is folded in with multiplier 37: with only type = 1 set, the result is
            // ((1*37+0)*37+0)*37+0 = 50653.
            result = result * 37 + (payload != null ? payload.hashCode() : 0);
            result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
            result = result * 37 + (p_id != null ? p_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable and unchecked: any field may be left null, and build copies the current values into
     * a new message each time it is called.
     */
    public static final class Builder extends Message.Builder<PushMsg> {
        public Integer type;
        public ByteString payload;
        public Long activity_id;
        public Long p_id;

        public Builder() {
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder payload(ByteString payload) {
            this.payload = payload;
            return this;
        }

        public Builder activity_id(Long activity_id) {
            this.activity_id = activity_id;
            return this;
        }

        public Builder p_id(Long p_id) {
            this.p_id = p_id;
            return this;
        }

        @Override
        public PushMsg build() {
            return new PushMsg(this);
        }
    }
}
