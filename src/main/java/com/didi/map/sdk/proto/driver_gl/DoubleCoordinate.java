/*
 * Wire protobuf message for a latitude/longitude pair, both doubles marked REQUIRED. Builder
 * collects the values, and build() runs checkRequiredFields before passing itself to the private
 * constructor, which copies lat and lng and records the builder with setBuilder. equals compares
 * both fields, and hashCode caches its result in the inherited hashCode field.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DoubleCoordinate extends Message {

    public static final Double DEFAULT_LAT = 0.0;
    /**
     * Shares the 0.0 Double of DEFAULT_LAT; the constructors never substitute these defaults for
     * null.
     */
    public static final Double DEFAULT_LNG = DEFAULT_LAT;
    @ProtoField(
            tag = 1,
            type = Datatype.DOUBLE,
            label = Label.REQUIRED
    )
    public final Double lat;
    @ProtoField(
            tag = 2,
            type = Datatype.DOUBLE,
            label = Label.REQUIRED
    )
    public final Double lng;

    private DoubleCoordinate(DoubleCoordinate.Builder builder) {
        this(builder.lat, builder.lng);
        this.setBuilder(builder);
    }

    /**
     * Stores both values as given, null included; the required-field check runs only in
     * Builder.build.
     */
    public DoubleCoordinate(Double lat, Double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public boolean equals(Object other){
        if(other == this){
            return true;
        } else {
            if(!(other instanceof DoubleCoordinate)){
                return false;
            } else {
                DoubleCoordinate o = (DoubleCoordinate)other;
                return this.equals(this.lat, o.lat) && this.equals(this.lng, o.lng);
            }
        }
    }

    public int hashCode(){
        // 0 marks an uncomputed cache, so for lat 0.0 and lng 0.0, whose hash is 0*37+0 = 0, the
        // value is recomputed on every call.
        int result = this.hashCode;
        if(result == 0){
            result = this.lat != null ? this.lat.hashCode():0;
            result = result * 37 + (this.lng != null ? this.lng.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DoubleCoordinate> {

        public Double lat;
        public Double lng;

        public Builder() {
        }

        public Builder(DoubleCoordinate message){
            super(message);
            if(message != null){
                this.lat = message.lat;
                this.lng = message.lng;
            }
        }

        public DoubleCoordinate.Builder lat(Double lat){
            this.lat = lat;
            return this;
        }

        public DoubleCoordinate.Builder lng(Double lng){
            this.lng = lng;
            return this;
        }

        public DoubleCoordinate build(){
            checkRequiredFields();
            return new DoubleCoordinate(this);
        }
    }

}
