/*
 * Hosts the ride payment page as a Hummer bundle whose Mait app id, version and assets directory
 * are chosen from the bundle name given at construction. loadBundle maps that name to a Mait URI,
 * loads and renders the script, and reports the render cost, a success event and a daily-active
 * event. Results reach the PayCallback two ways: directly through onPayResult, or as a local
 * broadcast that resultReceiver parses. That broadcast uses the same action HummerExternalPayView
 * sends. The listener, tag and bundle name are static, so the most recently constructed or
 * configured view sets them for every instance.
 */
package com.didi.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import org.json.JSONException;
import org.json.JSONObject;

public class HummerPayView extends UPHMBaseView implements PayViewListener {

    /**
     * Static, so setListener on any instance replaces the callback for all instances and for the
     * broadcast receiver below.
     */
    private static PayCallback listener;

    /**
     * Static and overwritten by each constructor.
     */
    private static String payTag = "Unipay_NetCar_China";

    /**
     * Static and read by loadBundle and the three Mait getters. Constructing a view with another
     * name therefore changes them for existing views too. For example, after new
     * HummerPayView(ctx, tag, "unipay.hummer.travel"), an older view's loadBundle loads the travel
     * bundle.
     */
    private static String bundleName = "unipay.netcar.new.cn";

    /**
     * Handles a single broadcast and then stops listening until registerResultReceiver runs again.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters first, even when no listener is set, so that broadcast is dropped and
            // later ones are ignored until re-registration.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            if (listener != null) {
                JSONObject jsonObject = null;
                // A missing extra (NullPointerException) or malformed JSON (JSONException) ends
                // handling after printing the trace, and no callback is made.
                try {
                    jsonObject = new JSONObject(intent.getStringExtra("data"));
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                    return;
                }
                // A missing code becomes -1 and a missing message becomes an empty string, not
                // null as in onPayResult. For example, {"code":0,"data":{}} gives 0, "" and the
                // data object.
                final int code = jsonObject.optInt("code", -1);
                final String message = jsonObject.optString("message", "");
                final Object data = jsonObject.opt("data");
                listener.onResult(code, message, data);
            }
        }
    };

    /**
     * The one-argument form fixes the netcar bundle and registers the receiver at once.
     */
    public HummerPayView(Context context) {
        super(context);
        // Resets the static fields, which undoes any earlier three-argument construction for all
        // instances.
        bundleName = "unipay.netcar.new.cn";
        payTag = "Unipay_NetCar_China";
        setRouterFactory(new RouterFactory());
        initMait();
        registerResultReceiver();
    }

    /**
     * The tag and bundle name are assigned before initMait, which reads bundleName to pick the app
     * id, version and assets directory. This form does not register the receiver, so it is first
     * registered in onAttachedToWindow.
     */
    public HummerPayView(Context context, String tag, String bundleNameTag) {
        super(context);
        bundleName = bundleNameTag;
        payTag = tag;
        setRouterFactory(new RouterFactory());
        initMait();
    }

    private void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garmetro.action.PAYRESULT");
        // LocalBroadcastManager delivers only broadcasts sent inside this process with this exact
        // action.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(resultReceiver, filter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach restores the receiver after it has unregistered itself on a
        // previous result or been removed on detach.
        registerResultReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach, no broadcast result reaches the listener until the view is attached again.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(resultReceiver);
    }

    @Override
    public void setListener(final PayCallback listener) {
        // Writes the static field, so the listener applies to every instance.
        this.listener = listener;
    }

    /**
     * 如果bundleName无效，忽略 不渲染
     */
    public void loadBundle() {
        // The local debug script name is fixed and does not depend on bundleName.
        if(ProcessUtil.isDebuggable(getContext()) && isLocalBundleEnabled()){  //调试时从本地服务加载
            loadUri(Uri.parse("http://localhost:8000/unipay.hummer.travel.js"));
            return;
        }

        final long startTime = System.currentTimeMillis();
        String bundleUri = "";
        if ("unipay.netcar.new.cn".equals(bundleName)) {
            bundleUri = "mait://" + bundleName + "/" + bundleName + ".js";
        } else if ("unipay.hummer.travel".equals(bundleName)) {
            bundleUri = "mait://" + bundleName + "/" + bundleName + ".js";
        }
        // An unknown bundle name returns quietly, with no load and no error report.
        if (TextUtils.isEmpty(bundleUri)) {//参数错误 不渲染
            return;
        }
        // The app id comes from bundleName through getMaitAppId, so it matches the id initMait
        // registered for the same name.
        Mait.load(getMaitAppId(), bundleUri, new LoadCallback() {
            @Override
            public void onLoadPrepared(final boolean b) {
                PayLogUtil.info("HummerPay", "HummerPayView", "Mait.load, onLoadPrepared isNeedWaiting: " + b);
            }

            @Override
            public void onLoadSuccess(final BundleResult result) {
                // A null result or empty script skips rendering and goes to reportError.
                if (result != null && !TextUtils.isEmpty(result.jsContent)) {
                    HummerPayView.this.renderJs(result.jsContent); //加载Hummerjs
                    final long cost = System.currentTimeMillis() - startTime;
                    PayLogUtil.info("HummerPay", "HummerPayView", "render finish, cost " + cost + "ms.");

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
                    RavenSdk.getInstance().trackEvent("1190", "HummerPayView_onJsLoaded_succ", param);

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
                // The failure is logged before it is reported. A null exception gives an empty
                // message.
                PayLogUtil.info("HummerPay", "HummerPayView", "Mait.load, onLoadFailed: " + (e == null ? "" : e.getMessage()));
                reportError(e == null ? "" : e.getMessage());
            }

            private void reportError(final String errorInfo) {
                PayTracker.getInstance()
                        .errorEvent("CATCHED_EXCEPTION", "BundleHelper readJs failed.", "name: unipay.netcar.new.cn")
                        .report();
                RavenSdk.getInstance().trackError("1190", "HummerPayView_onJsLoaded_fail", errorInfo);
            }
        });
    }

    @Override
    public void onPayResult(final JSONObject data) {
        if (listener != null) {
            final int code = data.optInt("code", -1);
            // A missing message gives null here, whereas the broadcast path gives an empty string.
            final String message = data.optString("message", null);
            final Object resultData = data.opt("data");
            listener.onResult(code, message, resultData);
        }
    }


    private void initMait() {
        // All three values come from bundleName, so it must be set before this runs, as both
        // constructors do.
        MaitUtil.init(getContext().getApplicationContext(), getMaitAppId(), getMaitVersion(), getAssetsDir());
    }


    /**
     * The netcar name gets its own id. Every other name, including the travel name, falls to the
     * second id. The version and assets getters below follow the same rule, so the three values
     * always match one another.
     */
    private String getMaitAppId() {
        if ("unipay.netcar.new.cn".equals(bundleName)) {
            return "637415";
        }
        return "463581";
    }

    private String getMaitVersion() {
        if ("unipay.netcar.new.cn".equals(bundleName)) {
            return "0.0.1.1";
        }
        return "0.0.1.3";
    }

    private String getAssetsDir() {
        if ("unipay.netcar.new.cn".equals(bundleName)) {
            return "JsBundles.cashier/netcar";
        }
        return "JsBundles.cashier/travel";
    }
}
