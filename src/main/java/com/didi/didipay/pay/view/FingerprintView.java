/*
 * Contract a FingerprintPresenter drives: registered through setPresenter, it then shows errors or
 * plain messages and hides loading.
 */
package com.didi.didipay.pay.view;

import com.didi.didipay.pay.presenter2.FingerprintPresenter;

/**
 * The fingerprint prompt page.
 */
public interface FingerprintView extends BaseView {
    void setPresenter(FingerprintPresenter presenter);

    void showError(String message);

    void showMessage(CharSequence message);

    void hideLoading();
}
