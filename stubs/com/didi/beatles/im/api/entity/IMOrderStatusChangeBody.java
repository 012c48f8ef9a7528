/* Stand-in for the closed IM SDK (not available): order-status message JSON. */
package com.didi.beatles.im.api.entity;

public class IMOrderStatusChangeBody {
    public int format_type;
    public String title;
    public Block block;

    public static class Block {
        public String text;
        public String from;
        public String to;
    }
}
