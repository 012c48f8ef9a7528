/*
 * Phone-code presenter that keeps all inherited cell-presenter behaviour but makes submit a no-op,
 * so no request is sent.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.view.contract.PhoneCodeView;

public class BlankPresenter extends BaseCellPresenter {

    public BlankPresenter(PhoneCodeView phoneCodeView, Context context) {
        super(phoneCodeView, context);
    }

    @Override
    public void submit() {
        //do nothing because blankView
    }
}
