/*
 * Mutable settings and results for one chain run. Because bind hands the same object to each link,
 * values that one link writes, such as error codes, configs or file lists, can be read by later
 * links.
 */
package com.didi.dimina.container.secondparty.bundle.interceptor;

import com.didi.dimina.container.secondparty.bundle.BundleManager;
import com.didi.dimina.container.secondparty.bundle.bean.DMConfigBean;
import com.didi.dimina.container.secondparty.bundle.bean.InstallModuleFileDescribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 拦截器相关配置
 *
 */
public class InterceptorConfig {

    /**
     * All three error codes start at -9999, so a code that no link has set still shows as -9999 in
     * toString.
     */
    public int localErrCode = -9999;

    public int remoteErrCode = -9999;

    public int subPreErrCode = -9999;

    // 各种配置基础字段
    public String appId;
    public String sdkId;
    public String assetDir;

    public DMConfigBean defaultConfig;
    public DMConfigBean remoteConfig;
    public DMConfigBean localConfig;

    public BundleManager.SourceType sourceType;
    public BundleManager.SourceInfo sourceInfo;
    /**
     * Both file lists start empty rather than null, so links can add to them directly.
     */
    public List<InstallModuleFileDescribe> installFiles = new ArrayList<>();
    public List<InstallModuleFileDescribe> updateFiles = new ArrayList<>();
    public boolean autoInstall = false;
    public boolean fromCache = false;

    /**
     * The default, remote and local configs start null, so code that reads them must handle any of
     * the three being absent.
     */
    public InterceptorConfig() {
        defaultConfig = null;
        remoteConfig = null;
        localConfig = null;
    }

    @Override
    public String toString() {
        // Includes only the error codes and IDs; configs, source and file lists are left out.
        return "InterceptorConfig{" +
                "localErrCode=" + localErrCode +
                ", remoteErrCode=" + remoteErrCode +
                ", subPreErrCode=" + subPreErrCode +
                ", jsAppId='" + appId + '\'' +
                ", jsSdkId='" + sdkId + '\'' +
                ", jsAppAssetDir='" + assetDir + '\'' +
                ", @" + this.hashCode() +
                '}';
    }
}
