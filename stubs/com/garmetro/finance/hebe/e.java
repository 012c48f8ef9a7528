// Stand-in for the Hebe finance SDK (com.garmetro.finance.hebe), which can't be had.
// The face-verify session holder: the host sets the listener before it opens HebeFaceActivity;
// c(sessionId) records the submitted session and i() ends the session.
package com.garmetro.finance.hebe;

public final class e {

    public interface FaceListener {
        void onCancel();
    }

    private static final e INSTANCE = new e();

    private FaceListener listener;
    private String sessionId;

    private e() {
    }

    public static e o() {
        return INSTANCE;
    }

    public FaceListener a() {
        return listener;
    }

    public void a(FaceListener listener) {
        this.listener = listener;
    }

    public void c(String sessionId) {
        this.sessionId = sessionId;
    }

    public void i() {
        listener = null;
        sessionId = null;
    }
}
