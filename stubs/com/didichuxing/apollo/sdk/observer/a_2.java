// Stand-in for the config SDK's "toggles updated" observer.
package com.didichuxing.apollo.sdk.observer;

public interface a_2 {
    void a();
}
