/*
 * A LoginBaseView that the presenter fills with a subtitle, a warning title flagged as failure or
 * not, DeleteContent entries and the confirm button text.
 */
package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse;
import com.didi.unifylogin.base.view.ability.LoginBaseView;

import java.util.List;

public interface DeleteAccountView extends LoginBaseView {
    void setSubTitle(String subTitle);

    void showWarningTitle(boolean failure, String title);

    void showContents(List<DeleteAccountResponse.DeleteContent> contents);

    void setConfirmButton(String text);
}
