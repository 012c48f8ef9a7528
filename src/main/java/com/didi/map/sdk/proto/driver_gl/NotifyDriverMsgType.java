/*
 * Protobuf enum whose single constant PullNavi carries wire value 1, exposed through getValue for
 * ProtoEnum.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.ProtoEnum;

public enum NotifyDriverMsgType implements ProtoEnum {
    PullNavi(1);

    private final int value;

    private NotifyDriverMsgType(int ivalue) {
        this.value = ivalue;
    }

    public int getValue() {
        return this.value;
    }
}
