/*
 * Receives what presenters report through notifyResult and notifyEvent; the boolean carries
 * notifyResult's isFinal.
 */
package com.didi.didipay.pay.presenter;

import android.content.Intent;

public interface PresenterResultListener {

    void onPresenterResult(BasePresenter presenter, int requestCode, int resultCode, Intent data, boolean results);

    void onPresenterEvent(BasePresenter presenter, int requestCode, Object data);
}
