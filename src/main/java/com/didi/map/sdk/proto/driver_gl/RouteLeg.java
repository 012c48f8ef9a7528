/*
 * Wire protobuf message describing one route leg: a repeated list of DoubleCoordinate points plus
 * optional eta, distance, start and destination OdPoint values and a message string, none of them
 * REQUIRED. Builder gathers the fields, and build() hands them to the private constructor without
 * a required-field check. The constructor stores coordinates through immutableCopyOf rather than
 * keeping the caller's list, and equals and hashCode cover all six fields.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RouteLeg extends Message {
    public static final String DEFAULT_MESSAGE = "";
    public static final List<DoubleCoordinate> DEFAULT_COORDINATES = Collections.emptyList();
    /**
     * eta and distance share the -1 default, while message defaults to an empty string; the
     * constructor stores nulls as given rather than these values.
     */
    public static final Integer DEFAULT_ETA = -1;
    public static final Integer DEFAULT_DISTANCE = DEFAULT_ETA;

    @ProtoField(tag = 1, messageType = DoubleCoordinate.class, label = Label.REPEATED)
    public final List<DoubleCoordinate> coordinates;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer eta;

    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer distance;

    @ProtoField(tag = 5)
    public final OdPoint startOd;

    @ProtoField(tag = 6)
    public final OdPoint destOd;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String message;

    private RouteLeg(RouteLeg.Builder builder) {
        this(builder.coordinates, builder.eta, builder.distance, builder.startOd, builder.destOd, builder.message);
        this.setBuilder(builder);
    }

    public RouteLeg(List<DoubleCoordinate> coordinates, Integer eta, Integer distance, OdPoint startOd, OdPoint destOd, String message) {
        this.coordinates = immutableCopyOf(coordinates);
        this.eta = eta;
        this.distance = distance;
        this.startOd = startOd;
        this.destOd = destOd;
        this.message = message;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof RouteLeg)) {
            return false;
        } else {
            RouteLeg o = (RouteLeg)other;
            return this.equals(this.coordinates, o.coordinates) && this.equals(this.eta, o.eta) && this.equals(this.distance, o.distance) && this.equals(this.startOd, o.startOd) && this.equals(this.destOd, o.destOd) && this.equals(this.message, o.message);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        if(result == 0) {
            // A null coordinates list counts as 1, the same as an empty list's hashCode; with
            // every field null or empty the result is 1*37^5 = 69343957, which is nonzero and so
            // gets cached.
            int result1 = this.coordinates != null?this.coordinates.hashCode():1;
            result1 = result1 * 37 + (this.eta != null?this.eta.hashCode():0);
            result1 = result1 * 37 + (this.distance != null?this.distance.hashCode():0);
            result1 = result1 * 37 + (this.startOd != null?this.startOd.hashCode():0);
            result1 = result1 * 37 + (this.destOd != null?this.destOd.hashCode():0);
            result1 = result1 * 37 + (this.message != null?this.message.hashCode():0);
            this.hashCode = result1;
            result = result1;
        }

        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<RouteLeg> {
        public List<DoubleCoordinate> coordinates;
        public Integer eta;
        public Integer distance;
        public OdPoint startOd;
        public OdPoint destOd;
        public String message;

        public Builder() {
        }

        public Builder(RouteLeg message) {
            super(message);
            if(message != null) {
                // copyOf gives the builder its own list, so edits made through the builder do not
                // reach the source message.
                this.coordinates = copyOf(message.coordinates);
                this.eta = message.eta;
                this.distance = message.distance;
                this.startOd = message.startOd;
                this.destOd = message.destOd;
                this.message = message.message;
            }

        }

        public RouteLeg.Builder coordinates(List<DoubleCoordinate> coordinates) {
            // checkForNulls rejects a list holding null elements before it is stored, so null
            // points cannot come in through this setter.
            this.coordinates = checkForNulls(coordinates);
            return this;
        }

        public RouteLeg.Builder eta(Integer eta) {
            this.eta = eta;
            return this;
        }

        public RouteLeg.Builder distance(Integer distance) {
            this.distance = distance;
            return this;
        }

        public RouteLeg.Builder startOd(OdPoint startOd) {
            this.startOd = startOd;
            return this;
        }

        public RouteLeg.Builder destOd(OdPoint destOd) {
            this.destOd = destOd;
            return this;
        }

        public RouteLeg.Builder message(String message) {
            this.message = message;
            return this;
        }

        public RouteLeg build() {
            // No checkRequiredFields call is needed because no field is REQUIRED; an empty builder
            // still builds a leg with nothing set.
            return new RouteLeg(this);
        }
    }
}
