// Stand-in for the mini-program container SDK: the download service type and its request parameters.
package com.didi.dimina.container.service.network;

import java.util.Map;

public interface DownloadService {
    class RequestParams {
        public String url;
        public String filePath;
        public Map<String, String> headers;
    }
}
