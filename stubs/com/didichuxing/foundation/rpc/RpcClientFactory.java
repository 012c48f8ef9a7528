// Stand-in for the RPC library's client factory service (registered in ServiceRegistry).
package com.didichuxing.foundation.rpc;

import android.content.Context;

public interface RpcClientFactory {
    /** URL schemes the clients of this factory speak. */
    String[] getSchemes();

    Object newRpcClient(Context context);
}
