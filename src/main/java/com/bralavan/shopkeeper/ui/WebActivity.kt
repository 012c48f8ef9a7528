/*
 * Shows a single URL in a FusionWebView under a title bar. start() passes the URL as the "url"
 * extra. onCreate finishes with RESULT_CANCELED if that extra is missing, empty or rejected by
 * UrlValidator; otherwise it inflates the layout, sets up the web view and loads the URL. The
 * inner WebClient copies each finished page's title into the title bar and sends URLs that fail
 * UrlValidator to SchemeDispatcher. Lifecycle callbacks are forwarded to the web view, and back
 * presses go through web history first.
 */
package com.bralavan.shopkeeper.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebSettings
import android.webkit.WebView
import com.didi.commoninterfacelib.statusbar.c_2
import com.didi.dimina.webview.container.BaseHybridableActivity
import com.didi.dimina.webview.container.FusionWebView
import com.didi.dimina.webview.container.b_2
import com.didichuxing.omega.sdk.analysis.r
import com.bralavan.shopkeeper.R
import com.bralavan.shopkeeper.util.SchemeDispatcher
import com.bralavan.shopkeeper.util.UrlValidator
import com.bralavan.shopkeeper.view.ShopKeeperWebTitleBar

class WebActivity : BaseHybridableActivity() {
    companion object {
        /**
         * No FLAG_ACTIVITY_NEW_TASK is added, so the context is expected to be an Activity.
         */
        fun start(context: Context, url: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    private var titleBar: ShopKeeperWebTitleBar? = null
    private var webView: FusionWebView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies when the window is created.
        setTheme(R.style.StatusCompactWebActivityStyle)
        super.onCreate(savedInstanceState)
        val intent = intent
        if (intent.hasExtra("url")) {
            val url = intent.getStringExtra("url")
            // TextUtils.isEmpty also covers null, so url!! is only reached with non-empty text
            // that then has to pass UrlValidator.
            if (TextUtils.isEmpty(url) || !UrlValidator.isValidUrl(url!!)) {
                finishWithError()
                return
            }
            setContentView(R.layout.activity_web_common)
            c_2.a(this as Activity, true, if (isImmersive()) 0 else -1)
            titleBar = findViewById(R.id.web_title)
            webView = findViewById(R.id.webView)
            // The client and settings are applied before loadUrl so that they take effect for the
            // first page.
            initWebView()
            if (url != null) {
                webView?.loadUrl(url)
            }
            // The title bar's back button goes through onBackPressed, so it also steps back
            // through web history first.
            titleBar?.setBackListener { onBackPressed() }
        } else {
            finishWithError()
        }
    }

    private fun initWebView() {
        webView?.setWebViewClient(WebClient(this, webView))
        val settings: WebSettings? = webView?.settings
        settings?.builtInZoomControls = false
        settings?.setSupportZoom(false)
        settings?.displayZoomControls = false
        // File and content URL access are both enabled for pages in this view.
        settings?.allowFileAccess = true
        settings?.allowContentAccess = true
        // Returning true consumes every long click, so the WebView's default long-press handling
        // never runs.
        webView?.setOnLongClickListener {
            true
        }
    }

    private fun finishWithError() {
        // A caller that used startActivityForResult sees RESULT_CANCELED for a missing or rejected
        // URL.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onStart() {
        super.onStart()
        webView?.h()
    }

    override fun onStop() {
        super.onStop()
        webView?.i()
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.destroy()
    }

    override fun onBackPressed() {
        // Each back press goes to the previous page while history exists; only then does the
        // activity close.
        if (webView != null && webView!!.canGoBack()) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Returns the same webView field, which stays null when onCreate finished early without a
     * valid URL.
     */
    override fun a(): FusionWebView? {
        return webView
    }

    inner class WebClient(activity: BaseHybridableActivity,
                          webView: FusionWebView?) : b_2(this@WebActivity as Activity, webView) {
        init {
            a(r())
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            val webTitle = view.getTitle()
            // An empty or null page title leaves the previous title in place.
            if (!TextUtils.isEmpty(webTitle)) {
                val titleBar = this@WebActivity.titleBar
                titleBar?.setTitle(webTitle)
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            // Only URLs that fail UrlValidator are handed to SchemeDispatcher, whose return value
            // decides whether the WebView skips the load; valid URLs follow the base client's
            // handling.
            if (!UrlValidator.isValidUrl(url)) {
                return SchemeDispatcher.handleScheme(this@WebActivity, url)
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }
}
