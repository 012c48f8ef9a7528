package com.didi.unifylogin.listener;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.listener.verifycode.ErrorDialogInfo;
import com.didi.unifylogin.listener.verifycode.LoginErrorInfo;
import com.didi.unifylogin.listener.verifycode.VerifyCodeEvent;
import com.didi.unifylogin.listener.verifycode.VerifyCodeResult;

/** The listener types the login part and its host exchange. */
public final class LoginListeners {

    private LoginListeners() {
    }

    /** Told after each logout. */
    public interface LoginOutListener {
        void onLoginOut();
    }

    /** The answer of the host's phone handler. */
    public interface PhoneListener {
        void onSubmitSuccess();

        void onSubmitFail(String errMsg);
    }

    /** The host handles the entered phone number itself. */
    public interface PhoneSubmitListener {
        void onPhoneSubmit(String cell, PhoneListener listener);
    }

    /** The host finishes a face or code verification. */
    public interface VerifyCodeListener {
        void onResult(VerifyCodeResult result, LoginResultListener listener);
    }

    /** The host's WhatsApp code channel. */
    public interface WhatsAppListener {
        boolean isEnabled();

        boolean isAvailable();
    }

    /** Told of session hand-overs and error states the host finishes. */
    public interface HostEventListener {
        default void onVerifyCodeEvent(VerifyCodeEvent event, LoginResultListener listener) {
        }

        default void onErrorDialog(ErrorDialogInfo info, ErrorListener listener) {
        }

        default void onLoginError(LoginErrorInfo info, ErrorCallback callback) {
        }
    }

    /** The host's answer to a hand-over; the login pages need no answer. */
    public interface LoginResultListener {
    }

    public interface ErrorListener {
    }

    public interface ErrorCallback {
    }

    /** Told when a login activity is created. */
    public static class o {
        public void a(Bundle savedInstanceState, FragmentActivity activity) {
        }
    }
}
