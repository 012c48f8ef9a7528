package com.didi.sdk.push;

import com.didichuxing.foundation.service.annotation.ServiceProvider;

@ServiceProvider
public class DefaultPushService extends BasePushService {
}
