/* Stand-in for the closed IM SDK (not available): one chat session of the list. */
package com.didi.beatles.im.module.entity;

import com.didi.beatles.im.IMHelper;

import java.util.ArrayList;
import java.util.List;

public class IMSession {
    public static class ExtendSessionInfo {
        public int istop;
        public String label;
        public String stag;
    }

    public ExtendSessionInfo extendSessionInfo;
    public int type;
    public int unreadCount;
    public int redDotCount;
    public boolean isForbid;
    public String sessionName;
    public String sessionImg;
    public String lastMessage;
    public String draft;
    public long lastModifyTime;
    public int lastMsgStatus;
    public List<Long> userIds = new ArrayList<>();

    /** The id in the list that is not the current user's. */
    public static long getPeerId(List<Long> ids) {
        for (Long id : ids) {
            if (id != IMHelper.getUid()) {
                return id;
            }
        }
        return IMHelper.getUid();
    }

    public ExtendSessionInfo getExtendSessionInfo() {
        return extendSessionInfo;
    }

    public int getType() {
        return type;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public int getRedDotCount() {
        return redDotCount;
    }

    public boolean getIsForbid() {
        return isForbid;
    }

    public String getSessionName() {
        return sessionName;
    }

    public String getSessionImg() {
        return sessionImg;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public String getDraft() {
        return draft;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public int getLastMsgStatus() {
        return lastMsgStatus;
    }

    public List<Long> getUserIds() {
        return userIds;
    }
}
