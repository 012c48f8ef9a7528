/*
 * Keeps the host's login listeners in static fields, so any code can reach them without holding
 * the registry. Logout and host-event listeners sit in copy-on-write lists, so adding or removing
 * one during a dispatch does not disturb a loop already running. The phone, verify-code, WhatsApp
 * and activity listeners are single volatile slots, where each set replaces the last and null
 * clears it. The three dispatch methods, reached through the singleton, hand an event and its
 * answer object to every host listener in order of registration.
 */
package com.didi.unifylogin.listener;

import com.didi.unifylogin.listener.verifycode.ErrorDialogInfo;
import com.didi.unifylogin.listener.verifycode.LoginErrorInfo;
import com.didi.unifylogin.listener.verifycode.VerifyCodeEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the listeners the host registers with the login part. */
public final class LoginListenerRegistry {

    private static final LoginListenerRegistry INSTANCE = new LoginListenerRegistry();
    private static final List<LoginListeners.LoginOutListener> loginOutListeners = new CopyOnWriteArrayList<>();
    private static final List<LoginListeners.HostEventListener> hostListeners = new CopyOnWriteArrayList<>();
    private static volatile LoginListeners.PhoneSubmitListener phoneListener;
    private static volatile LoginListeners.VerifyCodeListener verifyCodeListener;
    private static volatile LoginListeners.WhatsAppListener whatsAppListener;
    /**
     * Called by AbsLoginBaseActivity.onCreate, when set, with the saved state and the activity.
     */
    private static volatile LoginListeners.o activityListener;

    private LoginListenerRegistry() {
    }

    public static LoginListenerRegistry getInstance() {
        return INSTANCE;
    }

    public static void addLoginOutListener(LoginListeners.LoginOutListener listener) {
        // Nulls are dropped here, so iteration never meets a null listener.
        if (listener != null) {
            loginOutListeners.add(listener);
        }
    }

    public static void removeLoginOutListener(LoginListeners.LoginOutListener listener) {
        // Removes the first equal entry; removing an absent or null listener changes nothing.
        loginOutListeners.remove(listener);
    }

    public static Iterable<LoginListeners.LoginOutListener> getLoginOutListeners() {
        // The live list is returned, not a copy; iterating it sees a snapshot taken when the
        // iteration starts.
        return loginOutListeners;
    }

    public static void addHostListener(LoginListeners.HostEventListener listener) {
        if (listener != null) {
            hostListeners.add(listener);
        }
    }

    public static LoginListeners.PhoneSubmitListener getPhoneListener() {
        return phoneListener;
    }

    public static void setPhoneListener(LoginListeners.PhoneSubmitListener listener) {
        phoneListener = listener;
    }

    public static LoginListeners.VerifyCodeListener getVerifyCodeListener() {
        return verifyCodeListener;
    }

    public static void setVerifyCodeListener(LoginListeners.VerifyCodeListener listener) {
        verifyCodeListener = listener;
    }

    public static LoginListeners.WhatsAppListener getWhatsAppListener() {
        return whatsAppListener;
    }

    public static void setWhatsAppListener(LoginListeners.WhatsAppListener listener) {
        whatsAppListener = listener;
    }

    public static LoginListeners.o getActivityListener() {
        return activityListener;
    }

    public static void setActivityListener(LoginListeners.o listener) {
        activityListener = listener;
    }

    public void dispatch(VerifyCodeEvent event, LoginListeners.LoginResultListener listener) {
        // Host listeners added during this loop are not seen by it.
        for (LoginListeners.HostEventListener host : hostListeners) {
            host.onVerifyCodeEvent(event, listener);
        }
    }

    public void dispatch(ErrorDialogInfo info, LoginListeners.ErrorListener listener) {
        for (LoginListeners.HostEventListener host : hostListeners) {
            host.onErrorDialog(info, listener);
        }
    }

    public void dispatch(LoginErrorInfo info, LoginListeners.ErrorCallback callback) {
        for (LoginListeners.HostEventListener host : hostListeners) {
            host.onLoginError(info, callback);
        }
    }
}
