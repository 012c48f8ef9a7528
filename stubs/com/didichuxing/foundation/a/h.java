// Stand-in for the foundation library's JSON-object deserializer (obfuscated name kept), named by @j on services.
package com.didichuxing.foundation.a;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class h {
    public JSONObject b(InputStream in) throws IOException {
        try {
            return new JSONObject(new k().b(in));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
