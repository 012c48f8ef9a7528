// Stand-in for the camera bank-card scanner. Scanning needs the camera and the vendor's
// recognizer, which are not here: a scan ends at once with result code 2 (failed) on the main
// thread.
package com.didi.cardscan;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class DidiCardScanner {

    private static final DidiCardScanner INSTANCE = new DidiCardScanner();

    private ScanCallback callback;

    private DidiCardScanner() {
    }

    public static DidiCardScanner getInstance() {
        return INSTANCE;
    }

    public void setScanCallback(ScanCallback callback) {
        this.callback = callback;
    }

    public void scan(Activity activity, String cardHolderName) {
        final ScanCallback target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onScanResult(new CardScanResult(2));
                }
            }
        });
    }
}
