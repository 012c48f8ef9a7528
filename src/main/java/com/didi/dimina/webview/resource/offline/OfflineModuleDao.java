/*
 * Persists offline bundle metadata to the "hybridmodules" table through OfflineDbHelper.
 */
package com.didi.dimina.webview.resource.offline;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class OfflineModuleDao {

    private final OfflineDbHelper dbHelper;

    public OfflineModuleDao(Context context) {
        dbHelper = new OfflineDbHelper(context);
    }

    /**
     * Updates every row whose bundle_name matches. If no row matches, nothing is inserted, and
     * bundle_name itself is never rewritten.
     */
    public void updateBundleInfo(OfflineBundleInfo info) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String[] args = {info.getBundleName()};
        ContentValues newVal = new ContentValues();
        newVal.put("origin_url", info.getOriginUrl());
        newVal.put("download_url", info.getDownloadUrl());
        newVal.put("version", info.getVersion());
        newVal.put("md5", info.getMd5());
        newVal.put("state", info.getState());
        newVal.put("download_mode", info.getDownloadMode());
        database.update("hybridmodules", newVal, "bundle_name= ?", args);
    }

    /**
     * Closes the helper's open database.
     */
    public void close() {
        dbHelper.close();
    }
}
