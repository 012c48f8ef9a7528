/*
 * Persists script-side values in PreferenceStore under the single store name e.a, saving each map
 * as Gson JSON text under its key.
 */
package com.valrelin.adapter.psnger.storage;

import com.didi.hummer.e;
import com.google.gson.Gson;
import com.valrelin.function.preferences.PreferenceStore;

import java.util.Map;

@com.didichuxing.foundation.b.a.a_2
public class StorageService implements com.valrelin.service.StorageService {
    @Override
    public boolean contains(String key) {
        return PreferenceStore.getInstance().contains(e.a, key);
    }

    @Override
    public void save(String key, Map<String, Object> value) {
        Gson gson = new Gson();
        String json = gson.toJson(value);
        PreferenceStore.getInstance().putString(e.a, key, json);
    }

    /**
     * Returns the stored JSON text, not a map, and "" when the key is absent, so callers parse it
     * themselves.
     */
    @Override
    public String get(String key) {
        return PreferenceStore.getInstance().getString(e.a, key, "");
    }

    @Override
    public void remove(String key) {
        PreferenceStore.getInstance().remove(e.a, key);
    }
}
