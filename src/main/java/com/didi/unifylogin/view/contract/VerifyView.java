/*
 * A CodeView that can also show a one-button info dialog and a code error.
 */
package com.didi.unifylogin.view.contract;

import android.view.View;

import com.didi.unifylogin.view.ability.CodeView;

public interface VerifyView extends CodeView {
    void showInfoDialog(String title, String message, String button, View.OnClickListener listener);

    void showCodeError();
}
