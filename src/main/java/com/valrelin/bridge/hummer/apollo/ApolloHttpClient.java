/*
 * Lazily builds one shared client, obtained from l for "https" and rebuilt with three builder
 * settings of 30,000 ms each. The synchronized getter makes concurrent first calls create it only
 * once.
 */
package com.valrelin.bridge.hummer.apollo;

import android.content.Context;

import com.didichuxing.foundation.net.rpc.http.e;
import com.didichuxing.foundation.rpc.l;

/**
 * http client
 */
public class ApolloHttpClient {

    private static e client = null;

    /**
     * The context matters only on the first call; later calls return the cached client whatever
     * context they pass.
     */
    public static synchronized e getHttpClient(Context context) {
        if (client == null) {
            l clientInfo = new l(context);
            client = (e) clientInfo.a("https");
            client = client.newBuilder().a(30 * 1000L).c(30 * 1000L).b(30 * 1000L).a();
        }
        return client;
    }
}
