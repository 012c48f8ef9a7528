// Stand-in for the mini-program container SDK: the WebView a page renders in. Its script calls the container's
// JS methods through DiminaNative.invoke and gets their results and the native events back (window.onDiminaCallback,
// window.onDiminaEvent). Its console lines go to the container's log store, and in debug mode an uncaught script
// error to the error popup.
package com.didi.dimina.container.webengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.debug.uncaught.error.UncaughtErrorBean;
import com.didi.dimina.container.debug.uncaught.error.UncaughtErrorStore;
import com.didi.dimina.container.page.DMPage;
import com.didi.dimina.container.secondparty.SecondPartyPlugin;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class DMWebView extends WebView implements WebViewEngine {
    private final DMPage page;
    private final Handler main = new Handler(Looper.getMainLooper());

    public DMWebView(Context context, DMPage page) {
        super(context);
        this.page = page;
        setWebChromeClient(new WebChromeClient() {
            /** Each console line goes to the app's log; an uncaught error also to the debug error popup. */
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                String appId = String.valueOf(page.getDMMina().getAppId());
                UncaughtErrorStore.INSTANCE.appendLog(appId, message.message());
                SecondPartyPlugin.Adapter config = SecondPartyPlugin.getConfig();
                if (message.messageLevel() == ConsoleMessage.MessageLevel.ERROR && message.message().startsWith("Uncaught")
                        && config != null && config.isDebug()) {
                    JsonObject error = new JsonObject();
                    error.addProperty("info", message.message());
                    error.addProperty("stack", message.sourceId() + ":" + message.lineNumber());
                    error.addProperty("isPromise", message.message().startsWith("Uncaught (in promise)"));
                    UncaughtErrorStore.INSTANCE.addErrorBean(appId, new Gson().fromJson(error, UncaughtErrorBean.class));
                }
                return true;
            }
        });
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), "DiminaNative");
    }

    /**
     * What the page's script calls: DiminaNative.invoke(method, paramsJson, callbackId) runs the JS method
     * of the container's modules, and its result comes back to window.onDiminaCallback(callbackId, result).
     */
    public class NativeBridge {
        @JavascriptInterface
        public void invoke(String method, String params, String callbackId) {
            main.post(() -> {
                try {
                    JSONObject data = params == null ? null : new JSONObject(params);
                    if (page.getDMMina().invoke(method, data, args -> callScript("onDiminaCallback",
                            JSONObject.quote(callbackId), args.length > 0 ? String.valueOf(args[0]) : "null"))) {
                        return;
                    }
                } catch (Exception ignored) {
                    // Bad params, or a module call that throws: the page's fail callback answers.
                }
                callScript("onDiminaCallback", JSONObject.quote(callbackId), "{\"success\":false,\"errMsg\":" + JSONObject.quote(method) + "}");
            });
        }
    }

    /** Hands a native event to the page's script: window.onDiminaEvent(event, message). */
    public void sendEvent(String event, JSONObject message) {
        callScript("onDiminaEvent", JSONObject.quote(event), String.valueOf(message));
    }

    private void callScript(String function, String first, String second) {
        String script = "window." + function + " && window." + function + "(" + first + "," + second + ")";
        main.post(() -> evaluateJavascript(script, null));
    }

    /** Keeps the frame it is laid out in, also where the web engine leaves the frame to its renderer. */
    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        boolean changed = super.setFrame(left, top, right, bottom);
        if (getWidth() != right - left || getHeight() != bottom - top) {
            setLeft(left);
            setTop(top);
            setRight(right);
            setBottom(bottom);
            return true;
        }
        return changed;
    }

    @Override
    public DMPage getDmPage() {
        return page;
    }

    @Override
    public DMMina getDmMina() {
        return page.getDMMina();
    }

    @Override
    public ViewGroup getWebView() {
        return this;
    }

    @Override
    public int getWebViewContentHeight() {
        return (int) (getContentHeight() * getResources().getDisplayMetrics().density);
    }
}
