package com.didi.sdk.push.tencent;

/**
 * Empty interface; TencentPushRegistry obtains an instance through DataLoader.load.
 */
public interface TencentPushService {

}
