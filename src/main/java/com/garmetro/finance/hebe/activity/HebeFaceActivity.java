/*
 * Web activity that listens for a local web_activity_close broadcast from onCreate until
 * onDestroy. If that broadcast arrives before any submission, it calls onCancel on the object
 * e.o().a() returns and then e.o().i(). A call to a with a JSONObject first argument instead
 * finishes the activity, passes the hebeFaceSessionId string to e.o().c and sets submitted, which
 * silences later close broadcasts.
 */
package com.garmetro.finance.hebe.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.onehybrid.FusionWebActivity;
import com.garmetro.finance.hebe.e;

import org.json.JSONObject;

public class HebeFaceActivity extends FusionWebActivity {

    private boolean submitted = false;

    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            if (TextUtils.equals("web_activity_close", intent.getAction())) {

                // After a submission, a close broadcast must not also call onCancel.
                if (submitted) {
                    return;
                }

                if (e.o().a() == null) {
                    return;
                }
                e.o().a().onCancel();
                e.o().i();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("web_activity_close");
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, filter);
    }

    @Override
    public void a(String actionType, Object... params) {
        if (params != null && params.length >= 1 && params[0] instanceof JSONObject) {
            JSONObject json = ((JSONObject) params[0]);
            // optString yields an empty string when the key is absent, and that empty id is still
            // passed on.
            String hebeFaceSessionId = json.optString("hebeFaceSessionId");
            finish();
            e.o().c(hebeFaceSessionId);
            submitted = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
    }
}
