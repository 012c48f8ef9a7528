package com.didi.unifylogin.base.view.ability;

import android.view.View;
import androidx.fragment.app.FragmentActivity;

public interface LoginBaseView {
    void showLoading(String text);

    void showLoading();

    void hideLoading();

    void showError(int resId);

    void showError(String text);

    /** Shows the page's own error state. */
    void showError();

    void showErrorToast(int resId);

    /** How many errors the page has shown. */
    default int getShownErrors() {
        return 0;
    }

    void showErrorToast(String text);

    void showToast(int resId);

    void showDialog(String content, String button, View.OnClickListener listener);

    void showDialog(String title, String message, String button, View.OnClickListener listener);

    void showDialog(String title, String message, String positive, String negative,
                    View.OnClickListener positiveListener, View.OnClickListener negativeListener);

    /** The login activity, or null when the page is not attached. */
    FragmentActivity getActivity();

    default FragmentActivity getBaseActivity() {
        return getActivity();
    }

    /** Ends the login activity with the given result. */
    void finish(int resultCode);

    default void finishWithResult(int resultCode) {
        finish(resultCode);
    }

    default void setResult(int resultCode) {
        finish(resultCode);
    }

    default void setResultCode(int resultCode) {
        finish(resultCode);
    }

    /** Leaves this page for the previous one. */
    void close();

    default void goBack() {
        close();
    }
}
