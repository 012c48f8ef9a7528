// Stand-in for the on-device bank-card OCR model. Its model files are not here, so init reports
// failure (on a background thread, as a model load would) and isSupported() is false.
package com.didi.aoe.ocr;

import android.content.Context;

import com.didi.aoe.core.AoeEngine;

public class BankCardOcr {

    private volatile boolean supported;

    public BankCardOcr(Context context) {
    }

    public void init(boolean debug, final AoeEngine.InitListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                supported = false;
                if (listener != null) {
                    listener.onInit(false);
                }
            }
        }, "BankCardOcr-init").start();
    }

    public boolean isSupported() {
        return supported;
    }
}
