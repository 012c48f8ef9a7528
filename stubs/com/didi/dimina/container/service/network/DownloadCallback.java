// Stand-in for the mini-program container SDK: the outcome of a download.
package com.didi.dimina.container.service.network;

import org.json.JSONObject;

public interface DownloadCallback {
    void onProgress(long bytesRead, long contentLength);

    void onError(Exception e);

    void onResult(JSONObject result);

    void onComplete();
}
