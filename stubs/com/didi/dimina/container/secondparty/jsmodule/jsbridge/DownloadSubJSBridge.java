// Stand-in for the mini-program container SDK: its own file-transfer JS methods (downloadFile, uploadFile,
// abortDownloadTask). Each call goes to the app's DownloadService from the service registry; progress goes to
// the pages as "onDownloadTaskProgressUpdate" / "onUploadTaskProgressUpdate" with the call's taskId.
package com.didi.dimina.container.secondparty.jsmodule.jsbridge;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.bridge.a.c_2;
import com.didi.dimina.container.bridge.a.d;
import com.didi.dimina.container.bridge.a.e;
import com.didi.dimina.container.service.network.DownloadCallback;
import com.didi.dimina.container.service.network.DownloadService;
import com.didi.dimina.container.util.CallbackUtil;
import com.didi.dimina.container.util.JsonUtils;
import com.didichuxing.foundation.spi.ServiceLoader;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

@d
public class DownloadSubJSBridge extends com.didi.dimina.container.a.a.a_2 {
    private final DownloadService service = ServiceLoader.load(DownloadService.class).get();

    public DownloadSubJSBridge(DMMina mina) {
        super(mina);
    }

    @e(a = "downloadFile")
    public void downloadFile(JSONObject params, c_2 callback) {
        String taskId = params.optString("taskId");
        DownloadService.RequestParams request = request(params);
        if (request.filePath.isEmpty()) {
            request.filePath = new File(mDimina.getActivity().getCacheDir(), "download_" + taskId).getPath();
        }
        service.download(taskId, request, transfer("onDownloadTaskProgressUpdate", taskId,
                "totalBytesWritten", "totalBytesExpectedToWrite", callback));
    }

    @e(a = "uploadFile")
    public void uploadFile(JSONObject params, c_2 callback) {
        service.upload(request(params), transfer("onUploadTaskProgressUpdate", params.optString("taskId"),
                "totalBytesSent", "totalBytesExpectedToSend", callback));
    }

    @e(a = "abortDownloadTask")
    public void abortDownloadTask(JSONObject params, c_2 callback) {
        if (service.abort(params.optString("taskId"))) {
            CallbackUtil.invokeSuccess(callback);
        } else {
            CallbackUtil.invokeFail("no running task " + params.optString("taskId"), callback);
        }
    }

    private static DownloadService.RequestParams request(JSONObject params) {
        DownloadService.RequestParams request = new DownloadService.RequestParams();
        request.url = params.optString("url");
        request.filePath = params.optString("filePath");
        JSONObject header = params.optJSONObject("header");
        if (header != null) {
            request.headers = new HashMap<>();
            for (Iterator<String> keys = header.keys(); keys.hasNext(); ) {
                String key = keys.next();
                request.headers.put(key, header.optString(key));
            }
        }
        return request;
    }

    private DownloadCallback transfer(String event, String taskId, String doneKey, String totalKey, c_2 callback) {
        return new DownloadCallback() {
            @Override
            public void onProgress(long done, long total) {
                JSONObject message = new JSONObject();
                JsonUtils.put(message, "taskId", taskId);
                JsonUtils.put(message, "progress", total > 0 ? done * 100 / total : 0);
                JsonUtils.put(message, doneKey, done);
                JsonUtils.put(message, totalKey, total);
                mDimina.f().a(event, message);
            }

            @Override
            public void onError(Exception error) {
                CallbackUtil.invokeFail(String.valueOf(error.getMessage()), callback);
            }

            @Override
            public void onResult(JSONObject result) {
                CallbackUtil.invokeSuccess(result, callback);
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
