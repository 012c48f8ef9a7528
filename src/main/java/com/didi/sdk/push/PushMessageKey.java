/*
 * Key combining the app push request type with a business type through KeyUtils.makeKey, in place
 * of the 0 used by FixedMessageKey.
 */
package com.didi.sdk.push;

import com.didi.sdk.protobuf.MsgType;

class PushMessageKey extends FixedMessageKey {
    private int businessType;

    PushMessageKey(int businessType) {
        super(MsgType.kMsgTypeAppPushMessageReq.getValue());

        this.businessType = businessType;
    }

    @Override
    public long getKey() {
        return KeyUtils.makeKey(value, businessType);
    }

}
