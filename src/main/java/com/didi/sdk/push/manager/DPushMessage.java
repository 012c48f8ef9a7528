/*
 * Holds one push payload with its ids and topic; every field except pushType has a public setter,
 * while pushType is package-private and filled in by DPushManager.dispatch just before the
 * listener's pushBody runs.
 */
package com.didi.sdk.push.manager;

/**
 * A message a push channel hands to a {@link DPushListener}.
 */
public class DPushMessage {
    private byte[] data;
    private long activityId;
    private long pushId;
    private String topic;
    String pushType;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public long getPushId() {
        return pushId;
    }

    public void setPushId(long pushId) {
        this.pushId = pushId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * Null on any message that has not gone through dispatch.
     */
    public String getPushType() {
        return pushType;
    }
}
