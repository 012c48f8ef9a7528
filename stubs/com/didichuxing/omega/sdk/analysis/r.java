// Stand-in for the tracking SDK's web-page tracker (obfuscated) that the app hands to its web
// container; the container calls nothing on it here.
package com.didichuxing.omega.sdk.analysis;

public class r {
}
