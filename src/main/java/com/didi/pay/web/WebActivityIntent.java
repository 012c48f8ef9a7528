package com.didi.pay.web;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;

/**
 * Pay web-page entry, registered under {@link AbsPlatformWebPageProxy} in ServiceRegistry.
 */
public class WebActivityIntent extends AbsPlatformWebPageProxy {
}
