package com.didi.dimina.webview.resource.offline;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The offline module records: one row per bundle.
 */
public class OfflineDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "dimina_offline.db";

    public OfflineDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE hybridmodules (bundle_name TEXT PRIMARY KEY, origin_url TEXT, download_url TEXT,"
                + " version TEXT, md5 TEXT, state INTEGER DEFAULT 0, download_mode INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
