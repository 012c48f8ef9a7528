// Stand-in for the pay script-engine SDK's page view (com.didi.payment.hummer.base), which can't be
// had. renderJs makes a page context, hands it to HummerEngine's context listener and evaluates the
// script in it; loadUri fetches a script off the main thread and renders it. The page hands its
// result to the script function onPayResult(result), which passes it as JSON to the view's
// PayViewListener.onPayResult. The local-bundle switch is the debug setting "local_bundle" in the
// preferences "hummer_pay_debug".
package com.didi.payment.hummer.base;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.didi.pay.PayViewListener;
import com.didi.pay.router.RouterFactory;
import com.didi.payment.hummer.HummerEngine;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public abstract class UPHMBaseView extends FrameLayout {

    private RouterFactory routerFactory;
    private com.didi.hummer.context.a_2 hummerContext;

    public UPHMBaseView(Context context) {
        super(context);
    }

    public void setRouterFactory(RouterFactory routerFactory) {
        this.routerFactory = routerFactory;
    }

    public boolean isLocalBundleEnabled() {
        return getContext().getSharedPreferences("hummer_pay_debug", Context.MODE_PRIVATE)
                .getBoolean("local_bundle", false);
    }

    public void loadUri(final Uri uri) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(uri.toString()).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                final String js = out.toString("UTF-8");
                main.post(() -> renderJs(js));
            } catch (Exception ignored) {
                // nothing to render
            }
        }, "UPHMBaseView").start();
    }

    public void renderJs(String js) {
        hummerContext = new com.didi.hummer.context.a_2(getContext());
        hummerContext.a("onPayResult", args -> {
            if (this instanceof PayViewListener && args.length > 0 && args[0] instanceof Map) {
                ((PayViewListener) this).onPayResult(new JSONObject((Map) args[0]));
            }
            return null;
        });
        HummerEngine.getInstance().onContextCreated(hummerContext);
        hummerContext.evaluateScript(js, "index.js");
    }
}
