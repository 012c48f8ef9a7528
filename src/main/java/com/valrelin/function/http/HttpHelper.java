/*
 * Sends GET, form-POST and JSON-POST requests through a caller-supplied client and reports the
 * outcome of each to a JsonCallback as a JSONObject. download instead collects a whole response
 * into a byte array for a DownloadCallback. Every request is assembled in the same order:
 * addHeaders starts the builder, appendQuery adds parameters to the URL, POSTs pass that URL
 * together with a body from toFormBody or toJsonBody, and the built request goes to client.newRpc
 * with a listener. The JSON paths converge on handleResponse and notifyFailure, which use the
 * shared Gson to turn a Result2 into the failure JSON.
 */
package com.valrelin.function.http;

import android.text.TextUtils;

import com.didi.sdk.logging.n;
import com.didichuxing.foundation.a.k;
import com.didichuxing.foundation.net.rpc.http.d;
import com.didichuxing.foundation.net.rpc.http.e;
import com.didichuxing.foundation.net.rpc.http.g;
import com.didichuxing.foundation.net.rpc.http.h;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {

    /**
     * Shared by toJsonBody and notifyFailure; Gson instances can be reused across threads.
     */
    private static Gson gson = new Gson();

    /**
     * Query parameters go into the URL. Responses flow through handleResponse, and IOExceptions
     * reach the callback as code "-1" via toErrorResult.
     */
    public static void get(e client,
                           String url,
                           Map<String, String> headers,
                           Map<String, Object> queryParams,
                           final JsonCallback callback) {
        n.a("DidiPayHttpManger").c("get url = " + url);
        final g request = buildGetRequest(url, headers, queryParams);
        d.a_2<g, h> listener = new d.a_2<g, h>() {
            @Override
            public void onSuccess(h response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(g request, IOException e) {
                Result2 result = toErrorResult(e);
                notifyFailure(result, callback);
            }
        };
        client.newRpc(request).a(listener);
    }

    /**
     * The query-extended URL goes to c, while a receives the original url without the query.
     */
    private static g buildGetRequest(String url,
                                                Map<String, String> headers,
                                                Map<String, Object> queryParams) {
        g.a_2 request = addHeaders(headers);
        request.c(appendQuery(url, queryParams)).a((Object) url);
        return request.a();
    }

    /**
     * Same flow as get, except formParams become a URL-encoded body. With null or empty
     * formParams, the body passed on is null.
     */
    public static void postForm(e client,
                                String url,
                                Map<String, String> headers,
                                Map<String, Object> queryParams,
                                Map<String, Object> formParams,
                                final JsonCallback callback) {
        n.a("DidiPayHttpManger").c("post form url = " + url);
        final g request = buildPostFormRequest(url, headers, queryParams, formParams);
        d.a_2<g, h> listener = new d.a_2<g, h>() {
            @Override
            public void onSuccess(h response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(g request, IOException e) {
                Result2 result = toErrorResult(e);
                notifyFailure(result, callback);
            }
        };
        client.newRpc(request).a(listener);
    }

    private static g buildPostFormRequest(String url,
                                                     Map<String, String> headers,
                                                     Map<String, Object> queryParams,
                                                     Map<String, Object> formParams) {
        g.a_2 request = addHeaders(headers);
        request.a(appendQuery(url, queryParams), toFormBody(formParams)).a((Object) url);
        return request.a();
    }

    /**
     * obj is serialized with Gson into the body, and queryParams still extend the URL. A null obj
     * yields a null body.
     */
    public static void postJson(e client,
                                String url,
                                Map<String, String> headers,
                                Map<String, Object> queryParams,
                                Object obj,
                                final JsonCallback callback) {
        n.a("DidiPayHttpManger").c("post json url = " + url);
        final g request = buildPostJsonRequest(url, headers, queryParams, obj);
        d.a_2<g, h> listener = new d.a_2<g, h>() {
            @Override
            public void onSuccess(h response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(g request, IOException e) {
                Result2 result = toErrorResult(e);
                notifyFailure(result, callback);
            }
        };
        client.newRpc(request).a(listener);
    }

    /**
     * No headers or query parameters are added. If callback is null, the listener returns without
     * reading the response.
     */
    public static void download(e client, String url, final DownloadCallback callback) {

        final g request = buildRequest(url, null);
        d.a_2<g, h> listener = new d.a_2<g, h>() {
            @Override
            public void onSuccess(h response) {
                if (callback != null) {
                    byte[] buf = new byte[1024 * 1]; // 1K streaming
                    int len;
                    long fileSize;
                    InputStream in = null;
                    ByteArrayOutputStream out = null;
                    try {
                        in = response.d().b();
                        fileSize = response.d().e();
                        long count = 0;
                        out = new ByteArrayOutputStream();
                        // The entire body accumulates in memory before onSuccess. For example, 512
                        // of 2048 bytes gives 512 * 1.0f / 2048 * 100 = 25. No progress is
                        // reported when response.d().e() is zero or negative.
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            count += len;
                            if (fileSize > 0) {
                                int progress = (int) (count * 1.0f / fileSize * 100);
                                callback.onProgress(progress);
                            }
                        }
                        out.flush();
                        callback.onSuccess(out.toByteArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure();
                    } finally {
                        try {
                            if (in != null) {
                                in.close();
                            }
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onFailure();
                        }
                    }
                }
            }

            @Override
            public void onFailure(g request, IOException e) {
                // The callback receives no detail about the IOException.
                if (callback != null) {
                    callback.onFailure();
                }
            }
        };

        client.newRpc(request).a(listener);
    }

    /**
     * Unlike the other builders, the URL goes to b rather than c and gets no query string.
     */
    private static g buildRequest(String url,
                                             Map<String, String> headers) {
        g.a_2 request = addHeaders(headers);
        request.b(url).a((Object) url);
        return request.a();
    }
    private static g buildPostJsonRequest(String url,
                                                     Map<String, String> headers,
                                                     Map<String, Object> queryParams,
                                                     Object obj) {
        g.a_2 request = addHeaders(headers);
        request.a(appendQuery(url, queryParams), toJsonBody(obj)).a((Object) url);
        return request.a();
    }

    /**
     * Copies headers into a new HashMap first. As a result, null and empty maps both yield a
     * builder with no headers, and header order follows HashMap iteration rather than the caller's
     * map.
     */
    private static g.a_2 addHeaders(Map<String, String>
                                    headers) {
        Map<String, String> headers2 = new HashMap<>();
        if (headers != null && headers.size() > 0) {
            headers2.putAll(headers);
        }
        g.a_2 request = new g.a_2();
        if (headers2.size() > 0) {
            for (String key : headers2.keySet()) {
                request.b(key, headers2.get(key));
            }
        }
        return request;
    }

    /**
     * Keys are written raw and values URL-encoded, in the map's iteration order; for example, {a:
     * "x&y", b: 1} gives "a=x%26y&b=1". The non-empty check guarantees a trailing "&" for
     * deleteCharAt to remove.
     */
    public static com.didichuxing.foundation.net.http.e toFormBody(Map<String, Object> formParams) {
        if (formParams == null || formParams.size() == 0) {
            return null;
        }
        StringBuilder formString = new StringBuilder();
        for (String key : formParams.keySet()) {
            formString.append(key).append("=").append(urlEncode(String.valueOf(formParams.get(key)))).append("&");
        }
        formString.deleteCharAt(formString.length() - 1);
        return com.didichuxing.foundation.net.http.e.a("application/x-www-form-urlencoded", formString.toString());
    }

    public static com.didichuxing.foundation.net.http.e toJsonBody(Object obj) {
        if (obj == null) {
            return null;
        }
        return com.didichuxing.foundation.net.http.e.a("application/json", gson.toJson(obj));
    }

    /**
     * Null or empty input short-circuits to "". Java requires UTF-8 support, so the catch that
     * returns str unencoded should not run.
     */
    private static String urlEncode(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Does nothing when callback or response is null. When response.f() is from 200 to 299, the
     * stream is read into a String by k and parsed as a JSONObject; any other value produces code
     * "-2". Because callback.onSuccess runs inside the try, an exception from the callback itself
     * is reported as code "-3", just like a JSONException from a body that is not a JSON object,
     * such as a top-level array.
     */
    private static void handleResponse(h response, JsonCallback callback) {
        if (callback != null && response != null) {
            if (response.f() >= 200 && response.f() < 300) {
                try {
                    InputStream inputStream = response.d().b();
                    k converter = new k();
                    String json = converter.b(inputStream);
                    JSONObject jsonObject = new JSONObject(json);
                    callback.onSuccess(jsonObject);
                } catch (Exception e) {
                    handleException(e, callback);
                }
            } else {
                Result2 result = new Result2();
                result.code = "-2";
                result.message = "网络请求失败";
                notifyFailure(result, callback);
            }
        }
    }

    /**
     * Gson writes Result2 under its serialized names, so a "-2" result becomes
     * {"a":"-2","b":<message>}. The null exception is left out because Gson skips null fields by
     * default.
     */
    private static void notifyFailure(Result2 result, JsonCallback callback) {
        if (callback != null && result != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(gson.toJson(result));
            } catch (JSONException e) {
                handleException(e, callback);
            }
            callback.onFailure(jsonObject);
        }
    }

    /**
     * Code "-3" marks exceptions raised after a response arrived. By contrast, "-1" marks
     * IOExceptions from the listener, and "-2" marks an unaccepted f() value.
     */
    private static void handleException(Exception e, JsonCallback callback) {
        Result2 result = new Result2();
        result.exception = e;
        result.code = "-3";
        result.message = "网络请求失败";
        notifyFailure(result, callback);
    }

    private static Result2 toErrorResult(Exception e) {
        Result2 result = new Result2();
        result.exception = e;
        result.code = "-1";
        result.message = "网络请求失败";
        return result;
    }

    /**
     * Returns url untouched for an empty url, null params or an empty map. Otherwise the joiner
     * depends on the url: "/p" becomes "/p?k=v", "/p?x=1" becomes "/p?x=1&k=v", and a url already
     * ending in "?" or "&" gets "k=v" appended directly.
     */
    private static String appendQuery(String url,
                                      Map<String, Object> queryParams) {
        if (TextUtils.isEmpty(url) || queryParams == null) {
            return url;
        }
        StringBuilder query = new StringBuilder();
        for (String key : queryParams.keySet()) {
            // As in form bodies, only values are URL-encoded, and null becomes "null"; {q: "a b"}
            // gives "q=a+b".
            query.append(key).append("=").append(urlEncode(String.valueOf(queryParams.get(key)))).append("&");
        }
        if (query.length() <= 0) {
            return url;
        }
        query.deleteCharAt(query.length() - 1);
        String queryString;
        if (url.contains("?")) {
            if (url.endsWith("?") || url.endsWith("&")) {
                queryString = url + query.toString();
            } else {
                queryString = url + "&" + query.toString();
            }
        } else {
            queryString = url + "?" + query.toString();
        }
        return queryString;
    }
}
