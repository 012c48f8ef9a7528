// Stand-in for the mini-program container SDK: which mini-app a container activity opens.
package com.didi.dimina.container.secondparty.route;

import java.io.Serializable;

public class RouteConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String appId;

    private RouteConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public static class a_2 {
        private String appId;

        public a_2 a(String appId) {
            this.appId = appId;
            return this;
        }

        public RouteConfig a() {
            return new RouteConfig(appId);
        }
    }
}
