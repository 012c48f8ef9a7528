package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;

/**
 * Origin or destination point of a route leg. It carries no fields of its own; unknown fields
 * read from the wire are kept by the runtime.
 */
public final class OdPoint extends Message {

    private OdPoint(OdPoint.Builder builder) {
        this.setBuilder(builder);
    }

    public OdPoint() {
    }

    public boolean equals(Object other) {
        return other instanceof OdPoint;
    }

    public int hashCode() {
        return 0;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<OdPoint> {

        public Builder() {
        }

        public Builder(OdPoint message) {
            super(message);
        }

        public OdPoint build() {
            return new OdPoint(this);
        }
    }
}
