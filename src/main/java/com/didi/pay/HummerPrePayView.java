/*
 * Hosts the prepay page as a Hummer bundle with its own Mait app id, version and assets directory.
 * Construction sets the router factory and initialises Mait. loadBundle then loads a local debug
 * script, or fetches and renders the prepay bundle and reports either the render cost, a success
 * event and a daily-active event, or an error. Results the script sends to onPayResult go to the
 * PayCallback set through setListener as a code, message and data.
 */
package com.didi.pay;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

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

public class HummerPrePayView extends UPHMBaseView implements PayViewListener {

    /**
     * Set through setListener. While it is null, onPayResult drops results.
     */
    private PayCallback listener;

    public HummerPrePayView(Context context) {
        super(context);
        setRouterFactory(new RouterFactory());
        initMait();
    }

    @Override
    public void setListener(final PayCallback listener) {
        this.listener = listener;
    }

    public void loadBundle() {
        // Debug builds with local bundles enabled load the prepay script from a local development
        // server and skip Mait and all tracking.
        if(ProcessUtil.isDebuggable(getContext()) && isLocalBundleEnabled()){  //调试时从本地服务加载
            loadUri(Uri.parse("http://localhost:8000/unipay.hummer.general.prepay.js"));
            return;
        }

        // Taken before the asynchronous load, so the reported cost spans fetching plus renderJs.
        // For example, a start at 2000 ms and a render finished at 2400 ms give 400.
        final long startTime = System.currentTimeMillis();
        String bundleName = "unipay.hummer.general.prepay";
        String bundleId = "613895";
        String bundleUri = "mait://" + bundleName + "/" + bundleName + ".js";
        Mait.load(bundleId, bundleUri, new LoadCallback() {
            @Override
            public void onLoadPrepared(final boolean b) {
                PayLogUtil.info("HummerPay", "HummerPrePayView", "Mait.load, onLoadPrepared isNeedWaiting: " + b);
            }

            @Override
            public void onLoadSuccess(final BundleResult result) {
                // A null result or empty script skips rendering and goes to reportError instead.
                if (result != null && !TextUtils.isEmpty(result.jsContent)) {
                    HummerPrePayView.this.renderJs(result.jsContent); //加载Hummerjs
                    final long cost = System.currentTimeMillis() - startTime;
                    PayLogUtil.info("HummerPay", "HummerPrePayView", "render finish, cost " + cost + "ms.");

                    //添加启动页渲染的耗时的性能统计 可以知道性能的大致情况
                    PayTracker.getInstance().event("hummer_statistics")
                            .action("renderCost")
                            .label("unipay")
                            .param("cost", cost)
                            .report();

                    //添加渲染结果信息
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("cost", cost);
                    param.put("bundleInfo", result.toString());
                    RavenSdk.getInstance().trackEvent("1190", "HummerPrePayView_onJsLoaded_succ", param);

                    // The daily-active report is sent to both PayTracker and RavenSdk, and only
                    // after a successful render.
                    PayTracker.getInstance()
                            .event("tech_fin_global_dau")
                            .param("sdk_name", "com.weltetor.nova:unipay-psnger")
                            .param("sdk_version", "0.6.56.2")
                            .report();
                    HashMap<String, Object> dauInfo = new HashMap<>();
                    dauInfo.put("sdk_name", "com.weltetor.nova:unipay-psnger");
                    dauInfo.put("sdk_version", "0.6.56.2");
                    RavenSdk.getInstance().trackEvent("1190", "tech_fin_global_dau", dauInfo);
                } else {
                    reportError(result == null ? "js content is null" : result.toString());
                }
            }

            @Override
            public void onLoadFailed(final Exception e) {
                // The failure is logged, then reported. A null exception yields an empty message.
                PayLogUtil.info("HummerPay", "HummerPrePayView", "Mait.load, onLoadFailed: " + (e == null ? "" : e.getMessage()));
                reportError(e == null ? "" : e.getMessage());
            }

            private void reportError(final String errorInfo) {
                PayTracker.getInstance()
                        .errorEvent("CATCHED_EXCEPTION", "BundleHelper readJs failed.", "name: unipay.hummer.general.prepay")
                        .report();
                RavenSdk.getInstance().trackError("1190", "HummerPrePayView_onJsLoaded_fail", errorInfo);
            }
        });

    }

    @Override
    public void onPayResult(final JSONObject data) {
        // With no listener the result is dropped. A missing code becomes -1, and a missing message
        // or data becomes null. For example, {"code":2,"message":"x"} gives 2, "x" and null.
        if (listener != null) {
            final int code = data.optInt("code", -1);
            final String message = data.optString("message", null);
            final Object resultData = data.opt("data");
            listener.onResult(code, message, resultData);
        }
    }


    private void initMait() {
        // The prepay bundle has its own version and assets directory. Its app id is the same one
        // loadBundle passes to Mait.load.
        MaitUtil.init(getContext().getApplicationContext(), "613895", "0.0.2", "JsBundles.cashier/prepay");
    }
}
