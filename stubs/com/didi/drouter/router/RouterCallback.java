// Stand-in for the router's callback: told the result of a routed request.
package com.didi.drouter.router;

public interface RouterCallback {
    void onResult(Result result);
}
