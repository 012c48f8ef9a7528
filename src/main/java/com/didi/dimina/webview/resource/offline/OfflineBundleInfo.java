/*
 * Holds one offline bundle's metadata, with only the state settable. Derives the zip file name and
 * bundle key from name and version, and compares the version against two fixed strings to mark
 * base and revoked bundles.
 */
package com.didi.dimina.webview.resource.offline;

/**
 * 离线包信息
 */
public class OfflineBundleInfo {

    /**
     * 离线包名称
     */
    private String bundleName;
    /**
     * 原始url
     */
    private String originUrl;
    /**
     * 下载地址
     */
    private String downloadUrl;
    /**
     * 当前版本
     */
    private String version;
    /**
     * 校验md5
     */
    private String md5;
    /**
     * 离线包状态
     */
    private int state = 0;

    private int downloadMode;

    public String getBundleName() {
        return bundleName;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getMd5() {
        return md5;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * Exact string match, so "010000000" would not count as base.
     */
    public boolean isBaseVersion() {
        return "10000000".equals(version);
    }

    public boolean isRevoked() {
        return "-20000000".equals(version);
    }

    /**
     * For name "home" and version "3", this gives "home_3.zip", and getBundleKey gives "home_3".
     */
    public String getZipFileName() {
        return bundleName + "_" + version + ".zip";
    }

    public String getBundleKey() {
        return bundleName + "_" + version;
    }

    /**
     * True only in state 2 and only when the version is neither the base nor the revoked marker.
     */
    public boolean isUpgradable() {
        return (state == 2)
                && (!(isBaseVersion() || isRevoked()));
    }

    public int getDownloadMode() {
        return downloadMode;
    }
}
