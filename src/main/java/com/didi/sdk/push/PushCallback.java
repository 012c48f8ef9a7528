/*
 * Response callback; Packet carries the message type, an int sequence number and the raw payload
 * bytes.
 */
package com.didi.sdk.push;

public interface PushCallback {

    void onResponse(Packet packet);

    class Packet {

        public int type;
        public int seq;
        public byte[] payload;

        public Packet(int type, int seq, byte[] payload) {
            this.type = type;
            this.seq = seq;
            this.payload = payload;
        }
    }
}
