/* Stand-in for the closed IM SDK (not available): helper-message JSON. */
package com.didi.beatles.im.api.entity;

public class IMHelperBody {
    public String title;
}
