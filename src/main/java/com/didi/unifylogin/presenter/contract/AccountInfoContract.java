/*
 * Extends the base view for an account input screen. It receives next, state, tab, country, clear
 * and refresh events and supplies the typed account text and the saved account list.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.utils.account.AccountItem;

import java.util.List;

public interface AccountInfoContract extends BaseView {

    void onNext();

    void onStateChanged(boolean hasCountryCode, boolean hasAccount);

    void onSetTabIndex(int index);

    void onSetCountry(int resId);

    String getAccountText();

    int getAccountCount();

    void onClear();

    List<AccountItem> getAccountList();

    void onRefresh();
}
