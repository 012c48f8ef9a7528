package com.valrelin.hummer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.didi.hummer.HummerRender;
import com.valrelin.bridge.hummer.apollo.BundleHelper;
import com.valrelin.hummer.bean.MFENavPage;
import com.valrelin.hummer.host.HummerConfigProvider;
import com.valrelin.hummer.host.HummerRegisterProvider;
import com.valrelin.hummer.host.HummerRenderListener;

/**
 * Shows one script page: it makes the page's render and context, lets the register provider add its
 * bridges, loads the page's bundle (BundleHelper, by bundle key and name, with the assets under
 * "JsBundles") and evaluates its script, then reports to the render listener. A newer bundle that
 * the config offers without force mode is fetched for the page's next opening.
 */
public class MFEHummerView extends FrameLayout {
    static final String ASSETS_DIR = "JsBundles";

    private HummerRender hmRender;

    public MFEHummerView(Context context) {
        super(context);
    }

    public HummerRender getHmRender() {
        return hmRender;
    }

    public void loadPage(MFENavPage page, HummerConfigProvider configProvider,
                         HummerRenderListener listener, HummerRegisterProvider registerProvider) {
        if (page == null) {
            if (listener != null) {
                listener.onParamError(new RuntimeException("page is null"));
            }
            return;
        }
        hmRender = new HummerRender(getContext());
        final com.didi.hummer.context.a_2 context = hmRender.a();
        if (registerProvider != null) {
            registerProvider.initHummerRegister(context);
        }
        BundleHelper.loadBundle(getContext(), page.bundleKey, page.bundleName, ASSETS_DIR, info -> {
            Runnable render = () -> {
                if (hmRender.isDestroyed() || listener == null) {
                    return;
                }
                if (info == null || TextUtils.isEmpty(info.localJs)) {
                    listener.onPageRenderFailed(new RuntimeException("js bundle " + page.bundleName + " not found"));
                    return;
                }
                context.evaluateJavaScript(info.localJs, page.bundleName);
                listener.onEvaluateAfter(context, context.k());
                listener.onPageRenderSucceed(context, context.k());
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                render.run();
            } else {
                new Handler(Looper.getMainLooper()).post(render);
            }
        });
        BundleHelper.fetchBundle(getContext(), page.bundleKey, null);
    }
}
