/*
 * Keeps named clients in a concurrent map, shared through one ClientManager instance. The empty
 * key "" is used for a default client, which is built on first need from whatever
 * ApplicationHolder holds.
 */
package com.valrelin.function.http;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.net.rpc.http.e;
import com.didichuxing.foundation.rpc.l;
import com.valrelin.function.ApplicationHolder;

import java.util.concurrent.ConcurrentHashMap;

public class ClientManager {

    private ConcurrentHashMap<String, e> clients = new ConcurrentHashMap<>();

    private e defaultClient = null;

    public static ClientManager getInstance() {
        return Holder.instance;
    }

    public void putClient(String key, e client) {
        clients.put(key, client);
    }

    /**
     * A null or empty key selects the default. Once the default exists, it is read back from the
     * map's "" entry; until then, getDefaultClient builds and stores it first.
     */
    public e getClient(String key) {
        if (TextUtils.isEmpty(key)) {
            if (defaultClient != null) {
                return clients.get("");
            } else {
                return getDefaultClient();
            }
        }
        return clients.get(key);
    }

    public void removeClient(String key) {
        clients.remove(key);
    }

    /**
     * Synchronized so concurrent first calls build only one default client.
     */
    public synchronized e getDefaultClient() {
        if (defaultClient == null) {
            defaultClient = createClient(ApplicationHolder.getApplication());
            putClient("", defaultClient);
        }
        return defaultClient;
    }

    public e createClient(Context context) {
        // 30-second timeouts
        return ((e) new l(context).a("https")).newBuilder().a(30000L)
                .c(30000L)
                .b(30000L).a();
    }

    /**
     * The instance is created when getInstance first touches Holder, and the JVM runs that class
     * initialization once.
     */
    private static class Holder {
        private static ClientManager instance = new ClientManager();
    }
}
