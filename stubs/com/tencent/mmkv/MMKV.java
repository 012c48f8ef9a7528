// Stand-in for the MMKV key-value store (the real library needs its native code, which the JVM
// can't load). initialize(context) makes the store's root folder and returns its path.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public final class MMKV {
    private static volatile String rootDir;

    private MMKV() {
    }

    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        rootDir = dir.getAbsolutePath();
        return rootDir;
    }
}
