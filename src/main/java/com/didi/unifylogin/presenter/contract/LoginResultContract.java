/*
 * Adds to the base view one result callback carrying success and token-expiry flags.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseView;

public interface LoginResultContract extends BaseView {

    void onResult(boolean success, boolean tokenExpired);

}
