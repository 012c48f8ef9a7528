/*
 * Two callbacks reporting whether a scan recognized its target or not.
 */
package com.didi.api.callback;

public interface ScanCallback2 {

    /**
     * 识别成功回调
     */
    void onSuccess();

    /**
     * 未识别成功回调
     */
    void onFailure();
}
