/*
 * Data holder for an app id, its versions and a list of modules, each with a name, directory path
 * and its own versions.
 */
package com.didi.dimina.container.bundle.bean;

import java.io.Serializable;
import java.util.List;

public class DMAppInfo {
    public String id;
    public String version;
    public String versionName;
    public List<DMModuleInfo> moduleInfos;

    public static class DMModuleInfo implements Serializable {
        public String moduleName;
        public String dirPath;
        public String version;
        public String versionName;
    }
}
