// Stand-in for the HTTP library's extension entry, registered under Extension in ServiceRegistry.
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.util.Extension;

public class HttpExtension implements Extension {
}
