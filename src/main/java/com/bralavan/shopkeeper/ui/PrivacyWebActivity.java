/*
 * Shows a web page whose title and URL arrive as extras set by start. onCreate binds the views and
 * calls initWebView. There, a chrome client copies the page title and progress into the bar, and a
 * view client hides the progress bar when a page finishes and shows the error image and text on
 * main-frame failures before loading about:blank. The same client hands URLs that UrlValidator
 * rejects to SchemeDispatcher. Back navigation steps over that blank page, and tapping the error
 * image reloads the stored url.
 */
package com.bralavan.shopkeeper.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.didi.dimina.webview.e.e;
import com.bralavan.shopkeeper.R;
import com.bralavan.shopkeeper.util.ClickFilter;
import com.bralavan.shopkeeper.util.SchemeDispatcher;
import com.bralavan.shopkeeper.util.UrlValidator;

public class PrivacyWebActivity extends FragmentActivity implements View.OnClickListener {

    private View backButton;
    private TextView titleView;
    private WebView webView;
    private ProgressBar progressBar;
    private ImageView errorImage;
    private TextView errorText;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // this flag must be added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#FF5626"));
        setContentView(R.layout.activity_web);

        backButton = findViewById(R.id.img_back);
        titleView = findViewById(R.id.txt_title);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progress);
        errorImage = findViewById(R.id.img_load_error);
        errorText = findViewById(R.id.txt_load_error);

        progressBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.color_legal_progress));
        backButton.setOnClickListener(this);
        errorImage.setOnClickListener(this);

        titleView.setText(getIntent().getStringExtra("title"));
        // Kept in a field so the retry in onClick can reload the original page after the WebView
        // has moved to about:blank.
        url = getIntent().getStringExtra("url");

        initWebView();
    }

    private void initWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // After an error the WebView loads about:blank, and this check stops that blank
                // page's title from replacing the real one.
                if (!"about:blank".equals(title)) {
                    titleView.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar never shows less than 10: a reported 3 is drawn as 10, so some progress
                // is visible as soon as loading starts.
                newProgress = Math.max(newProgress, 10);
                progressBar.setProgress(newProgress);
            }
        });

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap bitmap) {
                super.onPageStarted(view, pageUrl, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of images, scripts and other subresources are ignored; only a failed
                // main page shows the error views.
                if (!request.isForMainFrame()) {
                    return;
                }
                int errorCode = error.getErrorCode();
                // File-not-found and the host, SSL and proxy failures show the same message.
                // Connect and timeout errors show the views without setting text, so errorText
                // keeps its previous text. Any other code shows nothing but still goes blank.
                if (errorCode == WebViewClient.ERROR_FILE_NOT_FOUND) {
                    errorImage.setVisibility(View.VISIBLE);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(R.string.tip_file_not_found);
                } else if (errorCode == WebViewClient.ERROR_HOST_LOOKUP
                           || errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE
                           || errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION) {
                    errorImage.setVisibility(View.VISIBLE);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(R.string.tip_file_not_found);
                } else if (errorCode == WebViewClient.ERROR_CONNECT) {
                    errorImage.setVisibility(View.VISIBLE);
                    errorText.setVisibility(View.VISIBLE);
                } else if (errorCode == WebViewClient.ERROR_TIMEOUT) {
                    errorImage.setVisibility(View.VISIBLE);
                    errorText.setVisibility(View.VISIBLE);
                }
                if (view != null) {
                    // Replacing the built-in error page adds a history entry after the failed one,
                    // which is why onBackPressed steps back two.
                    view.loadUrl("about:blank");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("CxPrivacyWebActivity", "shouldOverrideUrlLoading url: " + url);
                // Returning true keeps the WebView from loading the URL itself, so the
                // dispatcher's result decides. URLs that pass validation fall through to super,
                // and the WebView loads them.
                if (!UrlValidator.isValidUrl(url)) {
                    return SchemeDispatcher.INSTANCE.handleScheme(PrivacyWebActivity.this, url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            // An HTTPS page will not load any HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies are enabled per WebView, so this needs the webView instance, unlike
        // the other two cookie settings.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        CookieManager.setAcceptFileSchemeCookies(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // On the blank page that follows an error, the failed entry is skipped as well.
        int steps = "about:blank".equals(webView.getUrl()) ? -2 : -1;
        if (webView.canGoBackOrForward(steps)) {
            // The error views are hidden before going back, since the page reached by going back
            // loaded without error.
            errorImage.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
            webView.goBackOrForward(steps);
        } else {
            // With no history left, the default behavior finishes the activity.
            super.onBackPressed();
        }
    }

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, PrivacyWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == errorImage) {
            // Repeated taps on the error image are dropped, so a burst of taps cannot queue
            // several reloads.
            if (ClickFilter.isRepeatClick(R.id.img_load_error)) {
                return;
            }
            // Only when this check passes are the error views hidden and the original url loaded
            // again; otherwise the tap does nothing.
            if (e.d(this)) {
                errorImage.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                webView.loadUrl(url);
            }
        }
    }
}
