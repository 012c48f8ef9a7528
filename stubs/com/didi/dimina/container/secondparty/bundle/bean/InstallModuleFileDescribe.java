// Stand-in for the mini-program container SDK: one module file to install.
package com.didi.dimina.container.secondparty.bundle.bean;

public class InstallModuleFileDescribe {
    public String moduleName;
    public String version;
    public String filePath;
}
