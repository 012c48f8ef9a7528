// Stand-in for the RPC library's service marker (obfuscated name kept): service interfaces extend it.
package com.didichuxing.foundation.rpc;

import java.io.IOException;

public interface k {

    /** The callback a service method takes as its last parameter. */
    interface a_2<T> {
        void a(T result);

        void a(IOException e);
    }
}
