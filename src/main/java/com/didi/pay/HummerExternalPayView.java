/*
 * Hosts a payment page whose interface comes from a Hummer script bundle. The constructor installs
 * the router factory and initialises Mait. loadBundle then either loads a local debug script or
 * asks Mait for the bundle and renders its JavaScript content. Load outcomes are reported through
 * PayLogUtil, PayTracker and RavenSdk. A payment result from the script is sent out as a local
 * broadcast with its JSON text under the "data" extra. A receiver registered for the same action,
 * such as the one in HummerPayView, turns that broadcast into a callback.
 */
package com.didi.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.callback.LoadCallback;
import com.didi.pay.router.RouterFactory;
import com.didi.pay.util.MaitUtil;
import com.didi.payment.base.log.PayLogUtil;
import com.didi.payment.base.track.PayTracker;
import com.didi.payment.hummer.base.UPHMBaseView;
import com.didi.raven.RavenSdk;
import com.didichuxing.security.safecollector.ProcessUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class HummerExternalPayView extends UPHMBaseView implements PayViewListener {

    private PayCallback listener;

    public HummerExternalPayView(Context context) {
        super(context);
        // Both setup steps run in the constructor, so a caller can call loadBundle straight after
        // construction.
        setRouterFactory(new RouterFactory());
        initMait();
    }

    @Override
    public void setListener(PayCallback listener) {
        this.listener = listener;
    }


    public void loadBundle() {
        // The local path is taken only when the app is debuggable and the base view reports local
        // bundles as enabled. In that case Mait and all tracking below are skipped.
        if(ProcessUtil.isDebuggable(getContext()) && isLocalBundleEnabled()){  //调试时从本地服务加载
            loadUri(Uri.parse("http://localhost:8000/unipay.hummer.travel.js"));
            return;
        }

        // Captured before Mait.load, so the reported cost covers both fetching and rendering. For
        // example, a start at 1000 ms and a render finished at 1350 ms give a cost of 350.
        final long startTime = System.currentTimeMillis();
        String bundleName = "unipay.hummer.travel";
        String bundleId = "463581";
        String bundleUri = "mait://" + bundleName + "/" + bundleName + ".js";
        Mait.load(bundleId, bundleUri, new LoadCallback() {
            @Override
            public void onLoadPrepared(final boolean b) {
                PayLogUtil.info("HummerPay", "HummerGeneralPayView", "Mait.load, onLoadPrepared isNeedWaiting: " + b);
            }

            @Override
            public void onLoadSuccess(final BundleResult result) {
                // A null result and an empty script both fall to the error branch, so renderJs
                // only receives non-empty content.
                if (result != null && !TextUtils.isEmpty(result.jsContent)) {
                    HummerExternalPayView.this.renderJs(result.jsContent); //加载Hummerjs
                    final long cost = System.currentTimeMillis() - startTime;
                    PayLogUtil.info("HummerPay", "HummerGeneralPayView", "render finish, cost " + cost + "ms.");

                    //添加启动页渲染的耗时的性能统计 可以知道性能的大致情况
                    PayTracker.getInstance().event("hummer_statistics")
                            .action("renderCost")
                            .label("unipay")
                            .param("cost", cost)
                            .report();

                    HashMap<String, Object> param = new HashMap<>();
                    param.put("bundleInfo", result.toString());
                    param.put("cost", cost);
                    RavenSdk.getInstance().trackEvent("1190", "HummerExternalPayView_onJsLoaded_succ", param);
                } else {
                    // When a result exists, its string form is reported so the error shows what
                    // came back without script content.
                    reportError(result == null ? "js content is null" : result.toString());
                }
            }

            @Override
            public void onLoadFailed(final Exception e) {
                // A null exception is reported with an empty message instead of throwing inside
                // the callback.
                reportError(e == null ? "" : e.getMessage());
            }

            private void reportError(final String errorInfo) {
                PayTracker.getInstance()
                        .errorEvent("CATCHED_EXCEPTION", "BundleHelper readJs failed.", "name: unipay.hummer.travel")
                        .report();
                RavenSdk.getInstance().trackError("1190", "HummerExternalPayView_onJsLoaded_fail", errorInfo);
            }
        });
    }


    @Override
    public void onPayResult(JSONObject result) {
        // The result goes out only as a local broadcast, so it reaches receivers registered with
        // LocalBroadcastManager in this process for this exact action string. A null result throws
        // at toString.
        Intent intent = new Intent();
        intent.putExtra("data", result.toString());
        intent.setAction("com.garmetro.action.PAYRESULT");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }


    private void initMait() {
        // Registers the Mait app id, version and assets directory for the travel bundle. The same
        // app id is passed to Mait.load in loadBundle.
        MaitUtil.init(getContext().getApplicationContext(), "463581", "0.0.1.3", "JsBundles.cashier/travel");
    }
}
