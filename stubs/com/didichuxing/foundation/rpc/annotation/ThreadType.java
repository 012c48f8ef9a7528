// Stand-in for the RPC library's callback thread choice.
package com.didichuxing.foundation.rpc.annotation;

public enum ThreadType {
    /** The callback runs on the main (UI) thread. */
    MAIN,
    /** The callback runs on the worker thread that made the call. */
    WORKER
}
