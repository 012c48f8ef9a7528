// Stand-in for the RPC library's service type under its plain name; its Callback is a k.a_2.
package com.didichuxing.foundation.rpc;

import java.io.IOException;

public interface RpcService extends k {

    interface Callback<T> extends k.a_2<T> {
        void onSuccess(T result);

        void onFailure(IOException e);

        @Override
        default void a(T result) {
            onSuccess(result);
        }

        @Override
        default void a(IOException e) {
            onFailure(e);
        }
    }
}
