package com.didi.sdk.push.manager;

import com.didi.sdk.push.PushInfo;

/**
 * The status of a push channel as its modules report it (the same holder as PushInfo).
 */
public class DPushInfo extends PushInfo {
}
