/*
 * Hybrid WebView that enables JavaScript and caching, and extends the user agent with SDK and app
 * tags plus any extra business parameters. It then installs the JS bridge adapter, the web and
 * Chrome clients and a white-screen checker. Bridge modules are created lazily by reflection and
 * cached per class. File chooser callbacks and camera image paths live on the Chrome client and
 * are reached through pass-through methods. Detaching, going back, clearBridge and invokeBridge
 * all forward to the white-screen checker.
 */
package com.didi.didipay.web.hybird;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import com.didi.didipay.pay.DidipayContextHolder;
import com.didi.didipay.pay.IBizParam;
import com.didi.didipay.pay.util.WhiteScreenChecker;
import com.didi.didipay.web.hybird.config.DidipayJSBridgeAdapter;
import com.didi.didipay.web.hybird.config.DidipayWebChromeClient;
import com.didi.didipay.web.hybird.config.DidipayWebViewClient;
import com.didi.onehybrid.container.FusionChromeClient;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridContainer;
import com.didichuxing.omega.sdk.analysis.TrackProfiler;
import com.didichuxing.security.safecollector.ProcessUtil;
import com.valrelin.function.webview.TrackingWebViewClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

public class DidipayWebView extends FusionWebView implements DidipayHybirdContainer {
    private DidipayJSBridgeAdapter jsAdapter;
    private HashMap<Class, Object> exportModuleCache = new HashMap<>();

    private DidipayWebChromeClient chromeClient;

    private WhiteScreenChecker bridgeHelper = new WhiteScreenChecker();

    public DidipayWebView(Context context) {
        super(context);
        initWebView();
    }

    public DidipayWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    @SuppressLint("NewApi")
    @SuppressWarnings({"deprecation"})
    private void initWebView() {
        final WebSettings webSettings = getSettings();
        webSettings.setAppCacheEnabled(true);
        // Cache files go in a didipayCache folder under the app's private files directory.
        webSettings.setAppCachePath(getContext().getFilesDir().getAbsolutePath() + "/didipayCache/");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        final Context context = getContext();
        // Without a context, only the SDK tag is appended. Otherwise the app name and version name
        // follow it, then the bridge tag.
        final String chassisInfo = (context == null) ? " DiDiPaySDK/0.6.0" : " DiDiPaySDK/0.6.0 " + ProcessUtil.getAppName(context) + "/" + ProcessUtil.getAppVersionName(context)
                + " DiDiPayJSBridge/1.0";
        // Appends to the existing user agent instead of replacing it, so the system default stays
        // at the front.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + chassisInfo);

        final IBizParam param = DidipayContextHolder.getBizParam();
        if (param != null && param.extraParams() != null) {
            final StringBuilder builder = new StringBuilder();
            Set<Entry<String, String>> entries = param.extraParams().entrySet();
            // Each extra parameter adds a space-prefixed token, for example key k with value v
            // adds " k/v". Map iteration order decides the token order.
            for (Entry<String, String> entry : entries) {
                builder.append(" ");
                builder.append(entry.getKey());
                builder.append("/");
                builder.append(entry.getValue());
            }
            webSettings.setUserAgentString(webSettings.getUserAgentString() + builder.toString());
        }

        // On API 19 and below, these built-in JavaScript interfaces are removed from the page.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            this.removeJavascriptInterface("searchBoxJavaBridge_");
            this.removeJavascriptInterface("accessibility");
            this.removeJavascriptInterface("accessibilityTraversal");
        }
        jsAdapter = new DidipayJSBridgeAdapter(this);
        final DidipayWebViewClient webViewClient = new DidipayWebViewClient(this, this);
        TrackProfiler trackProfiler = new TrackProfiler();
        // The same id string is given to the white-screen checker at the end of this method.
        webViewClient.setTrackingClient(new TrackingWebViewClient("1193", trackProfiler));
        setWebViewClient(webViewClient);
        // The plain FusionChromeClient is wrapped inside DidipayWebChromeClient. Only the wrapper
        // is registered and stored in the field, which this local variable shadows.
        FusionChromeClient chromeClient = new FusionChromeClient(this);
        this.chromeClient = new DidipayWebChromeClient(this);
        this.chromeClient.setChromeClient(chromeClient);
        setWebChromeClient(this.chromeClient);

        bridgeHelper.bindWebView(this);
        bridgeHelper.setTrackId("1193");
    }

    @Override
    public Activity getActivity() {
        // Casts the context, so this view must be created with an Activity context, or a
        // ClassCastException follows.
        return (Activity) getContext();
    }

    @Override
    public Object getExportModuleInstance(Class module) {
        // On a cache miss, the constructor is chosen by class name: the fusion bridge module takes
        // a HybridContainer and every other module a DidipayHybirdContainer. This view is passed
        // as either. Reflection failures are printed and null is returned without caching, so the
        // next call tries again.
        Object instance = exportModuleCache.get(module);
        if (instance == null) {
            Constructor constructor;
            try {
                if (module.getName().equals("com.didi.sdk.fusionbridge.module.FusionBridgeModule")) {
                    constructor = module.getConstructor(HybridContainer.class);
                } else {
                    constructor = module.getConstructor(DidipayHybirdContainer.class);
                }
                instance = constructor.newInstance(this);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (instance != null) {
                exportModuleCache.put(module, instance);
            }
        }
        return instance;
    }

    @Override
    public DidipayJSBridgeAdapter getJSAdapter() {
        return jsAdapter;
    }

    public ValueCallback<Uri[]> getClientValueCallBack() {
        // File chooser state is stored on the Chrome client wrapper, so these accessors and
        // setters only forward to it.
        if (chromeClient != null) {
            return chromeClient.getFilePathCallback();
        }
        return null;
    }

    public void setClientValueCallBack(ValueCallback<Uri[]> valueCallback) {
        if (chromeClient != null) {
            chromeClient.setFilePathCallback(valueCallback);
        }
    }

    public String getFilePath() {
        if (chromeClient != null) {
            return chromeClient.getCameraImagePath();
        }
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching ends the check with true and going back ends it with false, so the checker can
        // tell which path left the page.
        bridgeHelper.finishCheck(true);
        super.onDetachedFromWindow();
    }

    @Override
    public void goBack() {
        bridgeHelper.finishCheck(false);
        super.goBack();
    }

    public void clearBridge() {
        // Starts a fresh white-screen check on the bound web view.
        bridgeHelper.startCheck();
    }

    public void invokeBridge(String method, String param) {
        // Forwards the bridge method name and its parameter to the checker's error report.
        bridgeHelper.reportError(method, param);
    }

    @Override
    public DidipayWebView getWebView() {
        return this;
    }
}
