/*
 * Implements the container's download, abort and upload on one shared client field. Downloads and
 * aborts pass the task id to DownloadHelper. An upload builds a body that streams the file, wraps
 * it for progress reports and sends it asynchronously with any headers. The reply is read into a
 * JSON object with the keys data, statusCode and header. A successful reply calls onResult then
 * onComplete, while a failure calls only onError.
 */
package com.didi.dimina.container.secondparty.network;

import com.didi.dimina.container.service.network.DownloadCallback;
import com.didi.dimina.container.service.network.DownloadService;
import com.didi.dimina.container.util.JsonUtils;

import didihttp.aa;
import didihttp.ab;
import didihttp.ac;
import didihttp.e;
import didihttp.f;
import didihttp.o;
import didihttp.u;
import didihttp.x;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * The container's file transfers: downloads go through DownloadHelper on this service's client (so
 * abort finds them), uploads send the file as the request body and report progress as it is sent.
 */
public class DownloadServiceImpl implements DownloadService {
    /**
     * Shared by download, abort and upload, so abort looks up calls on the same client that
     * started them.
     */
    private final o httpClient = new o();
    private final DownloadHelper helper = new DownloadHelper();

    @Override
    public void download(String taskId, RequestParams params, DownloadCallback callback) {
        helper.enqueueDownload(taskId, helper.executeCall(taskId, params, httpClient), params, callback);
    }

    @Override
    public boolean abort(String taskId) {
        return helper.abortCall(taskId, httpClient);
    }

    @Override
    public void upload(RequestParams params, DownloadCallback callback) {
        File file = new File(params.filePath);
        // a() returns the "application/octet-stream" type from x.a, b() reports the file's length,
        // and a(sink) copies the whole file into the sink.
        ab fileBody = new ab() {
            @Override
            public x a() {
                return x.a("application/octet-stream");
            }

            @Override
            public long b() {
                return file.length();
            }

            @Override
            public void a(@NotNull BufferedSink sink) throws IOException {
                // try-with-resources closes the file source even when writing fails.
                try (Source source = Okio.source(file)) {
                    sink.writeAll(source);
                }
            }
        };
        aa.a_2 request = new aa.a_2().a(params.url);
        if (params.headers != null) {
            // Headers are added only when present.
            request.a(u.a(params.headers));
        }
        // Progress is reported through callback::onProgress as the wrapped body is written.
        request.a(new ProgressRequestBody(fileBody, callback::onProgress));
        httpClient.a(request.b()).a(new f() {
            @Override
            public void a(@NotNull e call, @NotNull IOException error) {
                // Only onError runs on failure; onComplete is not called.
                callback.onError(error);
            }

            @Override
            public void a(@NotNull e call, @NotNull ac response) {
                JSONObject result = new JSONObject();
                // The whole response is read as UTF-8 text under "data". A read failure calls
                // onError and returns before statusCode, onResult and onComplete.
                try (BufferedSource source = response.h().c()) {
                    JsonUtils.put(result, "data", source.readUtf8());
                } catch (IOException error) {
                    callback.onError(error);
                    return;
                }
                JsonUtils.put(result, "statusCode", response.c());
                // Headers from response.g().c() go through toSingleValueMap and toJsonObject
                // before being stored under "header".
                JsonUtils.put(result, "header", JsonUtils.toJsonObject(JsonUtils.toSingleValueMap(response.g().c())));
                // onResult always comes before onComplete.
                callback.onResult(result);
                callback.onComplete();
            }
        });
    }
}
