// Stand-in for the hybrid SDK's web container activity: shows a WebView loading the "url" extra.
// Subclasses get the page-action hook a(String, Object...), which the page's script calls as
// FusionPage.action(actionType, paramsJson) (the params object as its one argument). Closing the
// page (finish) sends the local broadcast "web_activity_close".
package com.didi.onehybrid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.onehybrid.container.FusionWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class FusionWebActivity extends Activity {

    private FusionWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new FusionWebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PageActions(), "FusionPage");
        String url = getIntent() == null ? null : getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** What the page's script calls: its action goes to the page-action hook on the main thread. */
    public class PageActions {
        @JavascriptInterface
        public void action(String actionType, String params) {
            runOnUiThread(() -> {
                try {
                    a(actionType, new JSONObject(String.valueOf(params)));
                } catch (JSONException e) {
                    a(actionType);
                }
            });
        }
    }

    /** Action sent by the page (actionType plus its arguments); nothing by default. */
    public void a(String actionType, Object... params) {
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("web_activity_close"));
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
