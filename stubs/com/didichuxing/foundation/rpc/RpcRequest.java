// Stand-in for the RPC library's request type.
package com.didichuxing.foundation.rpc;

public interface RpcRequest {
}
