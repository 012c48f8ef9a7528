// Stand-in for the mini-program container SDK: resolves a path inside a running mini-app's bundle to a file path (the app's files folder,
// dimina/<appId>/<module>/<path>).
package com.didi.dimina.container.bundle;

import com.didi.dimina.container.DMMina;

import java.io.File;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public String a(DMMina mina, String module, String path) {
        File root = new File(mina.getActivity().getFilesDir(), "dimina/" + mina.getAppId() + "/" + module);
        return new File(root, path.startsWith("/") ? path.substring(1) : path).getPath();
    }
}
