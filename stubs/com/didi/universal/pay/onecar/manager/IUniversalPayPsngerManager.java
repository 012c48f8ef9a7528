// Stand-in for the universal pay SDK (com.didi.universal.pay), which can't be had.
package com.didi.universal.pay.onecar.manager;

public interface IUniversalPayPsngerManager {

    interface PayCallback {
        void onSuccess();

        void onFailure();
    }
}
