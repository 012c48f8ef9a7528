/* Stand-in for the closed IM SDK (not available): a chat user. */
package com.didi.beatles.im.module.entity;

public class IMUser {
    private final String nickName;
    private final String avatarUrl;
    private final int mIcon;

    public IMUser(String nickName, String avatarUrl, int mIcon) {
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
        this.mIcon = mIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getMIcon() {
        return mIcon;
    }
}
