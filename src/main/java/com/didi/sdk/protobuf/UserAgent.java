/*
 * Immutable Wire message of three optional strings, built through its Builder. Equality compares
 * all three, and the hash is computed on first use and then cached.
 */
package com.didi.sdk.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

/**
 * Describes the connecting app and device; sent inside the push channel's connect info.
 */
public final class UserAgent extends Message {

    @ProtoField(tag = 1, type = STRING)
    public final String app_version;

    @ProtoField(tag = 2, type = STRING)
    public final String os_version;

    @ProtoField(tag = 3, type = STRING)
    public final String model;

    private UserAgent(Builder builder) {
        this.app_version = builder.app_version;
        this.os_version = builder.os_version;
        this.model = builder.model;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UserAgent)) return false;
        UserAgent o = (UserAgent) other;
        // Fields are compared with the base's null-aware equals, so two agents that both lack a
        // model can still be equal.
        return equals(app_version, o.app_version) && equals(os_version, o.os_version) && equals(model, o.model);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result; when every field is null the result is
        // 0, and it is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = app_version != null ? app_version.hashCode() : 0;
            // Fields are folded in order with multiplier 37, so swapping the os_version and model
            // values generally changes the hash.
            result = result * 37 + (os_version != null ? os_version.hashCode() : 0);
            result = result * 37 + (model != null ? model.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Setters return the builder for chaining; fields left unset stay null in the built message
     * rather than becoming empty strings.
     */
    public static final class Builder extends Message.Builder<UserAgent> {
        public String app_version;
        public String os_version;
        public String model;

        public Builder app_version(String app_version) {
            this.app_version = app_version;
            return this;
        }

        public Builder os_version(String os_version) {
            this.os_version = os_version;
            return this;
        }

        public Builder model(String model) {
            this.model = model;
            return this;
        }

        @Override
        public UserAgent build() {
            return new UserAgent(this);
        }
    }
}
