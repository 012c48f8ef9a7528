// Stand-in for the pay business base module (com.didi.paysdk_business_base), which can't be had.
package com.didi.paysdk_business_base.dceppay;

public interface CallBack {
    void onSuccess();

    void onFailed();

    void onCancel();
}
