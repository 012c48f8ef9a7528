// Stand-in for the Mait bundle store SDK (com.didi.mait.sdk), which can't be had.
package com.didi.mait.sdk.callback;

import com.didi.mait.sdk.bean.BundleResult;

public interface LoadCallback {
    void onLoadPrepared(boolean isNeedWaiting);

    void onLoadSuccess(BundleResult result);

    void onLoadFailed(Exception e);
}
