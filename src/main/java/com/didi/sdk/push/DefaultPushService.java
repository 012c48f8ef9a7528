/*
 * Marks BasePushService, unchanged, as a service provider.
 */
package com.didi.sdk.push;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider
public class DefaultPushService extends BasePushService {
}
