/*
 * Contract for a stack of presenter pages: push, remove and look up presenters, bind request codes
 * to them, forward activity results, and expose the host Activity.
 */
package com.didi.didipay.pay.presenter;

import android.app.Activity;
import android.content.Intent;

public interface PresenterNavigator {

    void pushPage(BasePresenter presenter);

    void removePage(BasePresenter presenter);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean containsPage(BasePresenter presenter);

    BasePresenter getPage(int requestCode);

    BasePresenter getCurrentPresenter();

    void bindRequestCode(BasePresenter presenter, int requestCode);

    Activity getActivity();
}
