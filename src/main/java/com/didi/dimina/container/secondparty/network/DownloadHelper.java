/*
 * Records which call belongs to a download task so the task can be aborted later, and turns each
 * call's outcome into DownloadCallback events. executeCall builds a request from RequestParams
 * (optional headers, the URL and the current time in milliseconds) and, for a non-empty task id,
 * stores the string from call.a().e() in taskUrls. enqueueDownload must get that same call and id:
 * its handler removes the id first, then either writes the body to requestParams.filePath through
 * ProgressResponseBody and StreamFileWriter, or reports a status-only result. abortCall uses the
 * stored string to find matching calls in the two lists from httpClient.t().
 */
package com.didi.dimina.container.secondparty.network;

import android.text.TextUtils;

import com.didi.dimina.container.service.network.DownloadCallback;
import com.didi.dimina.container.service.network.DownloadService;
import com.didi.dimina.container.util.JsonUtils;
import com.didi.dimina.container.util.Logger;

import didihttp.aa;
import didihttp.ac;
import didihttp.e;
import didihttp.f;
import didihttp.o;
import didihttp.u;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Download Helper
 * Handles HTTP request execution, task management, and response processing
 */
class DownloadHelper {

    /**
     * Concurrent map, so the handler's removals and abortCall's lookups need no extra locking; ids
     * are added only in executeCall and removed only by the handler.
     */
    private final Map<String, String> taskUrls = new ConcurrentHashMap<>();

    /**
     * Create download call
     */
    e executeCall(String taskId, DownloadService.RequestParams requestParams, o httpClient) {
        e call = httpClient.a(buildRequest(requestParams));
        // A null or empty id skips tracking, and the no-id overloads pass "" for this reason;
        // reusing an id overwrites the earlier string.
        if (!TextUtils.isEmpty(taskId)) {
            taskUrls.put(taskId, call.a().e().toString());
        }
        return call;
    }

    /**
     * Create download call (without task ID)
     */
    e executeCall(DownloadService.RequestParams requestParams, o httpClient) {
        return executeCall("", requestParams, httpClient);
    }

    /**
     * Enqueue download request
     */
    void enqueueDownload(String taskId, e call, DownloadService.RequestParams requestParams,
                         DownloadCallback downloadCallback) {
        call.a(new f() {
            @Override
            public void a(@NotNull e call, @NotNull IOException e) {
                // Remove task mapping
                if (!TextUtils.isEmpty(taskId)) {
                    // Removed before any callback, so abortCall on this id returns false from here
                    // on.
                    taskUrls.remove(taskId);
                }

                downloadCallback.onError(e);
            }

            @Override
            public void a(@NotNull e call, @NotNull ac response) {
                // Remove task mapping
                if (!TextUtils.isEmpty(taskId)) {
                    taskUrls.remove(taskId);
                }

                if (response.d()) {
                    // Progress comes from the wrapper's reads, so onProgress fires while
                    // StreamFileWriter consumes the stream, with the running byte total and the
                    // body's b() value.
                    InputStream inputStream = new ProgressResponseBody(response.h(), new ProgressResponseBody.ResponseProgressListener() {
                        @Override
                        public void onProgress(long bytesRead, long contentLength) {
                            downloadCallback.onProgress(bytesRead, contentLength);
                        }
                    }).d();
                    // Get response content type from headers
                    String contentType = response.b("content-type");

                    if (StreamFileWriter.write(inputStream, contentType, requestParams.filePath)) {
                        try {
                            JSONObject resObjectTmp = new JSONObject();
                            // With org.json, putting null removes the key, so the result carries
                            // no tempFilePath entry.
                            resObjectTmp.put("tempFilePath", null);
                            JSONObject jsonData = JsonUtils.toJsonObject(JsonUtils.toSingleValueMap(response.g().c()));
                            resObjectTmp.put("filePath", requestParams.filePath);
                            resObjectTmp.put("header", jsonData);
                            resObjectTmp.put("statusCode", response.c());
                            downloadCallback.onResult(resObjectTmp);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The file is already written at this point, yet the caller gets
                            // onError and then onComplete from the end of the handler.
                            downloadCallback.onError(new Exception("An unexpected error occurred while build jsonObject result"));
                        }
                    } else {
                        downloadCallback.onError(new Exception("An unexpected error occurred while write stream to file"));
                    }
                } else {
                    // The body is not read on this branch, so it is closed here; the status still
                    // goes to onResult, not onError, with an empty data object.
                    response.h().close();
                    JSONObject resObjectFail = new JSONObject();
                    JsonUtils.put(resObjectFail, "data", new JSONObject());
                    JsonUtils.put(resObjectFail, "statusCode", response.c());
                    downloadCallback.onResult(resObjectFail);
                }
                // Runs after every outcome of the response handler, including both onError calls
                // above; the IOException handler calls only onError and never onComplete.
                downloadCallback.onComplete();
            }
        });
    }

    /**
     * Enqueue download request (without task ID)
     */
    void enqueueDownload(e call, DownloadService.RequestParams requestParams, DownloadCallback downloadCallback) {
        enqueueDownload("", call, requestParams, downloadCallback);
    }

    /**
     * Build HTTP request
     */
    private aa buildRequest(DownloadService.RequestParams requestParams) {
        // Build request
        aa.a_2 requestBuilder = new aa.a_2();
        if (requestParams.headers != null) {
            requestBuilder.a(u.a(requestParams.headers));
        }

        long timestamp = System.currentTimeMillis();
        requestBuilder.a(requestParams.url);
        requestBuilder.a(Long.valueOf(timestamp));
        return requestBuilder.a().b();
    }

    /**
     * Abort download task
     */
    public boolean abortCall(String taskId, o httpClient) {
        // An empty id is never stored, so there is nothing to look up.
        if (TextUtils.isEmpty(taskId)) {
            return false;
        }

        boolean aborted = false;
        try {
            String url = taskUrls.get(taskId);
            // Unknown ids and ids already cleared by the handler both end here.
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            // Cancel every dispatcher call whose URL matches
            for (e call : httpClient.t().d()) {
                String callUrl = call.a().e().toString();
                if (url.equals(callUrl)) {
                    // c() is skipped for calls whose d() is true, but the match still counts
                    // toward the true result.
                    if (!call.d()) {
                        call.c();
                    }
                    aborted = true;
                }
            }

            // Same match-and-cancel pass over the second list, so a call is found whichever of the
            // two lists holds it.
            for (e call : httpClient.t().e()) {
                String callUrl = call.a().e().toString();
                if (url.equals(callUrl)) {
                    if (!call.d()) {
                        call.c();
                    }
                    aborted = true;
                }
            }
        } catch (Exception e) {
            // aborted keeps whatever the loops set before the exception, so a partial pass can
            // still return true.
            Logger.d("DownloadTask", "download abort failed");
            e.printStackTrace();
        }
        // The taskUrls entry is left in place; only the call's handler removes it.
        return aborted;
    }
}
