/*
 * Runs HTTP GET, form POST and JSON POST requests described by a parameter map from the script
 * engine, and hands the JSON result back to script callbacks. Each public method converts the map
 * with parseRequest, joins baseUrl and path into the URL, picks a client by tag through
 * getNetworkClient and gives HttpHelper a JsonCallback. Both outcomes go through dispatchResult,
 * which turns the result into a JSON string and posts the callback invocation through MainThread.
 * When parseRequest returns null, only a warning is logged and neither callback is invoked.
 */
package com.valrelin.adapter.psnger.bridge.hummer;

import android.text.TextUtils;

import com.didichuxing.foundation.net.rpc.http.e;
import com.google.gson.Gson;
import com.valrelin.adapter.psnger.MainThread;
import com.valrelin.adapter.psnger.ParamReader;
import com.valrelin.adapter.psnger.RequestInfo;
import com.valrelin.adapter.psnger.factory.Entry;
import com.valrelin.adapter.psnger.factory.EntryFactoryProvider;
import com.valrelin.function.log.Logger;
import com.valrelin.function.http.ClientManager;
import com.valrelin.function.http.HttpHelper;
import com.valrelin.function.http.JsonCallback;
import com.valrelin.function.tracking.KeyValueCache;
import com.valrelin.function.util.SpiLoader;
import com.valrelin.service.IMFENetworkService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@com.didichuxing.foundation.b.a.a_2
public class MFENetworkService implements IMFENetworkService {

    private static final String TAG = MFENetworkService.class.getSimpleName();

    /**
     * Both callbacks receive the response as a JSON string. A null callback does not throw;
     * dispatchResult only logs it.
     */
    @Override
    public void get(Map<String, Object> paramMap, com.didi.hummer.core.engine.a_2 successCallback, com.didi.hummer.core.engine.a_2 errorCallback) {
        RequestInfo requestInfo = parseRequest(paramMap);
        if(requestInfo != null){
            // The two parts are concatenated with no separator handling, so the slash between them
            // must come from one of the values, e.g. a base ending at the host plus a path of
            // "/v1/items".
            String url = requestInfo.baseUrl + requestInfo.path;
            Logger.info("MFENetworkService", TAG, "invoke post, url = " + url);
            Map<String, String> headers = requestInfo.headers;
            Map<String, Object> body = requestInfo.body;
            // postForm and postJson repeat this same JsonCallback shape; the three methods differ
            // only in which HttpHelper call they make.
            HttpHelper.get(getNetworkClient(requestInfo.tag), url, headers, body, new JsonCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    dispatchResult(successCallback, jsonObject);
                }

                @Override
                public void onFailure(JSONObject jsonObject) {
                    dispatchResult(errorCallback, jsonObject);
                }
            });
    }else{
            Logger.warn("MFENetworkService", TAG, "invoke get failed, request not valid");
        }
    }

    @Override
    public void postForm(Map<String, Object> paramMap, com.didi.hummer.core.engine.a_2 successCallback, com.didi.hummer.core.engine.a_2 errorCallback) {
        RequestInfo requestInfo = parseRequest(paramMap);
        if(requestInfo != null){
            String url = requestInfo.baseUrl + requestInfo.path;
            Logger.info("MFENetworkService", TAG, "invoke post, url = " + url);
            Map<String, String> headers = requestInfo.headers;
            Map<String, Object> body = requestInfo.body;
            // The fourth argument is null and the parsed body goes in as the fifth, so only the
            // body map is supplied as request data.
            HttpHelper.postForm(getNetworkClient(requestInfo.tag), url, headers, null, body, new JsonCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    dispatchResult(successCallback, jsonObject);
                }

                @Override
                public void onFailure(JSONObject jsonObject) {
                    dispatchResult(errorCallback, jsonObject);
                }
            });
        }else{
            Logger.warn("MFENetworkService", TAG, "invoke get failed, request not valid");
        }
    }

    @Override
    public void postJson(Map<String, Object> paramMap, com.didi.hummer.core.engine.a_2 successCallback, com.didi.hummer.core.engine.a_2 errorCallback) {
        RequestInfo requestInfo = parseRequest(paramMap);
        if(requestInfo != null){
            String url = requestInfo.baseUrl + requestInfo.path;
            Logger.info("MFENetworkService", TAG, "invoke post, url = " + url);
            Map<String, String> headers = requestInfo.headers;
            Map<String, Object> body = requestInfo.body;
            // The cast on null selects the postJson overload whose fourth parameter is a Map; a
            // bare null could match more than one overload.
            HttpHelper.postJson(getNetworkClient(requestInfo.tag), url, headers, (Map<String, Object>) null, body, new JsonCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    dispatchResult(successCallback, jsonObject);
                }

                @Override
                public void onFailure(JSONObject jsonObject) {
                    dispatchResult(errorCallback, jsonObject);
                }
            });
        }else{
            Logger.warn("MFENetworkService", TAG, "invoke get failed, request not valid");
        }
    }

    /**
     * Returns null for a null map or when reading any field throws. Otherwise it returns a
     * RequestInfo whose path and baseURL default to null and whose tag defaults to "", which
     * getNetworkClient maps to the default client.
     */
    private RequestInfo parseRequest(Map<String, Object> paramMap) {
        RequestInfo requestInfo = null;
        if (paramMap != null) {
            RequestInfo parsedInfo = new RequestInfo();
            try {
                ParamReader paramReader = new ParamReader(paramMap);
                parsedInfo.path = paramReader.get("path", null);
                parsedInfo.baseUrl = paramReader.get("baseURL", null);
                parsedInfo.tag = paramReader.get("tag", "");
                if (paramReader.get("headers") != null) {
                    // headers and body are copied into new HashMaps, so later changes to the
                    // caller's maps do not affect the request. When a key is absent, the field
                    // keeps its RequestInfo default.
                    parsedInfo.headers = new HashMap<>(paramReader.get("headers"));
                }
                if (paramReader.get("body") != null) {
                    parsedInfo.body = new HashMap<>(paramReader.get("body"));
                }
                requestInfo = parsedInfo;
            } catch (Exception e) {
                Logger.error("MFENetworkService", TAG, "convert error.", e);
                // The failure is tracked under a category looked up from the tag by resolveUrl,
                // which yields "" for an empty or null tag. It is also sent as an error Entry
                // carrying the exception.
                new AnalyticsBridge().trackEvent(resolveUrl(parsedInfo.tag), "MFE_HUMMER_EVENT_ERROR");
                Entry entry = EntryFactoryProvider.getInstance().createEntry("MFE_HUMMER_EVENT_ERROR", "convert error.","");
                entry.addException(e).send();
            }
        } else {
            Logger.warn("MFENetworkService", TAG, "convert failed, request no valid.");
        }
        return requestInfo;
    }

    /**
     * Serialises the result before posting, a JSONObject via toString and anything else via Gson,
     * so the main-thread task only hands a ready string to the callback. A null callback or null
     * result is logged and dropped.
     */
    private static void dispatchResult(final com.didi.hummer.core.engine.a_2 callback, Object object) {
        Logger.verbose("MFENetworkService", TAG, "handleHttpResult...");
        if (callback != null && object != null) {
            final String json;
            if (object instanceof JSONObject) {
                json = object.toString();
            } else {
                Gson gson = new Gson();
                json = gson.toJson(object);
            }

            MainThread.post(() -> {
                invokeCallback(callback, json);
            });
        } else {
            Logger.warn("MFENetworkService", TAG, "handleHttpResult failed, callback or object not valid");
        }
    }

    private static void invokeCallback(com.didi.hummer.core.engine.a_2 callback, String json) {
        callback.call(json);
    }

    /**
     * An empty or null tag selects ClientManager's default client; any other tag is passed to
     * getClient unchanged.
     */
    private e getNetworkClient(String tag) {
        if(TextUtils.isEmpty(tag)){
            return ClientManager.getInstance().getDefaultClient();
        }else{
            return ClientManager.getInstance().getClient(tag);
        }

    }

    /**
     * Returns "" for an empty or null key without touching the cache; otherwise it returns
     * whatever KeyValueCache stores under that key.
     */
    private String resolveUrl(String url) {
        if(TextUtils.isEmpty(url)){
            return "";
        }
        return KeyValueCache.getInstance().get(url);
    }

    /**
     * Pairs each download state with an int code read through state, e.g. FAILURE.state is -1.
     */
    public enum DownloadState{
        FAILURE(-1),LOADING(0), SUCCESS(1);

        public int state;

        DownloadState(int state) {
            this.state=state;
        }
    }

}
