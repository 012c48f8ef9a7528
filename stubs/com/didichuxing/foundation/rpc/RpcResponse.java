// Stand-in for the RPC library's response type.
package com.didichuxing.foundation.rpc;

public interface RpcResponse {
}
