// Stand-in for the face-verification SDK's entry under its obfuscated name: a(config) initializes,
// a(param, listener) runs a recognition (see DiFaceSDK).
package com.didichuxing.diface;

import com.didichuxing.diface.core.DiFaceResult;

public final class a_2 {

    public interface a_3 {
        void a(DiFaceResult result);
    }

    private a_2() {
    }

    public static void a(b_2 config) {
        DiFaceSDK.initialize(config.config);
    }

    public static void a(DiFaceParam param, final a_3 listener) {
        DiFaceSDK.startFaceRecognition(param, new DiFaceSDK.Callback() {
            @Override
            public void onResult(DiFaceResult result) {
                if (listener != null) {
                    listener.a(result);
                }
            }
        });
    }
}
