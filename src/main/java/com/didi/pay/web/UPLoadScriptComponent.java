package com.didi.pay.web;

import android.os.Handler;
import android.os.Looper;

import com.didi.hummer.render.component.a.c_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Script call UPLoadScript.loadScript(url, callback): fetches the script at url off the main
 * thread, evaluates it in this context under its url, then calls back true, or false when it could
 * not be fetched.
 */
public class UPLoadScriptComponent extends c_2 {

    @Override
    public String a() {
        return "UPLoadScript";
    }

    @Override
    protected Object a(Object instance, String name, Object[] args) {
        if ("loadScript".equals(name) && args != null && args.length > 0 && args[0] != null) {
            com.didi.hummer.core.engine.a_2 callback = args.length > 1 && args[1] instanceof com.didi.hummer.core.engine.a_2
                    ? (com.didi.hummer.core.engine.a_2) args[1] : null;
            loadScript(String.valueOf(args[0]), callback);
        }
        return null;
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c_2 context, Object[] kwArgs) {
        return this;
    }

    private void loadScript(final String url, final com.didi.hummer.core.engine.a_2 callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String script = null;
            try (InputStream in = openSecure(url)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                script = out.toString("UTF-8");
            } catch (Exception ignored) {
                // reported to the script as false below
            }
            final String js = script;
            main.post(() -> {
                if (js != null) {
                    a.evaluateScript(js, url);
                }
                if (callback != null) {
                    callback.call(js != null);
                }
            });
        }, "UPLoadScript").start();
    }

    private static InputStream openSecure(String url) throws IOException {
        URL u = new URL(url);
        if (!"https".equalsIgnoreCase(u.getProtocol())) {
            throw new IOException("https required");
        }
        return u.openStream();
    }
}
