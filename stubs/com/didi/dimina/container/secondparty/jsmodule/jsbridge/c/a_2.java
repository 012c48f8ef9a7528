// Stand-in for the mini-program container SDK: the container's location service over the location SDK (the fixes come in the SDK's own
// coordinates; the coordinate type is not converted).
package com.didi.dimina.container.secondparty.jsmodule.jsbridge.c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.dimina.container.task.n;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.f;
import com.didichuxing.bigdata.dp.locsdk.g;
import com.didichuxing.bigdata.dp.locsdk.h;

import java.util.concurrent.atomic.AtomicBoolean;

public class a_2 {
    private static volatile DIDILocation lastFix;
    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    /** The last fix the container has seen, or null. */
    public DIDILocation a(String coordType) {
        return lastFix;
    }

    /** One fix within the timeout; null when none comes. */
    public void a(String coordType, long timeoutMs, n<DIDILocation> callback) {
        AtomicBoolean done = new AtomicBoolean();
        String tag = "dimina-location";
        g.a(context).a(new f() {
            @Override
            public void a(DIDILocation location) {
                lastFix = location;
                if (done.compareAndSet(false, true)) {
                    callback.callback(location);
                }
            }

            @Override
            public void a(int errNo, h errInfo) {
                if (done.compareAndSet(false, true)) {
                    callback.callback(null);
                }
            }

            @Override
            public void a(String provider, int status, String message) {
            }
        }, tag);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (done.compareAndSet(false, true)) {
                callback.callback(null);
            }
        }, timeoutMs);
    }
}
