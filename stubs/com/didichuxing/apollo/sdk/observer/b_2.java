// Stand-in for the config SDK's "toggles ready" observer.
package com.didichuxing.apollo.sdk.observer;

public interface b_2 {
    void a();
}
