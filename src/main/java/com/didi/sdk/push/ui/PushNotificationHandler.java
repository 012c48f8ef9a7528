package com.didi.sdk.push.ui;

import com.didi.sdk.push.handler.PushMessageHandler;

/**
 * The notification {@link PushMessageHandler}, registered in the service registry.
 */
public class PushNotificationHandler implements PushMessageHandler {
}
