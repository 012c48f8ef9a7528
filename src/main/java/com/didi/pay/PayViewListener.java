package com.didi.pay;

import org.json.JSONObject;

/**
 * A cashier view: the caller sets its callback, and the view's page hands its result to
 * onPayResult.
 */
public interface PayViewListener {
    void setListener(PayCallback listener);

    void onPayResult(JSONObject result);
}
