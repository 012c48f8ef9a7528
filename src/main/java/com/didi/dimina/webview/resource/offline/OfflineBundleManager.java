package com.didi.dimina.webview.resource.offline;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the offline bundles: init loads the module records into the resource tree; an offline
 * event for a bundle marks it for upgrade in its record.
 */
public class OfflineBundleManager {
    private static final OfflineBundleManager INSTANCE = new OfflineBundleManager();
    private static volatile boolean offlineEnabled;

    private final OfflineResourceTree tree = new OfflineResourceTree();
    private final Map<String, OfflineBundleInfo> bundles = new ConcurrentHashMap<>();
    private OfflineModuleDao dao;
    private volatile boolean initialized;

    public static boolean isOfflineEnabled() {
        return offlineEnabled;
    }

    public static void setOfflineEnabled(boolean enabled) {
        offlineEnabled = enabled;
    }

    public static OfflineBundleManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        OfflineDbHelper helper = new OfflineDbHelper(context);
        Gson gson = new Gson();
        try (Cursor cursor = helper.getReadableDatabase().query("hybridmodules", null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                JsonObject row = new JsonObject();
                row.addProperty("bundleName", cursor.getString(cursor.getColumnIndexOrThrow("bundle_name")));
                row.addProperty("originUrl", cursor.getString(cursor.getColumnIndexOrThrow("origin_url")));
                row.addProperty("downloadUrl", cursor.getString(cursor.getColumnIndexOrThrow("download_url")));
                row.addProperty("version", cursor.getString(cursor.getColumnIndexOrThrow("version")));
                row.addProperty("md5", cursor.getString(cursor.getColumnIndexOrThrow("md5")));
                row.addProperty("state", cursor.getInt(cursor.getColumnIndexOrThrow("state")));
                row.addProperty("downloadMode", cursor.getInt(cursor.getColumnIndexOrThrow("download_mode")));
                OfflineBundleInfo info = gson.fromJson(row, OfflineBundleInfo.class);
                bundles.put(info.getBundleName(), info);
                if (info.getOriginUrl() != null) {
                    tree.addBundle(info);
                }
            }
        }
        helper.close();
        dao = new OfflineModuleDao(context);
        initialized = true;
    }

    public OfflineBundleInfo lookupBundle(String url) {
        return tree.lookupBundle(url);
    }

    /** The bundle named by the event is marked upgradable (state 2) in its record. */
    public void handleOfflineEvent(String bundleName) {
        OfflineBundleInfo info = bundles.get(bundleName);
        if (info == null || dao == null) {
            return;
        }
        info.setState(2);
        dao.updateBundleInfo(info);
    }
}
