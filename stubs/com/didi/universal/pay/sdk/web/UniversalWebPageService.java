// Stand-in for the universal pay SDK (com.didi.universal.pay), which can't be had.
// The web-page service that ServiceRegistry lists under WebPageService.
package com.didi.universal.pay.sdk.web;

import com.didi.commoninterfacelib.web.WebPageService;

public class UniversalWebPageService implements WebPageService {
}
