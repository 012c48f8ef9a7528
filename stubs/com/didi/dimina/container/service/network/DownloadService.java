// Stand-in for the mini-program container SDK: the service the container hands a mini-app's file downloads
// and uploads to (the app registers its implementation), and its request parameters.
package com.didi.dimina.container.service.network;

import java.util.Map;

public interface DownloadService {
    /** Fetches url into filePath; taskId names the task for abort. */
    void download(String taskId, RequestParams params, DownloadCallback callback);

    /** Sends the file at filePath to url. */
    void upload(RequestParams params, DownloadCallback callback);

    /** Cancels the download task's call; false when it has none running. */
    boolean abort(String taskId);

    class RequestParams {
        public String url;
        public String filePath;
        public Map<String, String> headers;
    }
}
