package com.didi.didipay.pay;

import android.os.Handler;
import android.os.Looper;

import com.didi.didipay.pay.net.DidipayHttpManager;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;

/**
 * Polls the pay result (DidipayHttpManager.queryOrder) after a pay request was accepted, until
 * stopped. The flow callback is set before the pay request goes out; the screens hand it the
 * prepay and query outcomes. Poll statistics (count and start time) are kept until reset().
 */
public class PayPollingManager {

    /** Outcome of a pay: success, a query failure (code) or a pay-request failure (code, msg). */
    public interface PayFlowCallback {
        void onSuccess(DidipayBaseResponse response);

        void onError(int code);

        void onFailure(int code, String msg);
    }

    static final long INTERVAL_MS = 1000;

    private static final PayPollingManager INSTANCE = new PayPollingManager();

    private static boolean polled;
    private static int successCount;
    private static long startTime;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PayFlowCallback callback;
    private boolean running;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            successCount++;
            DidipayHttpManager.getInstance().queryOrder();
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    private PayPollingManager() {
    }

    public static PayPollingManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(PayFlowCallback callback) {
        this.callback = callback;
    }

    public PayFlowCallback getCallback() {
        return callback;
    }

    /** Starts querying the order result now and then every second. */
    public void startPolling() {
        handler.removeCallbacks(pollTask);
        running = true;
        polled = true;
        successCount = 0;
        startTime = System.currentTimeMillis();
        handler.post(pollTask);
    }

    public void stopPolling() {
        running = false;
        handler.removeCallbacks(pollTask);
    }

    /** Whether polling ran since the last reset(). */
    public static boolean isPolling() {
        return polled;
    }

    /** Number of queries sent by the last polling. */
    public static int getSuccessCount() {
        return successCount;
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void reset() {
        polled = false;
        successCount = 0;
        startTime = 0;
    }
}
