/*
 * Serializable bundle description that Gson maps from the JSON keys app_id, version, modules and
 * jsAppVersion, with each module entry carrying id, version, md5, channel, key, name and a
 * lazy_download int. Equality and hashing rest only on appId and version.
 */
package com.didi.dimina.container.bundle.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class DMBundleConfig implements Serializable {

    @SerializedName("app_id")
    public String appId;

    @SerializedName("version")
    public String version;

    @SerializedName("modules")
    public List<DMModule> modules;

    @SerializedName("jsAppVersion")
    public String jsAppVersion;

    public String jsAppVersionName;

    public static class DMModule implements Serializable {

        @SerializedName("module_id")
        public long id;

        @SerializedName("version")
        public String version;

        @SerializedName("md5")
        public String md5;

        @SerializedName("channel")
        public String channel;

        @SerializedName("key")
        public String key;

        @SerializedName("module_name")
        public String moduleName;

        @SerializedName("lazy_download")
        public int lazy_download;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        DMBundleConfig that = (DMBundleConfig) obj;
        // A null appId or version makes two distinct objects unequal even when both hold nulls;
        // modules and jsAppVersion never affect the result.
        return appId != null && appId.equals(that.appId) && version != null && version.equals(that.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appId, version);
    }
}
