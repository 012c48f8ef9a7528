/*
 * Wraps an optional delegate WebViewClient and forwards every overridden callback to it, or to the
 * default WebViewClient behavior when there is none, so installing the wrapper does not change how
 * pages load. Navigation, page start, page finish and load errors are also reported to the
 * RavenSdk singleton, with the constructor's url used as the project id. Events are skipped when
 * that id is empty; error reports are not. onPageStarted stamps startTime and onPageFinished turns
 * it into a load duration, so one instance measures one load at a time. All reports share one
 * attribute map that each report clears and refills.
 */
package com.valrelin.function.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

public class TrackingWebViewClient extends WebViewClient {
    /**
     * When null, each callback falls back to the superclass implementation.
     */
    private WebViewClient client;
    /**
     * Zero until onPageStarted, so a finish with no start exceeds the two-hour cap and reports pd
     * 0.
     */
    private long startTime = 0;
    /**
     * Serves as the Raven project id in every report, not as the page address; each callback's own
     * url goes into the "url" attribute instead.
     */
    private String url;
    private Map<String, Object> attrs = new HashMap<>();

    public TrackingWebViewClient(String url, WebViewClient client) {
        this.url = url;
        this.client = client;
    }

    /**
     * With no delegate and no id, callbacks behave like the default client, navigation and page
     * events are skipped, and errors are reported with a null id.
     */
    public TrackingWebViewClient() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Reports RavenH5WebOpen before returning the delegate's or the default decision on
        // whether to override.
        trackH5Event("RavenH5WebOpen", url);
        return (client == null ?
                super.shouldOverrideUrlLoading(view, url) : client.shouldOverrideUrlLoading(view, url));
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Request-based variant: reports the request's full URL string, then returns the
        // delegate's or the default decision.
        trackH5Event("RavenH5WebOpen", request.getUrl().toString());
        return (client == null ?
                super.shouldOverrideUrlLoading(view, request) : client.shouldOverrideUrlLoading(view, request));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each start overwrites the stamp, so after two starts without a finish, the duration
        // counts from the later one.
        startTime = System.currentTimeMillis();
        trackH5Event("RavenH5WebStart", url);
        if (client == null) super.onPageStarted(view, url, favicon);
        else client.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        long stTs = System.currentTimeMillis();
        // Start-to-finish in ms, capped as in the base classes: a start at 5,000 and a finish at
        // 6,200 give pd 1200, while gaps over 7,200,000 or below zero give 0.
        stTs = stTs - startTime;
        if (stTs > 60 * 60 * 2 * 1000 || stTs < 0) {
            stTs = 0;
        }
        // Measured and reported before the delegate runs, so the delegate's own finish work is not
        // part of pd.
        trackH5Finish("RavenH5WebFinish", url,  stTs);
        if (client == null)
            super.onPageFinished(view, url);
        else
            client.onPageFinished(view, url);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The numeric error code becomes the et attribute as a string, and the description becomes
        // em.
        trackH5Error("RavenH5UrlError", request.getUrl().toString(), String.valueOf(error.getErrorCode()), error.getDescription().toString());
        if (client == null)
            super.onReceivedError(view, request, error);
        else
            client.onReceivedError(view, request, error);
    }

    @Override
    @Deprecated
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Legacy signature: failingUrl, code and description fill the same attributes as the
        // request-based variant.
        trackH5Error("RavenH5UrlError", failingUrl, String.valueOf(errorCode), description);
        if (client == null)
            super.onReceivedError(view, errorCode, description, failingUrl);
        else
            client.onReceivedError(view, errorCode, description, failingUrl);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // The HTTP status, such as 404, becomes et, and the reason phrase becomes em.
        trackH5Error("RavenH5UrlError", request.getUrl().toString(), String.valueOf(errorResponse.getStatusCode()), errorResponse.getReasonPhrase());
        if (client == null)
            super.onReceivedHttpError(view, request, errorResponse);
        else
            client.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // et is the primary SSL error code; em is only the simple class name of the error object,
        // not a description.
        trackH5Error("RavenH5UrlError", error.getUrl(), String.valueOf(error.getPrimaryError()), error.getClass().getSimpleName());
        if (client == null)
            super.onReceivedSslError(view, handler, error);
        else
            client.onReceivedSslError(view, handler, error);
    }

    /**
     * From here on, callbacks only forward to the delegate or the superclass, with no reporting.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        if (client == null)
            super.onLoadResource(view, url);
        else
            client.onLoadResource(view, url);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onPageCommitVisible(WebView view, String url) {
        if (client == null)
            super.onPageCommitVisible(view, url);
        else
            client.onPageCommitVisible(view, url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return (client == null ? super.shouldInterceptRequest(view, request) :
                client.shouldInterceptRequest(view, request));
    }

    @Override
    @Deprecated
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return (client == null ? super.shouldInterceptRequest(view, url) :
                client.shouldInterceptRequest(view, url));
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (client == null)
            super.onFormResubmission(view, dontResend, resend);
        else
            client.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (client == null)
            super.doUpdateVisitedHistory(view, url, isReload);
        else
            client.doUpdateVisitedHistory(view, url, isReload);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        if (client == null)
            super.onReceivedClientCertRequest(view, request);
        else
            client.onReceivedClientCertRequest(view, request);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (client == null)
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        else
            client.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    @Deprecated
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return (client == null ? super.shouldOverrideKeyEvent(view, event) :
                client.shouldOverrideKeyEvent(view, event));
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (client == null)
            super.onScaleChanged(view, oldScale, newScale);
        else
            client.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        if (client == null)
            super.onReceivedLoginRequest(view, realm, account, args);
        else
            client.onReceivedLoginRequest(view, realm, account, args);
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // The delegate's or the default return value tells WebView whether the app handled the
        // renderer's exit.
        return (client == null ? super.onRenderProcessGone(view, detail) :
                client.onRenderProcessGone(view, detail));
    }

    /**
     * 上传具体的h5错误信息
     */
    private void trackH5Error(String eventId,String url,String eType,String eMsg){
        // Sent under this.url with the message "H5 Error:" plus the code, for example "H5
        // Error:404", and the attributes pn, et, em and url.
        Map<String, Object> logs = getAttrs();
        logs.put("et", eType);
        logs.put("em", eMsg);
        logs.put("url", url);
        RavenSdk.getInstance().trackError(this.url,eventId,"H5 Error:"+eType,logs);
    }

    private void trackH5Event(String eventId, String url){
        // Events are dropped when the project id is null or empty.
        if(!TextUtils.isEmpty(this.url)){
            Map<String, Object> logs = getAttrs();
            logs.put("url", url);
            if(attrs.containsKey("pd"))attrs.remove("pd");
            RavenSdk.getInstance().trackEvent(this.url, eventId, logs);
        }
    }
    private void trackH5Finish(String eventId, String url,long pd){
        // Exceptions from building or sending the finish event are printed and swallowed, so
        // onPageFinished still reaches the delegate.
        try {
            if(!TextUtils.isEmpty(this.url)){
                Map<String, Object> logs = getAttrs();
                logs.put("url", url);
                logs.put("pd",pd);
                RavenSdk.getInstance().trackEvent(this.url, eventId, logs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Map<String, Object> getAttrs() {
        // Resets the one shared map to just pn, the runtime class name, so each report starts
        // without the previous report's fields.
        this.attrs.clear();
        this.attrs.put("pn", this.getClass().getName());
        return this.attrs;
    }
}
