// Stand-in for didihttp (an obfuscated fork of an HTTP client that is not served): thin obfuscated names that hand on
// to okhttp3. This lists the calls that okhttp's dispatcher holds queued or running.
package didihttp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Call;

public final class Dispatcher {
    private final okhttp3.Dispatcher dispatcher;

    Dispatcher(okhttp3.Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** Calls waiting for a worker. */
    public Collection<e> d() {
        return calls(dispatcher.queuedCalls());
    }

    /** Calls in flight. */
    public Collection<e> e() {
        return calls(dispatcher.runningCalls());
    }

    private static Collection<e> calls(List<Call> calls) {
        List<e> out = new ArrayList<>();
        for (Call call : calls) {
            e wrapper = call.request().tag(e.class);
            if (wrapper != null) {
                out.add(wrapper);
            }
        }
        return out;
    }
}
