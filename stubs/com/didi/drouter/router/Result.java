// Stand-in for the router's result: the routed uri, its extras, and the activity it opened (null if
// no page of the app handles it).
package com.didi.drouter.router;

import android.content.ComponentName;
import android.os.Bundle;

public class Result {
    private final String uri;
    private final Bundle extras;
    private final ComponentName target;

    public Result(String uri, Bundle extras, ComponentName target) {
        this.uri = uri;
        this.extras = extras;
        this.target = target;
    }

    public String getUri() {
        return uri;
    }

    public Bundle getExtras() {
        return extras;
    }

    public ComponentName getTarget() {
        return target;
    }

    public boolean isActivityStarted() {
        return target != null;
    }
}
