// Stand-in for the one-key share SDK: a share provider it registers.
package com.didi.onekeyshare.service;

import com.didi.sdk.component.share.ShareProvider;

public class ExtraShareProvider implements ShareProvider {
}
