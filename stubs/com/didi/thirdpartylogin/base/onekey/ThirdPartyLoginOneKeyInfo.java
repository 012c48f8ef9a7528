// Stand-in for the one-key login SDK's availability type.
package com.didi.thirdpartylogin.base.onekey;

public interface ThirdPartyLoginOneKeyInfo {
    boolean isEnabled();

    boolean isAvailable();
}
