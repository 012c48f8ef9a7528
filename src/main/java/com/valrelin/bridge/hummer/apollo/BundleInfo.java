package com.valrelin.bridge.hummer.apollo;

/**
 * A script bundle: its name, version, download url and signature (MD5), whether an update must be
 * waited for (forceMode), and the script text once read (localJs). Saved as JSON in the bundle's
 * "info" file.
 */
public class BundleInfo {
    public boolean forceMode;
    public String bundleName;
    public String bundleUrl;
    public String bundleSign;
    public String version;
    public String localJs;

    @Override
    public String toString() {
        return "BundleInfo{" +
                "forceMode=" + forceMode +
                ", bundleName='" + bundleName + '\'' +
                ", bundleUrl='" + bundleUrl + '\'' +
                ", bundleSign='" + bundleSign + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
