// Stand-in for the tracking SDK's web-page tracker (obfuscated) that the app hands to its web
// container: the twin of TrackProfiler, which tracks each page's start.
package com.didichuxing.omega.sdk.analysis;

public class r extends TrackProfiler {
}
