/*
 * Gives each push frame type a fixed integer code, which getValue returns for Wire to encode.
 */
package com.didi.sdk.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * Frame types of the push channel.
 */
public enum MsgType implements ProtoEnum {
    kMsgTypeAppPushMessageReq(0x0101),
    kMsgTypeCdntSvrDownReq(0x0201);

    private final int value;

    MsgType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
