// Stand-in for the Mait bundle store SDK (com.didi.mait.sdk), which can't be had.
package com.didi.mait.sdk.bean;

public class BundleResult {
    public String appId;
    public String version;
    public String path;
    public String jsContent;

    @Override
    public String toString() {
        return "BundleResult{appId=" + appId + ", version=" + version + ", path=" + path + "}";
    }
}
