// Stand-in for the Raven SDK's request tracker: remembers the url, params and start time, and
// track(projectId, name, response) reports the request with its elapsed time through RavenSdk.
package com.didi.raven.model;

import com.didi.raven.RavenSdk;

import java.util.Map;

public class RavenRequestTrack {
    private final String url;
    private final Map<String, ?> params;
    private final long start = System.currentTimeMillis();

    public RavenRequestTrack(String url, Map<String, ?> params) {
        this.url = url;
        this.params = params;
    }

    public void track(String projectId, String name, Object response) {
        RavenSdk.getInstance().trackRequest(projectId, url, name, params, response,
                System.currentTimeMillis() - start, 0, 200);
    }
}
