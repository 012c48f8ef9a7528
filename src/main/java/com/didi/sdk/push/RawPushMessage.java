package com.didi.sdk.push;

/**
 * A frame as it came from the channel: its type, header (payload) and undecoded body.
 */
public class RawPushMessage extends BaseMessage {

    protected byte[] body;

    public byte[] getBytes() {
        return body;
    }
}
