// Stand-in for the X5 web container SDK: resource (offline cache) settings of a web page.
package com.didi.dimina.x5webview.resource;

public class ResourceConfig {
}
