// Stand-in for the mini-program container SDK: a bundle configuration (app, version, module files).
package com.didi.dimina.container.secondparty.bundle.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DMConfigBean {
    public String appId;
    public String version;
    public List<InstallModuleFileDescribe> files = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DMConfigBean)) {
            return false;
        }
        DMConfigBean that = (DMConfigBean) o;
        return Objects.equals(appId, that.appId) && Objects.equals(version, that.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appId, version);
    }
}
