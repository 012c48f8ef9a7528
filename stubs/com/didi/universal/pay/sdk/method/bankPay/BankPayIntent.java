// Stand-in for the universal pay SDK (com.didi.universal.pay), which can't be had.
// A web-page entry that ServiceRegistry lists under AbsPlatformWebPageProxy.
package com.didi.universal.pay.sdk.method.bankPay;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;

public class BankPayIntent extends AbsPlatformWebPageProxy {
}
