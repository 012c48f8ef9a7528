// Stand-in for the mini-program container SDK: resolves a path inside a running mini-app's bundle to a file path (the app's files folder,
// dimina/<appId>/<module>/<path>). install(mina) puts the bundle shipped in the assets (dimina/<appId>/...) there, through the fallback interceptor chain.
package com.didi.dimina.container.bundle;

import android.content.Context;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.secondparty.bundle.interceptor.BundleInterceptor;
import com.didi.dimina.container.secondparty.bundle.interceptor.InterceptorChains;
import com.didi.dimina.container.secondparty.bundle.interceptor.InterceptorConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public String a(DMMina mina, String module, String path) {
        File root = new File(mina.getActivity().getFilesDir(), "dimina/" + mina.getAppId() + "/" + module);
        return new File(root, path.startsWith("/") ? path.substring(1) : path).getPath();
    }

    /**
     * Installs the mini-app's built-in bundle from the assets, where the container's fallback chain
     * (the asset source, then its load step) lets it; a mini-app without one is left as it is.
     */
    public void install(DMMina mina) {
        InterceptorConfig config = new InterceptorConfig();
        config.appId = mina.getAppId();
        config.assetDir = "dimina/" + mina.getAppId();
        BundleInterceptor chain = InterceptorChains.buildFallbackChain();
        chain.bind(mina, config);
        chain.run();
        if (!config.autoInstall) {
            return;
        }
        String dir = config.sourceInfo.dir;
        try {
            copy(mina.getActivity(), dir, new File(mina.getActivity().getFilesDir(), dir));
        } catch (IOException ignored) {
        }
    }

    private static void copy(Context context, String asset, File target) throws IOException {
        String[] names = context.getAssets().list(asset);
        if (names == null || names.length == 0) {
            try (InputStream in = context.getAssets().open(asset)) {
                target.getParentFile().mkdirs();
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return;
        }
        for (String name : names) {
            copy(context, asset + "/" + name, new File(target, name));
        }
    }
}
