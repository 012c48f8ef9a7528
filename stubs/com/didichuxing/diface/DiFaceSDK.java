// Stand-in for the face-verification SDK. A face scan needs the camera and the vendor's liveness
// service, which are not here: a recognition ends at once, on the main thread, with the outcome
// the device stand-in holds (by default code 0, passed, for the session the request names; a test
// may present a failed scan through setNextResult).
package com.didichuxing.diface;

import android.os.Handler;
import android.os.Looper;

import com.didichuxing.diface.core.DiFaceResult;

public final class DiFaceSDK {

    public interface Callback {
        void onResult(DiFaceResult result);
    }

    private static DiFaceConfig config;
    private static int nextCode = 0;
    private static String nextMessage = "ok";

    private DiFaceSDK() {
    }

    public static void initialize(DiFaceConfig faceConfig) {
        config = faceConfig;
    }

    /** Outcome of the next scans: 0 passed, anything else a failure with that message. */
    public static void setNextResult(int code, String message) {
        nextCode = code;
        nextMessage = message;
    }

    public static void startFaceRecognition(final DiFaceParam param, final Callback callback) {
        final DiFaceResult result = new DiFaceResult(new DiFaceResult.ResultCode(nextCode, nextMessage),
                param == null ? null : param.getSessionId());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }
}
