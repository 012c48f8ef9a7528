/*
 * A LoginBaseView for third-party authorization. The presenter shows a two-button choice dialog
 * with click listeners, a list of AuthInfo entries and an error message.
 */
package com.didi.unifylogin.view.contract;

import android.view.View;

import com.didi.unifylogin.base.net.pojo.response.AuthListResponse;
import com.didi.unifylogin.base.view.ability.LoginBaseView;

import java.util.List;

public interface ThirdPartyAuthView extends LoginBaseView {
    void showChoiceDialog(String title, String message, String positive, String negative,
                          View.OnClickListener positiveListener, View.OnClickListener negativeListener);

    void showAuthList(List<AuthListResponse.AuthInfo> data);

    void showErrorMessage(String message);
}
