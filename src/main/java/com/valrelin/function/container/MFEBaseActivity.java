/*
 * Subclasses supply an id through getRavenId, and each tracked lifecycle callback first calls the
 * superclass and then sends a named event under that id to the RavenSdk singleton. The send is
 * skipped when the id is null or empty. Every event carries the runtime class name under "pn",
 * built in one reused map. onStart records a timestamp that onStop turns into a foreground
 * duration under "pd". That duration only makes sense because the platform lifecycle runs onStart
 * before onStop.
 */
package com.valrelin.function.container;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Base activity that reports its lifecycle events to Raven.
 */
public abstract class MFEBaseActivity extends AppCompatActivity {

    /**
     * Set only in onStart. While it is still 0, onStop measures from the epoch, the gap exceeds
     * two hours, and pd is reported as 0.
     */
    private long mLastAppInTs = 0;
    /**
     * One map serves every event; getAttrs clears and refills it, so a caller cannot hold a result
     * across two events.
     */
    private Map<String, Object> map = new HashMap<>();

    public abstract String getRavenId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(getRavenId()))
            RavenSdk.getInstance().trackEvent(getRavenId(), "RavenAppJump", getAttrs());
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.mLastAppInTs = System.currentTimeMillis();
        if (!TextUtils.isEmpty(getRavenId())) RavenSdk.getInstance().trackEvent(getRavenId(), "RavenBecomeActive", getAttrs());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(getRavenId())) RavenSdk.getInstance().trackEvent(getRavenId(), "RavenPageResume", getAttrs());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(getRavenId())) RavenSdk.getInstance().trackEvent(getRavenId(), "RavenPagePause", getAttrs());
    }

    @Override
    protected void onStop() {
        super.onStop();
        long stTs = System.currentTimeMillis();
        // 60 * 60 * 2 * 1000 = 7,200,000 ms, two hours. A longer gap, or a negative one if the
        // clock moved back, is sent as 0; start at 1,000 and stop at 4,000 sends pd 3000.
        if (stTs - mLastAppInTs > 60 * 60 * 2 * 1000 || stTs - mLastAppInTs < 0) {
            stTs = 0;
        } else {
            stTs -= mLastAppInTs;
        }
        if (!TextUtils.isEmpty(getRavenId())) {
            // pd is added to the shared map for this event only, since the next getAttrs call
            // clears it.
            Map<String, Object> logs = getAttrs();
            logs.put("pd", stTs);
            RavenSdk.getInstance().trackEvent(getRavenId(), "RavenEnterBackground", logs);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(getRavenId())) RavenSdk.getInstance().trackEvent(getRavenId(), "RavenPageDestroy", getAttrs());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private Map<String, Object> getAttrs() {
        map.clear();
        map.put("pn", this.getClass().getName());
        return map;
    }
}
