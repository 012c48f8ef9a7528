// Stand-in for the on-device inference engine: only its init listener is used.
package com.didi.aoe.core;

public final class AoeEngine {

    public interface InitListener {
        void onInit(boolean success);
    }

    private AoeEngine() {
    }
}
