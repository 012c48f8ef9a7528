/*
 * Receives HttpHelper outcomes: the parsed response on success, or a Gson-serialized Result2 on
 * failure.
 */
package com.valrelin.function.http;

import org.json.JSONObject;

public interface JsonCallback {
    void onSuccess(JSONObject resultJson);

    void onFailure(JSONObject resultJson);
}
