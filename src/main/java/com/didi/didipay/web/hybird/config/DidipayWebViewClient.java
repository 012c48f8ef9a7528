/*
 * Extends the hybrid container's web view client. It logs page starts and finishes, and reports
 * pages whose URL ends in "notFound", main-frame HTTP errors and all load errors to the web view's
 * bridge. Links that are not http(s), and links ending in .pdf, are opened by an outside app
 * instead of inside the web view. The shouldInterceptRequest overrides just defer to the
 * superclass.
 */
package com.didi.didipay.web.hybird.config;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.didi.didipay.web.hybird.DidipayWebView;
import com.didi.onehybrid.container.HybridContainer;
import com.didi.onehybrid.container.HybridWebViewClient;
import com.didi.sdk.logging.SdkLogger;
import com.didi.sdk.logging.SdkLoggerFactory;

public class DidipayWebViewClient extends HybridWebViewClient {

    private DidipayWebView webView;
    private Context context;
    private SdkLogger logger;

    public DidipayWebViewClient(DidipayWebView webView, HybridContainer webViewDelegate) {
        super(webViewDelegate);
        this.context = webView.getContext();
        this.webView = webView;
        initLogger();
    }

    private void initLogger() {
        try {
            logger = SdkLoggerFactory.getLogger("didipay");
        } catch (Throwable t) {
            logger = null;
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        logMessage("onPageStarted:" + url);
        super.onPageStarted(webView, url, favicon);
        // Network images are unblocked at the start of every page load.
        this.webView.getSettings().setBlockNetworkImage(false);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        logMessage("onPageFinished:" + url);
        // Only the URL suffix is checked; for example, ".../notFound" is reported as page not
        // found.
        if (isNotFoundPage(url)) {
            this.webView.invokeBridge(url, "webview page not found");
        }
        super.onPageFinished(webView, url);
    }

    private boolean isNotFoundPage(String url) {
        return url.endsWith("notFound");
    }

    private void logMessage(String message) {
        if (this.logger != null && !TextUtils.isEmpty(message)) {
            this.logger.info(message);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (shouldOpenExternally(url)) {
            openByBrowser(url);
            // Returning true stops the web view from loading the URL itself.
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    private boolean shouldOpenExternally(String url) {
        boolean uriScheme = !TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://");
        boolean pdf = !TextUtils.isEmpty(url) && url.endsWith(".pdf");
        return uriScheme || pdf;
    }

    private void openByBrowser(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Uri uri;
            if (!url.startsWith("openbrowse://")) {
                uri = Uri.parse(url);
            } else {
                // the real target is carried in the "uri=" query
                String openDataUri = Uri.parse(url).getQuery().replace("uri=", "");
                uri = Uri.parse(openDataUri);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // With no component or selector set, the intent is matched only by its action,
            // category and data.
            intent.setComponent(null);
            intent.setSelector(null);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            SdkLoggerFactory.getLogger("DidipayWebViewClient").error("DidipayWebViewClient openByBrowser error, url=" + url);
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        // Only HTTP errors on the main frame are reported; errors for subresources are ignored. An
        // example message is "page load http error:404, Not Found".
        if (!webResourceRequest.isForMainFrame()) {
            return;
        }
        String errorMessage;
        int statusCode = webResourceResponse.getStatusCode();
        String requestUrl = webResourceRequest.getUrl().toString();
        String reasonPhrase = webResourceResponse.getReasonPhrase();
        errorMessage = "page load http error:" + statusCode + ", " + reasonPhrase;
        this.webView.invokeBridge(requestUrl, errorMessage);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        String errorMessage;
        // This is a WebViewClient ERROR_* code, not an HTTP status, even though the message uses
        // the same prefix. Unlike HTTP errors, it is reported for every request, not only the main
        // frame.
        int errorCode = webResourceError.getErrorCode();
        String requestUrl = webResourceRequest.getUrl().toString();
        String description = webResourceError.getDescription().toString();
        errorMessage = "page load http error:" + errorCode + ", " + description;
        this.webView.invokeBridge(requestUrl, errorMessage);
    }

    /**
     * WebResourceRequest exists only from API 21, which is why this overload is marked for that
     * level.
     */
    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @SuppressWarnings("deprecation")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }
}
