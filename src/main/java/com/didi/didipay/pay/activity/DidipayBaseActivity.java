/*
 * Base for the payment screens shown as bottom panels. onCreate sets orientation and status bar,
 * registers the prepay and query bus listeners, then calls the subclass's initViews and sizes the
 * window as a full-width, wrap-height panel pinned to the bottom. Both listeners turn bus
 * responses into calls on PayPollingManager's shared callback and start or stop its polling. Each
 * listener acts only while the subclass's isEventAllowed returns true. onDestroy unregisters the
 * listeners and stops polling.
 */
package com.didi.didipay.pay.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;

import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.didi.didipay.pay.PayPollingManager;
import com.didi.didipay.pay.event.EventBus2;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.util.Logger;
import com.valrelin.function.container.MFEBaseActivity;

public abstract class DidipayBaseActivity extends MFEBaseActivity {

    abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only API 26 is left with an unspecified orientation; every other level is forced to
        // portrait.
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (Build.VERSION.SDK_INT >= 23)
            StatusBarUtil.setLightStatusBar(this, true);
        // Listeners, including those a subclass adds by overriding this method, are live before
        // initViews runs, so they can fire while subclass views are still null.
        registerListeners();

        initViews();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, which with bottom gravity
        // makes a panel at the foot of the screen.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.BOTTOM);
        setFinishOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        unregisterListeners();
        super.onDestroy();
    }

    @Override
    public String getRavenId() {
        return "1193";
    }

    void registerListeners() {
        EventBus2.getInstance().register("didipay_event_prepay", prepayListener);
        EventBus2.getInstance().register("didipay_event_query", queryListener);
    }

    void unregisterListeners() {
        EventBus2.getInstance().unregister("didipay_event_prepay", prepayListener);
        EventBus2.getInstance().unregister("didipay_event_query", queryListener);
        // Stopping polling here means no polling started by this screen keeps running after it is
        // destroyed.
        PayPollingManager.getInstance().stopPolling();
    }

    /**
     * Lets the subclass mute both listeners, for example while a given page is showing.
     */
    abstract boolean isEventAllowed();

    private EventBus2.EventListener<DidipayBaseResponse> prepayListener = new EventBus2.EventListener<DidipayBaseResponse>() {
        @Override
        public void onEvent(String s, DidipayBaseResponse response) {
            if (isEventAllowed()) {
                PayPollingManager.PayFlowCallback callback = PayPollingManager.getInstance().getCallback();
                // A successful prepay with error_code 201 goes straight to onSuccess. Any other
                // successful code starts polling instead. A failure reports onFailure with the
                // response's code and message.
                if (response.isSuccess()) {
                    if (response.error_code == 201) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    } else {
                        PayPollingManager.getInstance().startPolling();
                    }

                } else {
                    if (callback != null) {
                        callback.onFailure(response.error_code, response.error_msg);
                    }
                }
            }
        }
    };

    private EventBus2.EventListener<DidipayResultInfoResponse> queryListener = new EventBus2.EventListener<DidipayResultInfoResponse>() {
        @Override
        public void onEvent(String tag, DidipayResultInfoResponse response) {
            if (isEventAllowed()) {
                Logger.logDebug("mQueryTimer response -> " + response.toString());
                PayPollingManager.PayFlowCallback callback = PayPollingManager.getInstance().getCallback();

                // A success stops polling and reports onSuccess. A failure with any code other
                // than 511 stops polling and reports onError. Code 511 leaves polling running and
                // reports nothing.
                if (response.isSuccess()) {
                    PayPollingManager.getInstance().stopPolling();
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                } else if (response.error_code != 511) {
                    PayPollingManager.getInstance().stopPolling();
                    if (callback != null) {
                        callback.onError(response.error_code);
                    }
                }
            }
        }
    };
}
