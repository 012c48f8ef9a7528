/*
 * Extends WebChromeClient for the payment web view. It forwards progress to an optional delegate,
 * injects a bridge script from assets once per page load, and clears the bridge when loading
 * completes. JS prompt dialogs are used as the call channel: the prompt text goes to the JS bridge
 * adapter, and the packed reply becomes the prompt's return value. Console errors are reported
 * through the web view's bridge. File inputs open a gallery or camera chooser, and the file-path
 * callback and camera image path are kept so the hosting activity can finish the selection later.
 */
package com.didi.didipay.web.hybird.config;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.core.content.FileProvider;

import com.didi.didipay.pay.util.DeviceUtils;
import com.didi.didipay.web.hybird.DidipayWebView;
import com.didi.sdk.logging.SdkLogger;
import com.didi.sdk.logging.SdkLoggerFactory;

import java.io.File;

public class DidipayWebChromeClient extends WebChromeClient {

    private final DidipayWebView webView;
    private DidipayJSBridgeAdapter jsAdapter;
    private WebChromeClient chromeClient;
    private ValueCallback<Uri[]> filePathCallback;
    private String cameraImagePath;
    /**
     * True once the script has been injected for the current load; it is cleared again when
     * progress falls below 25.
     */
    private boolean jsInjected = false;
    private SdkLogger logger;

    public DidipayWebChromeClient(DidipayWebView webView) {
        this.webView = webView;
        this.jsAdapter = this.webView.getJSAdapter();
        initLogger();
    }

    private void initLogger() {
        try {
            this.logger = SdkLoggerFactory.getLogger("didipay");
        } catch (Throwable t) {
            // A null logger makes logResult skip logging.
            this.logger = null;
        }
    }

    public void setChromeClient(WebChromeClient client) {
        this.chromeClient = client;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (this.chromeClient != null) {
            this.chromeClient.onProgressChanged(view, newProgress);
        }

        // inject js when first time load page.
        if (newProgress < 25) {
            if (this.jsInjected) {
                this.jsInjected = false;
            }
        } else if (!this.jsInjected) {
            view.loadUrl("javascript:" + DeviceUtils.readAssetAsString(view.getContext(), "fusion/didipaybridge4.js"));
            this.jsInjected = true;
        }

        // clearBridge runs on every report that reaches 100.
        if (newProgress >= 100) {
            webView.clearBridge();
        }
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        try {
            String resultStr = jsAdapter.handleInvokeFromAncientJS(message);
            logResult(message, resultStr);
            result.confirm(resultStr);
            return true;
        } catch (Exception e) {
            logResult(message, e.toString());
            result.confirm("");
        }
        return true;
    }

    private void logResult(String message, String resultStr) {
        if (this.logger != null && !TextUtils.isEmpty(message)) {
            this.logger.info("onJsPrompt:" + message + " result:" + resultStr);
        }
    }


    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Only ERROR-level console messages are passed on, with their source id and text.
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            this.webView.invokeBridge(consoleMessage.sourceId(), consoleMessage.message());
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        showFileChooser();
        // The callback is stored so the activity's result handling can read it through
        // getFilePathCallback and hand back the chosen URIs.
        this.filePathCallback = filePathCallback;
        return true;
    }

    @Keep
    private void showFileChooser() {
        Intent imageIntent = new Intent(Intent.ACTION_PICK, null);
        imageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name comes from the current time in milliseconds. The path is kept so
        // getCameraImagePath can find the captured photo afterwards.
        cameraImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        if (Build.VERSION.SDK_INT >= 24) {
            File file = new File(cameraImagePath);
            Uri imageUri = FileProvider.getUriForFile(this.webView.getActivity(), "com.didi.didipay.fileProvider", file);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            File file = new File(cameraImagePath);
            Uri uri = Uri.fromFile(file);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择");
        chooserIntent.putExtra(Intent.EXTRA_INTENT, imageIntent);
        // The gallery pick is the chooser's main intent, and the camera is offered as an extra
        // option.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        // The result returns to the activity's onActivityResult with request code 10002.
        this.webView.getActivity().startActivityForResult(chooserIntent, 10002);
    }

    public ValueCallback<Uri[]> getFilePathCallback() {
        return filePathCallback;
    }

    public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    public String getCameraImagePath() {
        return cameraImagePath;
    }
}
