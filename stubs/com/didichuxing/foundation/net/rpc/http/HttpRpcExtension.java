// Stand-in for the HTTP RPC library's extension entry, registered under Extension in ServiceRegistry.
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.util.Extension;

public class HttpRpcExtension implements Extension {
}
