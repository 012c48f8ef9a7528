/*
 * Hosts a web page inside a native screen and exposes a fixed set of named bridge functions that
 * the page's script can call to read device, user and risk data, drive the title bar, open other
 * pages, run face, card-scan and fingerprint checks, and report a final result. onCreate reads the
 * launch parameters, the completion callback, the business parameters and the login ticket, then
 * builds the title bar, registers every bridge function on the web view's module and loads the
 * URL. Each bridge function is an inner class that shares the activity's fields. Each either
 * returns a JSON answer at once or replies later through its own callback. Outcomes reach the
 * caller in one of two ways: through the SDK completion callback when one was supplied, or through
 * setResult codes followed by finish, which reports Cancel if nothing else completed the callback.
 */
package com.didi.didipay.web;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.aoe.core.AoeEngine;
import com.didi.aoe.ocr.BankCardOcr;
import com.didi.cardscan.CardScanResult;
import com.didi.cardscan.DidiCardScanner;
import com.didi.cardscan.ScanCallback;
import com.didi.cardscan.util.PermissionUtil;
import com.didi.commoninterfacelib.statusbar.StatusBarHelper;
import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayContextHolder;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.IBizParam;
import com.didi.didipay.pay.event.EventBus2;
import com.didi.didipay.pay.fingerprint.BiometricFunction;
import com.didi.didipay.pay.fingerprint.FingerprintAuthenticator;
import com.didi.didipay.pay.fingerprint.FingerprintListener;
import com.didi.didipay.pay.model.WebViewModel;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.pay.util.BioAuthUtils;
import com.didi.didipay.pay.util.ClipboardUtils;
import com.didi.didipay.pay.util.DeviceUtils;
import com.didi.didipay.pay.util.DidipayRiskUtil;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.didipay.pay.util.Logger;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.UrlUtils;
import com.didi.didipay.web.hybird.DidipayWebView;
import com.didi.didipay.web.hybird.config.DidipayBridgeModule;
import com.didi.didipay.web.hybird.config.DidipayCallbackFunction;
import com.didi.didipay.web.hybird.config.DidipayJSBridgeAdapter;
import com.didi.didipay.web.widget.RightButton;
import com.didi.onehybrid.FusionWebActivity;
import com.didi.onehybrid.resource.WebResourceLoader;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifylogin.api.LoginSession;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.DiFaceSDK;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.omega.sdk.OmegaSDK;
import com.didichuxing.security.safecollector.DeviceInfoCollector;
import com.google.gson.Gson;
import com.valrelin.function.container.MFEBaseActivity;
import com.valrelin.info.MFEContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Combine with DidipayWebView, manage some basic lifecycle like initWebView,goback,finish...
 * As well as layout H5 page
 */
public class DidipayWebActivity extends MFEBaseActivity {

    /**
     * JSBridge list to determine that the API called from H5 is valid
     */
    private static final Map<String, Boolean> supportedBridges = new HashMap<>();
    /*
     * Init supportedBridges ,note Boolean must be true
     */
    static{
        // The keys of this map are the only thing isSupport consults and the whole map is what
        // getAllSupport returns, so it answers from here and not from the functions actually
        // registered in initWebView. Each of the 28 names registered there has an entry here, and
        // every value is true. A new bridge function needs an entry here, or isSupport reports
        // false for it.
        supportedBridges.put("bindCardCallback",true);
        supportedBridges.put("forgetPwdCallback",true);
        supportedBridges.put("setUserinterfaceDisabled",true);
        supportedBridges.put("getNativeData",true);
        supportedBridges.put("getSystemInfo",true);
        supportedBridges.put("getLocationInfo",true);
        supportedBridges.put("getUserInfo",true);
        supportedBridges.put("setWebTitle",true);
        supportedBridges.put("faceRecognize",true);
        supportedBridges.put("openContainerWebView",true);
        supportedBridges.put("registerBackListener",true);
        supportedBridges.put("openThirdpartH5Page",true);
        supportedBridges.put("verifyPayPwdCallback",true);
        supportedBridges.put("closeWebView",true);
        supportedBridges.put("verifyPayPassword",true);
        supportedBridges.put("openNativeWebPage",true);
        supportedBridges.put("setRightButtons",true);
        supportedBridges.put("ocrRecognizeBankCard",true);
        supportedBridges.put("isSupportOCRRecognizeBankCard",true);
        supportedBridges.put("hasPermissions",true);
        supportedBridges.put("isSupport",true);
        supportedBridges.put("getAllSupport",true);
        supportedBridges.put("getPasteInfo",true);
        supportedBridges.put("hasInstalledCMBApp",true);
        supportedBridges.put("getCurPageScreenshot",true);
        supportedBridges.put("getBioVerifyInfo",true);
        supportedBridges.put("requestBioVerify",true);
        supportedBridges.put("getMfeDataInfo",true);
    }

    /**
     * The title view, back area and right-button container are looked up in initTitleBar and are
     * later changed by setWebTitle, setUserinterfaceDisabled and setRightButtons. All three stay
     * null if onCreate returned early.
     */
    private TextView titleTextView;
    private LinearLayout titleBackView;
    private LinearLayout rightButtonContainer;
    private DidipayWebView webView;
    /**
     * The login ticket is read once in onCreate. It is then passed to face recognition, the native
     * password page and openNativeWeb, and returned by getUserInfo and getNativeData, so a later
     * login change is not seen by this screen.
     */
    private String ticket;
    private DidipayWebParams webParams;
    /**
     * Both function objects are kept in fields because code outside the bridge reads their
     * callbacks: goBackOrFinish uses the back listener, and onActivityResult uses the third-party
     * page function.
     */
    private RegisterBackListenerFunction backListener;
    /**
     * Set only by registerBackListener. While it is true, back presses go to the page's callback
     * instead of web history.
     */
    private boolean backIntercepted = false;
    private OpenThirdpartH5PageFunction thirdpartH5Function;
    /**
     * Taken from the SDK at creation and cleared in onDestroy. When it is non-null, the bridge
     * result functions report through it. When it is null, they use setResult codes instead.
     */
    private DidipayPageSDK.CompletableCallBack completionCallback;
    /**
     * Held in a field so that the catch block in requestBioVerify can cancel the authenticator
     * after a failure.
     */
    private BiometricFunction bioVerifier;
    private View topOffsetView;
    private IBizParam bizParam;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only API level 26 exactly gets an unspecified orientation. Every other level is locked
        // to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.didipay_web_activity);

        // Without launch parameters the method returns here. No view lookups, bridge registration
        // or page load happen, so webView and the title views stay null. finish,
        // applyExitAnimation and goBackOrFinish all check for null so that the screen can still be
        // closed.
        webParams = (DidipayWebParams) getIntent().getSerializableExtra("didipay_extra_key_model");
        if (webParams == null) {
            return;
        }

        // The order matters. The ticket and business parameters must be in place before
        // initWebView loads the page, because bridge calls read them. The title bar must exist
        // before the page can call setWebTitle or setUserinterfaceDisabled. applySecureFlag reads
        // webParams.url, so it runs only after webParams has passed the null check.
        completionCallback = DidipayPageSDK.getCallBack();
        initBizParam();
        initTicket();
        applyEnterAnimation();
        initTopOffset();
        initTitleBar();
        initWebView();
        applySecureFlag();
    }

    private void initBizParam() {
        // The field is always null on the first pass, so the value comes from the shared holder.
        // When the holder has none, a warning is logged and the screen keeps running. In that case
        // getLocationInfo returns an empty object and getUserInfo leaves out the phone.
        if (bizParam == null) {
            bizParam = DidipayContextHolder.getBizParam();
        }

        // log when no BizParam is available
        if (bizParam == null) {
            Logger.warn("DidipayWebActivity", "find BizParam failed, didipay will not work correctly.");
        }
    }

    private void applyEnterAnimation() {
        // Without extInfo no transition is overridden at all. With extInfo but an empty or missing
        // presentMode the value falls back to "1", which slides in from the right. An unknown
        // value such as "7" leaves the system default. applyExitAnimation repeats the same mapping
        // for closing, so the two must be changed together.
        if (webParams.extInfo != null) {
            String presentMode = webParams.extInfo.get("presentMode");
            presentMode = TextUtils.isEmpty(presentMode) ? "1" : presentMode;

            switch (presentMode) {
                case "0"://Bottom->Top
                    overridePendingTransition(R.anim.didipay_anim_bottom_in, 0);
                    break;
                case "1"://Right->Left
                    overridePendingTransition(R.anim.didipay_anim_right_in, 0);
                    break;
                case "2"://None
                    overridePendingTransition(0, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * two modes:
     * 0: full page mode
     * 1: topOffset statusbar mode (default value)
     */
    private void initTopOffset() {
        topOffsetView = findViewById(R.id.didipay_web_activity_offset);

        // 1 is the default and means "status bar mode". When page_topOffset is missing,
        // Integer.valueOf(null) throws NumberFormatException, which the catch swallows, leaving 1.
        // Any other parsed number is used directly as the spacer height in pixels, so "0" gives a
        // full-page layout with no spacer.
        int topOffset = 1;
        if (webParams != null && webParams.extInfo != null) {
            try {
                topOffset = Integer.valueOf(webParams.extInfo.get("page_topOffset"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Below API 23 no status-bar styling happens and topOffset is used unchanged as the spacer
        // height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (topOffset == 1) {
                // Here the flag value 1 is replaced by the real status bar height, and the spacer
                // and status bar are both painted white, so the page starts below a white bar. Any
                // other value only switches the status bar to dark icons, without a colour.
                topOffset = DeviceUtils.getStatusBarHeight(this);
                topOffsetView.setBackgroundResource(R.color.color_FFFFFF);
                StatusBarHelper.setLightStatusBar(this, true, getResources().getColor(R.color.color_FFFFFF));
            } else {
                StatusBarHelper.setLightStatusBar(this, true);
            }
        }

        // The layout parameters are of the LinearLayout type, so the spacer's parent in the layout
        // must be a LinearLayout. The height is given in pixels.
        topOffsetView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topOffset));
    }

    private void initTitleBar() {
        titleBackView = (LinearLayout) findViewById(R.id.didipay_web_activity_title_back);
        rightButtonContainer = (LinearLayout) findViewById(R.id.didipay_web_activity_right);
        titleTextView = (TextView) findViewById(R.id.didipay_web_activity_title_text);
        // The text is cleared first so that a missing or empty title shows a blank bar rather than
        // any text from the layout file.
        titleTextView.setText("");

        if (webParams != null && webParams.extInfo != null) {
            String title = webParams.extInfo.get("title");
            if (!TextUtils.isEmpty(title)) {
                titleTextView.setText(title);
            }
        }

        titleBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title back area follows the same path as the hardware back key, so
                // registerBackListener and web history apply to both.
                goBackOrFinish();
            }
        });
    }

    //設置不允許截圖
    private void applySecureFlag() {
        // FLAG_SECURE is applied only when UrlUtils.isPayPage accepts the launch URL. Other pages
        // stay capturable.
        if (!UrlUtils.isPayPage(webParams.url)) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    private void initWebView() {
        // The lookup happens before the empty-URL check, so webView is set even when nothing is
        // loaded.
        webView = (DidipayWebView) findViewById(R.id.didipay_web_acitivity_webview);

        // With an empty URL nothing is registered or loaded. backListener and thirdpartH5Function
        // then stay null, which goBackOrFinish and onActivityResult allow for.
        if (TextUtils.isEmpty(webParams.url)) {
            return;
        }

        //Register the bridge module and its functions
        DidipayJSBridgeAdapter.export("didipay_DidiBridgeAdapter", DidipayBridgeModule.class);
        //Binding card
        getBridgeModule().addFunction("bindCardCallback", new BindCardCallbackFunction());
        //Forget password
        getBridgeModule().addFunction("forgetPwdCallback", new ForgetPwdCallbackFunction());
        //Disable back/close
        getBridgeModule().addFunction("setUserinterfaceDisabled", new SetUserInterfaceDisabledFunction());
        //Get native data
        getBridgeModule().addFunction("getNativeData", new GetNativeDataFunction());
        //Get system information
        getBridgeModule().addFunction("getSystemInfo", new GetSystemInfoFunction());
        //Get location data
        getBridgeModule().addFunction("getLocationInfo", new GetLocationInfoFunction());
        //Get the user data
        getBridgeModule().addFunction("getUserInfo", new GetUserInfoFunction());
        //Set title
        getBridgeModule().addFunction("setWebTitle", new SetWebTitleFunction());
        //Identify face
        getBridgeModule().addFunction("faceRecognize", new FaceRecognizeFunction());
        //Open container
        getBridgeModule().addFunction("openContainerWebView", new OpenContainerWebViewFunction());
        //Back press listener
        backListener = new RegisterBackListenerFunction();
        // Besides being registered, the instance is kept in backListener, because goBackOrFinish
        // calls its getCallback when back handling is intercepted.
        getBridgeModule().addFunction("registerBackListener", backListener);
        //Open third party H5 page
        thirdpartH5Function = new OpenThirdpartH5PageFunction();
        // The instance is stored so that onActivityResult can reply to the callback of the last
        // openThirdpartH5Page call once the opened page returns.
        getBridgeModule().addFunction("openThirdpartH5Page", thirdpartH5Function);
        //Verify the payment password callback
        getBridgeModule().addFunction("verifyPayPwdCallback", new VerifyPayPwdCallbackFunction());
        //Close the web view
        getBridgeModule().addFunction("closeWebView", new CloseWebViewFunction());
        //Check the payment password
        getBridgeModule().addFunction("verifyPayPassword", new VerifyPayPasswordFunction());
        //Open the native Web page
        getBridgeModule().addFunction("openNativeWebPage", new OpenNativeWebPageFunction());
        //Set up the navigation bar button
        getBridgeModule().addFunction("setRightButtons", new SetRightButtonsFunction());

        // These five cover card scanning, checking whether card scanning is supported, camera and
        // storage permission status, and the two capability queries backed by supportedBridges.
        getBridgeModule().addFunction("ocrRecognizeBankCard", new OcrRecognizeBankCardFunction());
        getBridgeModule().addFunction("isSupportOCRRecognizeBankCard", new IsSupportOcrFunction());
        getBridgeModule().addFunction("hasPermissions", new HasPermissionsFunction());
        getBridgeModule().addFunction("isSupport", new IsSupportFunction());
        getBridgeModule().addFunction("getAllSupport", new GetAllSupportFunction());
        //Clipboard content
        getBridgeModule().addFunction("getPasteInfo", new PasteInfoFunction());
        // Fingerprint capability lookup and the fingerprint prompt, followed by the check for
        // whether a specific package is installed.
        getBridgeModule().addFunction("getBioVerifyInfo", new BioVerifyInfoFunction());
        getBridgeModule().addFunction("requestBioVerify", new RequestBioVerifyFunction());
        getBridgeModule().addFunction("hasInstalledCMBApp", new InstalledCmbAppFunction());

        //截屏功能
        getBridgeModule().addFunction("getCurPageScreenshot", new ScreenshotFunction());

        // MFE信息返回
        getBridgeModule().addFunction("getMfeDataInfo", new MfeDataInfoFunction());

        // The URL is loaded only after every function above is registered, so bridge calls made
        // while the page starts find their handlers.
        String url = buildLoadUrl(webParams.url);
        webView.loadUrl(url);
    }

    /**
     * 只对'#'之前的部分调用normalizeUrl，保留hash路由。
     */
    protected String buildLoadUrl(String url) {
        String newUrl;
        String temp;
        // Precondition: url must be non-null, which initWebView ensures through its empty check. A
        // value of -1 means the character is absent, and the two indices decide whether a hash
        // route comes before the query string.
        int questionIndex = url.indexOf('?');
        int numberIndex = url.indexOf('#');
        //'#'不在'?'之前
        if ((questionIndex == -1) || (numberIndex == -1) || (numberIndex > questionIndex)) {

            //"http://xxxx/?query=sss#/route=miii"
            if (numberIndex != -1) {
                temp = url.substring(numberIndex);
                newUrl = url.substring(0, numberIndex);
                newUrl = normalizeUrl(newUrl);
                newUrl += temp;
                //不含'#'
            } else {
                newUrl = normalizeUrl(url);
            }

        } else {
            //"http://xxxx/#/route=xx?query=xxx"，将'#/'临时替换为'$$'
            if (url.contains("#/")) {
                url = url.replace("#/", "$$");
            }
            newUrl = normalizeUrl(url);
            //将'$$'还原为'#/'
            if (newUrl.contains("$$")) {
                newUrl = newUrl.replace("$$", "#/");
            }
        }
        return newUrl;
    }

    private String normalizeUrl(final String url) {
        // Returns its argument unchanged. The splitting in buildLoadUrl limits whatever this
        // method does to the part before any hash route.
        return url;
    }

    private void initTicket() {
        // The ticket is read once here. A later login or logout during the session does not update
        // the ticket held in the field.
        LoginSession session = LoginSession.getInstance();
        ticket = session.getTicket();
    }

    private DidipayBridgeModule getBridgeModule() {
        // This looks up the module instance held by the web view for the class exported in
        // initWebView. Every addFunction there goes through this lookup, so the export call must
        // come before the first call.
        return (DidipayBridgeModule) webView.getExportModuleInstance(DidipayBridgeModule.class);
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    public void goBackOrFinish() {
        // When the page has registered a back listener with willTaken=1, the back press is passed
        // to that callback with id 0 and the page decides what happens. If no callback is held,
        // the screen closes instead. Without interception, web history is used first, and the
        // screen finishes only when there is no history or no web view.
        if (backIntercepted) {
            if (backListener != null && backListener.getCallback() != null) {
                backListener.getCallback().onCallBack(0);
            } else {
                finish();
            }
        } else {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    private void trackBridgeEvent(final String eventName, final JSONObject jsonInfo) {
        // Each event is tracked with the map returned by MFEContext.appInfo(), plus a "json" entry
        // holding the serialized payload, or "{}" when there is none. Start events carry the
        // page's arguments and Complete events carry the reply.
        Map<String, Object> params = MFEContext.appInfo();
        if (jsonInfo != null) {
            params.put("json", jsonInfo.toString());
        } else {
            params.put("json", "{}");
        }

        OmegaUtils.trackEvent(eventName, params);
    }

    private void notifyCompletion(DDPSDKCode status, String message, Map<String, String> otherInfo) {
        // Only forgetPwdCallback uses this. When no completion callback was supplied, the result
        // is written to the log instead of being delivered, and the caller sees only the setResult
        // code.
        if (completionCallback != null) {
            completionCallback.onComplete(status, message, otherInfo);
        } else {
            String otherInfoStr = new Gson().toJson(otherInfo);
            LoggerFactory.getLogger("DidipayWebActivity")
                    .info("onCompleteCallback " +
                            " completionCallBack is null " +
                            ",code=" + status +
                            " ,message=" + message +
                            " ,otherInfoStr=" + otherInfoStr);
        }
    }

    private boolean isHttpUrl(final String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.startsWith("http") || url.startsWith("https");
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10002 is routed to the web file chooser. Every other request code is
        // treated as the result of the page opened by openThirdpartH5Page.
        super.onActivityResult(requestCode, resultCode, data);
        // file chooser result
        if (requestCode == 10002) {
            handleFileChooserResult(resultCode, data);
            return;
        }

        // The callback is null when the function was never registered or never called.
        // replyToCallback then does nothing.
        DidipayCallbackFunction callback = thirdpartH5Function == null ? null : thirdpartH5Function.getCallback();
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // The extra names "close_page_code" and "result_data" and the value 10001 match
                // what OpenThirdpartH5PageFunction puts into its WebViewModel. Only that exact
                // code counts as success, with the result string as data. Any other code, a
                // missing intent or a non-OK result is reported to the page as a failure.
                final int code = data.getIntExtra("close_page_code", 0);
                if (code == 10001) {
                    String result = data.getStringExtra("result_data");
                    replyToCallback(DDPSDKCode.DDPSDKCodeSuccess, getResources().getString(R.string.didipay_result_success), result, callback);
                } else {
                    replyToCallback(DDPSDKCode.DDPSDKCodeFail, getResources().getString(R.string.didipay_result_fail), null, callback);
                }
            } else {
                replyToCallback(DDPSDKCode.DDPSDKCodeFail, getResources().getString(R.string.didipay_result_fail), null, callback);
            }
        } else {
            replyToCallback(DDPSDKCode.DDPSDKCodeFail, getResources().getString(R.string.didipay_result_fail), null, callback);
        }
    }

    @Override
    public void finish() {
        // The exit transition is set after super.finish(), which is the point at which
        // overridePendingTransition affects the closing animation. Every closing path, including
        // the bridge functions, ends here. A callback not yet marked completed is then reported as
        // Cancel, and paths that already called onComplete rely on isCompleted to avoid a second
        // report.
        super.finish();
        applyExitAnimation();

        if (completionCallback != null && !completionCallback.isCompleted()) {
            completionCallback.onComplete(
                    DDPSDKCode.DDPSDKCodeCancel,
                    getResources().getString(R.string.didipay_result_cancel),
                    null);
        }
    }

    private void applyExitAnimation() {
        // Both checks are needed because finish can run after onCreate returned without launch
        // parameters.
        if (webParams != null && webParams.extInfo != null) {
            String presentMode = webParams.extInfo.get("presentMode");
            presentMode = TextUtils.isEmpty(presentMode) ? "1" : presentMode;

            switch (presentMode) {
                case "0"://Bottom->Top
                    overridePendingTransition(0, R.anim.didipay_anim_bottom_out);
                    break;
                case "1"://Right->Left
                    overridePendingTransition(0, R.anim.didipay_anim_right_out);
                    break;
                case "2"://None
                    overridePendingTransition(0, 0);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the field and clearing the SDK's stored callback keeps a finished screen from
        // reporting again. Subscribers to "didipay_event_screen_shot" then receive false.
        completionCallback = null;
        DidipayPageSDK.clearCallBack();
        EventBus2.getInstance().post("didipay_event_screen_shot", false);
    }

    private void replyToCallback(DDPSDKCode code, String msg, Object data, DidipayCallbackFunction callBack) {
        // The reply is {code, msg, data} and is always sent with callback id 1. org.json removes a
        // key when it is given null, so a null data means the reply has no "data" entry. If the
        // callback is null, the reply is dropped silently.
        JSONObject json = new JSONObject();
        try {
            json.put("code", code.getCode());
            json.put("msg", msg);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callBack != null) {
            callBack.onCallBack(1, json);
        }
    }

    private void handleFileChooserResult(final int resultcode, final Intent data) {
        // Every path ends in exactly one deliverFileChooserValue call. A cancelled chooser still
        // delivers null, which tells the web view that the selection is over.
        if (resultcode != RESULT_OK) {
            deliverFileChooserValue(null);
            return;
        }

        if (data != null && data.getData() != null) {
            deliverFileChooserValue(new Uri[]{data.getData()});
        } else {
            // no data returned: fall back to the file path kept by the web view
            String tempUri = webView.getFilePath();
            if (!TextUtils.isEmpty(tempUri)) {
                File file = new File(tempUri);
                if (file.exists()) {
                    deliverFileChooserValue(new Uri[]{Uri.fromFile(file)});
                } else {
                    deliverFileChooserValue(null);
                }
            } else {
                deliverFileChooserValue(null);
            }
        }
    }

    /**
     * 将选择的文件回传给web的file chooser回调。
     */
    private void deliverFileChooserValue(final Uri[] value) {
        // The pending callback is used once and then cleared, so a second result for the same
        // request finds null and is ignored.
        ValueCallback<Uri[]> callBack = webView.getWebView().getClientValueCallBack();
        if (callBack != null) {
            callBack.onReceiveValue(value);
            webView.getWebView().setClientValueCallBack(null);
        }
    }

    @Override
    public String getRavenId() {
        return "1193";
    }

    /**
     * willTaken为1时，返回键交由H5页面的callback处理。
     */
    class RegisterBackListenerFunction extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            trackBridgeEvent("tech_web_bridge_registerBackListener_Start", jsonObject);
            if (jsonObject == null) {
                trackBridgeEvent("tech_web_bridge_registerBackListener_Complete", null);
                return null;
            }
            // A missing "willTaken" reads as 0, so only an explicit 1 turns interception on and
            // any other value turns it off. A null argument leaves the current setting unchanged.
            int willTaken = jsonObject.optInt("willTaken");
            if (willTaken == 1) {
                backIntercepted = true;
            } else {
                backIntercepted = false;
            }
            trackBridgeEvent("tech_web_bridge_registerBackListener_Complete", null);
            return null;
        }
    }

    /**
     * 请求webview界面路由到webviewAcitivty使用，值传递url
     */
    class OpenContainerWebViewFunction extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            trackBridgeEvent("tech_web_bridge_openContainerWebView_Start", jsonObject);
            if (jsonObject == null) {
                trackBridgeEvent("tech_web_bridge_openContainerWebView_Complete", null);
                return null;
            }

            // The resource loader is initialized before the container activity starts. A missing
            // "url" is passed on as an empty string. Exceptions are only printed, and the page
            // receives no reply in any case.
            try {
                //加载二方包web 容器
                WebResourceLoader.init(DidipayWebActivity.this);

                String url = jsonObject.optString("url");

                Intent intent = new Intent(DidipayWebActivity.this, FusionWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            trackBridgeEvent("tech_web_bridge_openContainerWebView_Complete", null);
            return null;
        }
    }

    /**
     * 人脸识别
     */
    class FaceRecognizeFunction extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            trackBridgeEvent("tech_web_bridge_faceRecognize_Start", jsonObject);
            if (jsonObject == null) {
                trackBridgeEvent("tech_web_bridge_faceRecognize_Complete", null);
                return null;
            }
            //Init the Diface
            DiFaceSDK.initialize(new DiFaceConfig.Builder().setContext(DidipayWebActivity.this).setDebug(false).build());
            //Configure the parameters
            DiFaceParam diFaceParam = new DiFaceParam();
            diFaceParam.setBizCode(jsonObject.optInt("bizCode"));
            diFaceParam.setToken(ticket);
            diFaceParam.setSessionId(jsonObject.optString("sessionId"));
            diFaceParam.setData(new JSONObject().toString());

            // The face result is wrapped as {"result": {faceResultCode, resultMessage, sessionId}}
            // and sent with id 1. A null result or result code sends the empty object, so the page
            // must treat a missing "result" as having no outcome.
            final JSONObject callbackData = new JSONObject();
            DiFaceSDK.startFaceRecognition(diFaceParam, new DiFaceSDK.Callback() {
                @Override
                public void onResult(DiFaceResult result) {
                    Integer callbackId = 1;
                    if (result != null && result.resultCode != null) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("faceResultCode", result.resultCode.getCode());
                            json.put("resultMessage", result.resultCode.getMessage());
                            json.put("sessionId", result.getSessionId());
                            callbackData.put("result", json);

                            trackBridgeEvent("tech_web_bridge_faceRecognize_Complete", callbackData);
                            getCallback().onCallBack(callbackId, callbackData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        trackBridgeEvent("tech_web_bridge_faceRecognize_Complete", callbackData);
                        getCallback().onCallBack(callbackId, callbackData);
                    }
                }
            });

            return null;
        }
    }

    /**
     * 设置标题
     */
    class SetWebTitleFunction extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            trackBridgeEvent("tech_web_bridge_setWebTitle_Start", jsonObject);
            if (jsonObject == null) {
                trackBridgeEvent("tech_web_bridge_setWebTitle_Complete", null);
                return null;
            }
            // optString returns "" for a missing key, so calling without "title" clears the title
            // bar text.
            titleTextView.setText(jsonObject.optString("title"));
            trackBridgeEvent("tech_web_bridge_setWebTitle_Complete", null);
            return null;
        }
    }

    /**
     * 设置拦截
     */
    class SetUserInterfaceDisabledFunction extends DidipayBridgeModule.BridgeFunction {
        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            trackBridgeEvent("tech_web_bridge_setUserinterfaceDisabled_Start", jsonObject);
            Logger.logDebug("SetTitleFunction jsonObject: " + jsonObject);
            if (jsonObject == null) {
                trackBridgeEvent("tech_web_bridge_setUserinterfaceDisabled_Complete", null);
                return null;
            }
            // Both flags act only on the title back area. The hardware back key still reaches
            // goBackOrFinish. Example: backDisabled=0 with closeDisabled=1 leaves the area
            // unclickable, and the area is clickable again only when both flags are not 1.
            int backDisabled = jsonObject.optInt("backDisabled");
            int closeDisabled = jsonObject.optInt("closeDisabled");
            String tips = jsonObject.optString("msg");
            if (backDisabled == 1) {
                titleBackView.setClickable(false);
            } else {
                titleBackView.setClickable(true);
            }
            if (closeDisabled == 1) {
                titleBackView.setClickable(false);
            } else if (backDisabled != 1) {
                titleBackView.setClickable(true);
            }
            trackBridgeEvent("tech_web_bridge_setUserinterfaceDisabled_Complete", null);

            return null;
        }
    }

    /**
     * 忘记密码回调
     */
    class ForgetPwdCallbackFunction extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            trackBridgeEvent("tech_web_bridge_forgetPwdCallback_Start", jsonObject);
            LoggerFactory.getLogger("DidipayWebActivity").info("ForgotPsdFunction jsonObject: " + jsonObject);
            if (jsonObject == null) {
                trackBridgeEvent("tech_web_bridge_forgetPwdCallback_Complete", null);
                return null;
            }
            // A missing "result" reads as 0, which counts as Cancel. When "info" is absent,
            // sessionId is the empty string instead of null, so both the intent extra and the map
            // always carry a value.
            int result = jsonObject.optInt("result");
            String msg = jsonObject.optString("msg");
            JSONObject data = jsonObject.optJSONObject("info");
            //若data为null 则sessionId = "",而非null
            String sessionId;
            if (data == null) {
                sessionId = "";
            } else {
                sessionId = data.optString("sessionId");
            }
            Map<String, String> otherInfo = new HashMap<>();
            otherInfo.put("sessionId", sessionId);

            Intent intent = new Intent();
            intent.putExtra("sessionId", sessionId);

            // Mapping: 0 gives Cancel with 131073, 1 gives Success with 131074, 2 gives Fail with
            // 131075, and anything else gives Unknown with 131076. setResult is called before
            // finish so that the launcher receives the code.
            switch (result) {
                //取消
                case 0:
                    DidipayWebActivity.this.setResult(131073, intent);
                    notifyCompletion(DDPSDKCode.DDPSDKCodeCancel, msg, otherInfo);
                    break;
                //成功
                case 1:
                    DidipayWebActivity.this.setResult(131074, intent);
                    notifyCompletion(DDPSDKCode.DDPSDKCodeSuccess, msg, otherInfo);
                    break;
                //失败
                case 2:
                    DidipayWebActivity.this.setResult(131075, intent);
                    notifyCompletion(DDPSDKCode.DDPSDKCodeFail, msg, otherInfo);
                    break;
                //未知
                default:
                    DidipayWebActivity.this.setResult(131076, intent);
                    notifyCompletion(DDPSDKCode.DDPSDKCodeUnknow, msg, otherInfo);
                    break;
            }
            LoggerFactory.getLogger("DidipayWebActivity").info("ForgotPsdFunction DidipayWebActivity.this.finish(), jsonObject=" + jsonObject);
            // This finish comes after notifyCompletion. A callback that reports it is completed is
            // therefore not overwritten with Cancel by finish().
            DidipayWebActivity.this.finish();
            trackBridgeEvent("tech_web_bridge_forgetPwdCallback_Complete", null);
            return null;
        }
    }

    /**
     * 绑卡回调
     */
    class BindCardCallbackFunction extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            Logger.logDebug("BindCardFunction jsonObject: " + jsonObject);
            trackBridgeEvent("tech_web_bridge_bindCardCallback_Start", jsonObject);
            if (jsonObject == null) {
                trackBridgeEvent("tech_web_bridge_bindCardCallback_Complete", null);
                return null;
            }

            // Two reporting modes exist. With a completion callback only onComplete is used.
            // Without one only setResult is used, and the screen finishes in both modes. Example:
            // result=1 on a SIGNCARD page gives Fail or 131075, while on other page types it gives
            // Success or 131074. Results 2 and 3 ignore the page type.
            int result = jsonObject.optInt("result");
            String msg = jsonObject.optString("msg");

            if (completionCallback != null) {
                if (result == 0) {
                    //取消
                    completionCallback.onComplete(DDPSDKCode.DDPSDKCodeCancel, msg, null);
                } else if (result == 1) {
                    //開通功能時返回失敗
                    if (webParams.pageType == PageType.SIGNCARD) {
                        completionCallback.onComplete(DDPSDKCode.DDPSDKCodeFail, msg, null);
                    } else {
                        //成功
                        completionCallback.onComplete(DDPSDKCode.DDPSDKCodeSuccess, msg, null);
                    }
                } else if (result == 2) {
                    //綁卡-成功
                    completionCallback.onComplete(DDPSDKCode.DDPSDKCodeSuccess, msg, null);
                } else if (result == 3) {
                    //綁卡-失败
                    completionCallback.onComplete(DDPSDKCode.DDPSDKCodeFail, msg, null);
                } else {
                    completionCallback.onComplete(DDPSDKCode.DDPSDKCodeUnknow, msg, null);
                }

                DidipayWebActivity.this.finish();
                trackBridgeEvent("tech_web_bridge_bindCardCallback_Complete", null);
                return null;
            }

            switch (result) {
                // 取消
                case 0:
                    DidipayWebActivity.this.setResult(131073);
                    break;
                case 1:
                    // 開通功能時返回為失敗
                    if (webParams.pageType == PageType.SIGNCARD) {
                        DidipayWebActivity.this.setResult(131075);
                    } else {
                        // 成功
                        DidipayWebActivity.this.setResult(131074);
                    }
                    break;
                case 2:
                    //綁卡-成功
                    DidipayWebActivity.this.setResult(131074);
                    break;
                case 3:
                    //綁卡-失败
                    DidipayWebActivity.this.setResult(131075);
                    break;
                default:
                    //綁卡-未知
                    DidipayWebActivity.this.setResult(131076);
                    break;
            }
            DidipayWebActivity.this.finish();
            trackBridgeEvent("tech_web_bridge_bindCardCallback_Complete", null);
            return null;
        }
    }

    class IsSupportFunction extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject invoke(final JSONObject jsonObject) {
            trackBridgeEvent("tech_web_bridge_isSupport_Start", jsonObject);
            JSONObject result = new JSONObject();
            try {
                // getString throws for a missing key, and a null argument throws when
                // dereferenced. Both land in the catch, so every failure answers {"result":
                // false}.
                String bridgeName = jsonObject.getString("bridgeName");
                result.put("result", supportedBridges.keySet().contains(bridgeName));
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    result.put("result", false);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            trackBridgeEvent("tech_web_bridge_isSupport_Complete", result);
            return result;
        }
    }

    class GetAllSupportFunction extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject invoke(final JSONObject jsonObject) {
            trackBridgeEvent("tech_web_bridge_getAllSupport_Start", jsonObject);
            JSONObject json = new JSONObject();
            try {
                // The reply is the whole supportedBridges map under "result", returned directly
                // rather than through a callback.
                json.put("result", supportedBridges);
            } catch (Exception e) {
                e.printStackTrace();
            }
            trackBridgeEvent("tech_web_bridge_getAllSupport_Complete", json);
            return json;
        }
    }

    /**
     * 跳转到下一个H5页面
     */
    class OpenThirdpartH5PageFunction extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            trackBridgeEvent("tech_web_bridge_openThirdpartH5Page_Start", jsonObject);
            if (jsonObject == null) {
                return null;
            }
            // The key here is upper-case "URL". When getQueryParam yields text, that text is
            // appended as it is if the URL already contains '?', and after a new '?' otherwise. A
            // null argument returns at once, without a Complete event.
            String url = jsonObject.optString("URL");
            final JSONObject queryObject = jsonObject.optJSONObject("query");
            final String query = DidipayTransUtil.getQueryParam(queryObject);
            if (!TextUtils.isEmpty(query)) {
                if (url.contains("?")) {
                    url += query;
                } else {
                    url += "?" + query;
                }
            }
            //跳转后是否关闭滴滴浮层，默认是false，false是跳转后不关闭
            final boolean isClose = jsonObject.optBoolean("closeDiDiPay", false);
            // Only URLs that start with "http" are handed to the host's web listener. The returned
            // result comes back through onActivityResult, using the extra names set on the model.
            // Without a listener the page gets a failure reply. A non-http or empty URL gets an
            // Unknown reply.
            if (!TextUtils.isEmpty(url) && isHttpUrl(url)) {
                DidipayPageSDK.WebViewListener mListener = DidipayPageSDK.getWebListener();
                if (mListener != null) {
                    WebViewModel model = new WebViewModel();
                    model.setUrl(url);
                    model.setRequestCode(10000);
                    model.setResultCode(10001);
                    model.setParamKey("result_data");
                    model.setClosePageCode("close_page_code");
                    model.setContext(DidipayWebActivity.this);
                    mListener.handle(model);
                } else {
                    replyToCallback(DDPSDKCode.DDPSDKCodeFail, getResources().getString(R.string.didipay_result_fail), null, getCallback());
                }

                // closeDiDiPay is checked even when no listener was found, so a true value closes
                // this screen straight after the failure reply.
                if (isClose) {
                    finish();
                }

            } else {
                replyToCallback(DDPSDKCode.DDPSDKCodeUnknow, getResources().getString(R.string.didipay_result_unknow), null, getCallback());
            }

            trackBridgeEvent("tech_web_bridge_openThirdpartH5Page_Complete", null);
            return null;
        }
    }

    /**
     * 校验支付密码
     */
    class VerifyPayPwdCallbackFunction extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            trackBridgeEvent("tech_web_bridge_verifyPayPwdCallback_Start", jsonObject);
            if (jsonObject == null) {
                trackBridgeEvent("tech_web_bridge_verifyPayPwdCallback_Complete", null);
                return null;
            }
            // A missing "result" reads as 0, which is Cancel. The optional "info" array is turned
            // into a string map for the callback. This function never finishes the screen, and
            // values outside 0 to 2 report nothing.
            int result = jsonObject.optInt("result");
            String msg = jsonObject.optString("msg");
            JSONArray jsonInfo = jsonObject.optJSONArray("info");
            Map<String, String> otherInfo = null;
            if (jsonInfo != null) {
                otherInfo = DidipayTransUtil.getExtInfo(jsonInfo.toString());
            }

            // Without a completion callback the call is only tracked and ignored, because this
            // function has no setResult fallback.
            if (completionCallback == null) {
                trackBridgeEvent("tech_web_bridge_verifyPayPwdCallback_Complete", null);
                return null;
            }

            switch (result) {
                case 0:
                    completionCallback.onComplete(DDPSDKCode.DDPSDKCodeCancel, msg, otherInfo);
                    break;
                case 1:
                    completionCallback.onComplete(DDPSDKCode.DDPSDKCodeSuccess, msg, otherInfo);
                    break;
                case 2:
                    completionCallback.onComplete(DDPSDKCode.DDPSDKCodeFail, msg, otherInfo);
                    break;
                default:
                    break;
            }

            trackBridgeEvent("tech_web_bridge_verifyPayPwdCallback_Complete", null);
            return null;
        }
    }

    /**
     * 关闭主页面
     */
    class CloseWebViewFunction extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            trackBridgeEvent("tech_web_bridge_closeWebView_Start", jsonObject);
            // A null argument just finishes, and finish() then reports Cancel through any open
            // completion callback.
            if (jsonObject == null) {
                finish();
                trackBridgeEvent("tech_web_bridge_closeWebView_Complete", null);
                return null;
            }
            // The codes here differ from the other result functions: 0 is Unknown, 1 Cancel, 2
            // Success and 3 Fail. A missing "code" reads as 0. The optional "data" object goes to
            // the callback as a string map, or, in setResult mode, as its JSON text under
            // "extraData".
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");
            JSONObject jsonData = jsonObject.optJSONObject("data");
            if (completionCallback != null) { // MFE情况
                completionCallback.onComplete(toSdkCode(code), msg, DidipayTransUtil.getExtInfo(jsonData));
            } else { // 不是MFE方式
                Intent intent = new Intent();
                intent.putExtra("extraData", jsonData == null ? null : jsonData.toString());

                switch (code) {
                    // 未知
                    case 0:
                        DidipayWebActivity.this.setResult(131076, intent);
                        break;
                    // 取消
                    case 1:
                        DidipayWebActivity.this.setResult(131073, intent);
                        break;
                    // 成功
                    case 2:
                        DidipayWebActivity.this.setResult(131074, intent);
                        break;
                    // 失败
                    case 3:
                        DidipayWebActivity.this.setResult(131075, intent);
                        break;
                    default:
                        DidipayWebActivity.this.setResult(131076, intent);
                        break;
                }
            }

            finish();
            trackBridgeEvent("tech_web_bridge_closeWebView_Complete", null);
            return null;
        }

        private DDPSDKCode toSdkCode(int code) {
            // Anything other than 1, 2 or 3 stays Unknown. Example: 0 or 5 both give
            // DDPSDKCodeUnknow, matching the default branch of the setResult switch.
            DDPSDKCode result = DDPSDKCode.DDPSDKCodeUnknow; // 枚举转换
            if (code == 1) {// 取消
                result = DDPSDKCode.DDPSDKCodeCancel;
            } else if (code == 2) {// 成功
                result = DDPSDKCode.DDPSDKCodeSuccess;
            } else if (code == 3) {// 失败
                result = DDPSDKCode.DDPSDKCodeFail;
            }

            return result;
        }
    }

    /**
     * 调用didipay的支付密码页面
     */
    class VerifyPayPasswordFunction extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            trackBridgeEvent("tech_web_bridge_verifyPayPassword_Start", jsonObject);
            if (jsonObject == null) {
                return null;
            }

            // A missing usageScene reads as 0. The password page receives the ticket as its token
            // and extInfo converted to a string map.
            final int usageScene = jsonObject.optInt("usageScene");
            final JSONObject extInfo = jsonObject.optJSONObject("extInfo");

            DDPSDKVerifyPwdPageParams params = new DDPSDKVerifyPwdPageParams();
            params.token = ticket;
            params.extInfo = DidipayTransUtil.getExtInfo(extInfo);
            params.usageScene = usageScene;

            DidipayPageSDK.verifyPwdNativeWithParams(DidipayWebActivity.this, params,

                    new DidipayPageSDK.PageCallBack() {

                        @Override
                        public void onComplete(DDPSDKCode resultCode, String successData,
                                               Map otherInfo) {
                            // The password page's otherInfo becomes the reply's data and its
                            // successData becomes the reply's msg. A null otherInfo produces a
                            // reply with no data key.
                            JSONObject resultJSON = null;
                            if (otherInfo != null) {
                                resultJSON = new JSONObject(otherInfo);
                            }
                            trackBridgeEvent("tech_web_bridge_verifyPayPassword_Complete", resultJSON);
                            replyToCallback(resultCode, successData, resultJSON, getCallback());
                        }

                    });

            return null;
        }
    }

    /**
     * 打开原生的Web页面
     */
    class OpenNativeWebPageFunction extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            trackBridgeEvent("tech_web_bridge_openNativeWebPage_Start", jsonObject);
            if (jsonObject != null) {
                // Nothing happens when "url" is empty, and no Complete event is tracked.
                // presentMode defaults to 1 and is forwarded only to the new native web page.
                final String target = jsonObject.optString("target");
                final String url = jsonObject.optString("url");
                final String title = jsonObject.optString("title");
                final int presentMode = jsonObject.optInt("presentMode", 1);
                if (!TextUtils.isEmpty(url)) {
                    switch (target == null ? "" : target) {
                        //原页面打开
                        case "self":
                            // "self" loads the URL straight into this web view without
                            // buildLoadUrl and sends no reply to the page.
                            webView.loadUrl(url);
                            trackBridgeEvent("tech_web_bridge_openNativeWebPage_Complete", null);
                            break;
                        case "native":
                            // "native" hands the URL to whatever app handles ACTION_VIEW. The page
                            // gets success when an activity starts and failure when none can
                            // handle it.
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            try {
                                startActivity(intent);
                                replyToCallback(DDPSDKCode.DDPSDKCodeSuccess, getResources().getString(R.string.didipay_result_success), null, getCallback());
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                replyToCallback(DDPSDKCode.DDPSDKCodeFail, getResources().getString(R.string.didipay_result_fail), null, getCallback());
                            }
                            trackBridgeEvent("tech_web_bridge_openNativeWebPage_Complete", null);
                            break;
                        default:
                            // Any other target, including an empty one, opens a new native web
                            // screen through the SDK, forwarding the ticket, title and
                            // presentMode. The page gets that screen's result through the
                            // PageCallBack.
                            Map<String, String> extInfo = new HashMap<>();
                            extInfo.put("presentMode", String.valueOf(presentMode));
                            extInfo.put("title", title);
                            DidipayPageSDK.openNativeWeb(DidipayWebActivity.this,
                                    url,
                                    ticket,
                                    extInfo,
                                    new DidipayPageSDK.PageCallBack() {

                                        @Override
                                        public void onComplete(DDPSDKCode resultCode, String successData,
                                                               Map otherInfo) {
                                            JSONObject extInfo2 = otherInfo == null ? null : new JSONObject(otherInfo);
                                            trackBridgeEvent("tech_web_bridge_openNativeWebPage_Complete", extInfo2);
                                            replyToCallback(resultCode, successData, extInfo2, getCallback());
                                        }
                                    });
                            break;
                    }
                }
            }
            return null;
        }
    }

    /**
     * 设置导航栏右侧按钮
     */
    class SetRightButtonsFunction extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            trackBridgeEvent("tech_web_bridge_setRightButtons_Start", jsonObject);
            if (jsonObject != null) {
                // Old buttons are removed first, so each call replaces the whole set. A missing or
                // empty "buttons" array therefore simply clears the bar.
                rightButtonContainer.removeAllViews();
                try {
                    JSONArray buttonsJSONArray = jsonObject.optJSONArray("buttons");
                    if (buttonsJSONArray != null && buttonsJSONArray.length() > 0) {
                        for (int i = 0; i < buttonsJSONArray.length(); i++) {
                            JSONObject buttonJSON = buttonsJSONArray.getJSONObject(i);
                            String iconName = buttonJSON.optString("icon");
                            String text = buttonJSON.optString("text");
                            String textColor = buttonJSON.optString("textColor");
                            // Entries with neither icon nor text are skipped, and the index
                            // reported on click is the button's position in the container, not in
                            // the array. Example: for [empty, A, B], tapping A sends {"index": 0}
                            // with callback id 0.
                            if (TextUtils.isEmpty(iconName) && TextUtils.isEmpty(text)) {
                                // icon与text均为空，跳过该按钮
                            } else {
                                RightButton button = new RightButton(DidipayWebActivity.this);
                                button.setIconAndText(iconName, text);
                                button.setTextColor(textColor);
                                rightButtonContainer.addView(button);
                                button.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (getCallback() == null) {
                                            return;
                                        }

                                        try {
                                            JSONObject paramJSON = new JSONObject();
                                            paramJSON.put("index", rightButtonContainer.indexOfChild(v));
                                            getCallback().onCallBack(0, paramJSON);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception part-way through the array leaves the buttons added so far in
                    // place and drops the rest.
                    e.printStackTrace();
                }
            }
            trackBridgeEvent("tech_web_bridge_setRightButtons_Complete", null);
            return null;
        }
    }

    //region Bank card ocr

    /**
     * 银行卡扫描ocr
     */
    class OcrRecognizeBankCardFunction extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            trackBridgeEvent("tech_web_bridge_ocrRecognizeBankCard_Start", jsonObject);

            // A missing cardHolderName becomes the empty string through optString. The name stays
            // null only when no argument object was passed.
            String cardHolderName = null;
            if (jsonObject != null) {
                cardHolderName = jsonObject.optString("cardHolderName");
            }

            // The scan callback is set on the shared scanner before scan() starts, so it replaces
            // any callback left by an earlier call. A null scan result sends no reply.
            DidiCardScanner.getInstance().setScanCallback(new ScanCallback() {
                @Override
                public void onScanResult(CardScanResult result) {
                    DidipayCallbackFunction callback = getCallback();
                    if (callback == null) {
                        return;
                    }

                    if (result != null) {
                        // resultCode 0 returns the card number and expiry month and year as
                        // success, 1 is Cancel, and any other value is Fail.
                        if (result.resultCode == 0) {
                            JSONObject data = new JSONObject();
                            try {
                                data.put("cardNumber", result.cardNumber);
                                data.put("expiryMonth", result.expiryMonth);
                                data.put("expiryYear", result.expiryYear);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            trackBridgeEvent("tech_web_bridge_ocrRecognizeBankCard_Complete", data);
                            replyToCallback(DDPSDKCode.DDPSDKCodeSuccess, getResources().getString(R.string.didipay_result_success), data, callback);
                        } else if (result.resultCode == 1) {
                            trackBridgeEvent("tech_web_bridge_ocrRecognizeBankCard_Complete", null);
                            replyToCallback(DDPSDKCode.DDPSDKCodeCancel, getResources().getString(R.string.didipay_result_cancel), null, callback);
                        } else {
                            trackBridgeEvent("tech_web_bridge_ocrRecognizeBankCard_Complete", null);
                            replyToCallback(DDPSDKCode.DDPSDKCodeFail, getResources().getString(R.string.didipay_result_fail), null, callback);
                        }
                    }
                }
            });
            DidiCardScanner.getInstance().scan(DidipayWebActivity.this, cardHolderName);
            return null;
        }
    }

    class IsSupportOcrFunction extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            trackBridgeEvent("tech_web_bridge_isSupportOCRRecognizeBankCard_Start", jsonObject);

            // Support is known only after the asynchronous init. The reply is posted to the UI
            // thread and sent with id 1 as {"result": 1 or 0}, taken from isSupported() whatever
            // the init flag was.
            final BankCardOcr ocr = new BankCardOcr(getApplicationContext());
            ocr.init(false, new AoeEngine.InitListener() {
                @Override
                public void onInit(boolean result) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("result", ocr.isSupported() ? 1 : 0);
                                trackBridgeEvent("tech_web_bridge_isSupportOCRRecognizeBankCard_Complete", json);
                                getCallback().onCallBack(1, json);
                            } catch (Exception ignore) {
                                trackBridgeEvent("tech_web_bridge_isSupportOCRRecognizeBankCard_Complete", json);
                                getCallback().onCallBack(1, json);
                            }
                        }
                    });
                }
            });
            return null;
        }
    }

    class HasPermissionsFunction extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            trackBridgeEvent("tech_web_bridge_hasPermissions_Start", jsonObject);
            // Both the camera and the external storage write permissions must be granted for
            // "enabled" to be true. The answer goes through the callback with id 1, not through
            // the return value.
            String[] permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            boolean enable = PermissionUtil.hasPermissions(DidipayWebActivity.this, permissions);
            JSONObject json = new JSONObject();
            try {
                json.put("enabled", enable);
            } catch (Exception e) {
                e.printStackTrace();
            }

            trackBridgeEvent("tech_web_bridge_hasPermissions_Complete", json);
            getCallback().onCallBack(1, json);
            return null;
        }
    }

    //endregion

    // for MFE addBridge
    class PasteInfoFunction extends DidipayBridgeModule.BridgeFunction {
        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            trackBridgeEvent("tech_web_bridge_getPasteInfo_Start", jsonObject);
            JSONObject json = new JSONObject();
            try {
                // The clipboard text is returned synchronously under "info".
                json.put("info", ClipboardUtils.getClipboardText(DidipayWebActivity.this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            trackBridgeEvent("tech_web_bridge_getPasteInfo_Complete", json);

            return json;
        }
    }

    class BioVerifyInfoFunction extends DidipayBridgeModule.BridgeFunction {
        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            trackBridgeEvent("tech_web_bridge_getBioVerifyInfo_Start", jsonObject);
            JSONObject processedInfo = new JSONObject();
            JSONObject info = new JSONObject();
            try {
                // "code" is 0 when biometrics are supported and 99 otherwise, matching the boolean
                // in isSupportBiometricVerify. bioType is always the fixed value "TouchID".
                info.put("deviceNo", OmegaSDK.getOmegaId());
                info.put("bioType", "TouchID"); // android default
                info.put("code", BioAuthUtils.isBiometricSupported(DidipayWebActivity.this) ? 0 : 99);
                info.put("isSupportBiometricVerify", BioAuthUtils.isBiometricSupported(DidipayWebActivity.this));

                processedInfo.put("result", info);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            trackBridgeEvent("tech_web_bridge_getBioVerifyInfo_Complete", processedInfo);
            return processedInfo;
        }
    }

    class RequestBioVerifyFunction extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject invoke(final JSONObject jsonObject) {
            trackBridgeEvent("tech_web_bridge_requestBioVerify_Start", jsonObject);

            try {
                // A new authenticator is created for every request and replaces the field. Its
                // response object is shared by all of its callbacks, so each success, failure or
                // message overwrites "result" and sends another reply with id 1. A lockout sends
                // nothing.
                bioVerifier = new FingerprintAuthenticator(DidipayWebActivity.this, new FingerprintListener() {
                    JSONObject response = new JSONObject();

                    @Override
                    public void onSuccess() {
                        //callback to h5
                        try {
                            response.put("result", true);
                            trackBridgeEvent("tech_web_bridge_requestBioVerify_Complete", response);
                            getCallback().onCallBack(1, response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(CharSequence message) {
                        try {
                            response.put("result", false);
                            trackBridgeEvent("tech_web_bridge_requestBioVerify_Complete", response);
                            getCallback().onCallBack(1, response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMessage(CharSequence message) {
                        try {
                            response.put("result", false);
                            trackBridgeEvent("tech_web_bridge_requestBioVerify_Complete", response);
                            getCallback().onCallBack(1, response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLockout() {
                    }
                });
                bioVerifier.authenticate(DidipayWebActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                if (bioVerifier != null) {
                    bioVerifier.cancel();
                }
            }

            return null;
        }
    }

    class InstalledCmbAppFunction extends DidipayBridgeModule.BridgeFunction {
        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            trackBridgeEvent("tech_web_bridge_hasInstalledCMBApp_Start", jsonObject);
            JSONObject info = new JSONObject();
            try {
                // The status starts at 0. getPackageInfo throws when the package is not installed,
                // and the catch keeps 0, so 1 means the package manager found it. The answer goes
                // through the callback with id 1.
                info.put("installStatus", 0);

                PackageInfo packageInfo = getPackageManager().getPackageInfo("cmb.pb", 0);
                if (packageInfo != null) {
                    info.put("installStatus", 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            trackBridgeEvent("tech_web_bridge_hasInstalledCMBApp_Complete", info);
            getCallback().onCallBack(1, info);

            return null;
        }
    }

    // MFE的截屏功能
    class ScreenshotFunction extends DidipayBridgeModule.BridgeFunction {
        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            trackBridgeEvent("tech_web_bridge_getCurPageScreenshot_Start", jsonObject);

            JSONObject info = new JSONObject();
            try {
                // The bitmap is half the view's size in each direction, and the canvas is scaled
                // by 0.5 so the whole view fits. Example: 1080x1920 gives a 540x960 image. A
                // zero-sized view makes createBitmap throw, and the page then receives an empty
                // object.
                Bitmap bitmap = Bitmap.createBitmap(webView.getWidth() / 2, webView.getHeight() / 2, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                canvas.scale(.5f, .5f);
                webView.draw(canvas);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value has no effect. Base64.DEFAULT inserts line
                // breaks into the encoded text, so the page should strip or tolerate them.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] buffer = stream.toByteArray();  //截取到的数据
                String base64 = Base64.encodeToString(buffer, Base64.DEFAULT);
                info.put("screenshotBase64", base64);
            } catch (Exception e) {
                e.printStackTrace();
            }

            trackBridgeEvent("tech_web_bridge_getCurPageScreenshot_Complete", info);
            getCallback().onCallBack(1, info);

            return null;
        }
    }

    class MfeDataInfoFunction extends DidipayBridgeModule.BridgeFunction {
        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            // for call track
            trackBridgeEvent("tech_web_bridge_getMfeDataInfo_Start", jsonObject);

            // Fields are added in order, so an exception part-way through returns only what was
            // already added. extInfo is included only when the launch parameters carry one.
            JSONObject returnJson = new JSONObject();
            try {
                // sdkVersion
                returnJson.put("sdk_version", "0.6.0");
                // xddfp
                returnJson.put("x-ddfp", DeviceUtils.getDeviceSign(DidipayWebActivity.this));
                // appinfo
                returnJson.put("appInfo", MFEContext.appInfo());
                // userinfo
                returnJson.put("userInfo", MFEContext.userInfo());
                // location
                returnJson.put("location", MFEContext.location());

                if (null != webParams) {
                    if (null != webParams.extInfo) {
                        returnJson.put("extInfo", webParams.extInfo);
                    }
                }

                returnJson.put("riskParams", DidipayRiskUtil.buildRiskHeaders(DidipayWebActivity.this));

            } catch (Exception e) {
                e.printStackTrace();
            }

            // log only the keys, the values hold user and device data
            Logger.logDebug("GetMfeDataInfo returnJson keys: " + returnJson.names());

            trackBridgeEvent("tech_web_bridge_getMfeDataInfo_Complete", returnJson);
            return returnJson;
        }
    }

    /**
     * JSBridge 回调, 获取系统信息
     **/
    class GetSystemInfoFunction extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            // The device model, app and OS versions and the device signature are returned
            // synchronously. A JSON error leaves out every field after the one that failed.
            JSONObject returnJson = new JSONObject();
            trackBridgeEvent("tech_web_bridge_getSystemInfo_Start", jsonObject);

            try {
                returnJson.put("device_mode", DeviceInfoCollector.getDeviceModel(DidipayWebActivity.this));
                returnJson.put("bundle_version", DeviceInfoCollector.getAppVersionName(DidipayWebActivity.this));
                returnJson.put("sdk_version", "0.6.0");
                returnJson.put("os_version", DeviceInfoCollector.getOsVersion(DidipayWebActivity.this));
                returnJson.put("x-ddfp", DeviceUtils.getDeviceSign(DidipayWebActivity.this));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            trackBridgeEvent("tech_web_bridge_getSystemInfo_Complete", returnJson);

            return returnJson;
        }

    }

    /**
     * JSBridge 获取位置信息
     **/
    class GetLocationInfoFunction extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            // Only "city_id" is ever set, and only when business parameters were found in
            // onCreate. Otherwise the reply is an empty object.
            JSONObject returnJson = new JSONObject();
            trackBridgeEvent("tech_web_bridge_getLocationInfo_Start", jsonObject);

            if (bizParam != null) {
                try {
                    returnJson.put("city_id", bizParam.cityId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            trackBridgeEvent("tech_web_bridge_getLocationInfo_Complete", returnJson);

            return returnJson;
        }

    }

    /**
     * JSBridge 获取用户信息
     */
    class GetUserInfoFunction extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            // The ticket is always included. The phone comes from DeviceUtils rather than from
            // bizParam, but is added only when bizParam is non-null.
            JSONObject returnJson = new JSONObject();
            trackBridgeEvent("tech_web_bridge_getUserInfo_Start", jsonObject);
            try {
                returnJson.put("ticket", ticket);
                if (bizParam != null) {
                    returnJson.put("phone", DeviceUtils.getUserPhone());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            trackBridgeEvent("tech_web_bridge_getUserInfo_Complete", returnJson);
            return returnJson;
        }
    }

    /**
     * JSBridge 获取原生数据
     */
    class GetNativeDataFunction extends DidipayBridgeModule.BridgeFunction {
        @Override
        public JSONObject invoke(JSONObject jsonObject) {
            // This is a flat union of the system, user and location fields. Unlike getUserInfo,
            // the phone is always added, and the business parameters are read fresh from the
            // holder instead of from the field.
            final JSONObject returnJson = new JSONObject();
            trackBridgeEvent("tech_web_bridge_getNativeData_Start", jsonObject);

            try {
                returnJson.put("sdk_version", "0.6.0");
                returnJson.put("os_version", DeviceInfoCollector.getOsVersion(DidipayWebActivity.this));
                returnJson.put("bundle_version", DeviceInfoCollector.getAppVersionName(DidipayWebActivity.this));
                returnJson.put("device_mode", DeviceInfoCollector.getDeviceModel(DidipayWebActivity.this));
                returnJson.put("x-ddfp", DeviceUtils.getDeviceSign(DidipayWebActivity.this));
                returnJson.put("phone", DeviceUtils.getUserPhone());
                IBizParam mBizParam = DidipayContextHolder.getBizParam();
                if (mBizParam != null) {
                    returnJson.put("city_id", mBizParam.cityId());
                }
                returnJson.put("ticket", ticket);

                // risk parameters
                Map<String, String> riskParams = DidipayRiskUtil.buildRiskHeaders(DidipayWebActivity.this);
                // Risk entries are written at the top level, so a risk key with the same name as
                // an earlier field replaces that field.
                for (Map.Entry<String, String> entry : riskParams.entrySet()) {
                    returnJson.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // log only the keys, the values hold the ticket and the phone number
            Logger.logDebug("GetNativeDataFuncticoon returnJson keys: " + returnJson.names());
            trackBridgeEvent("tech_web_bridge_getNativeData_Complete", returnJson);

            return returnJson;
        }
    }
}
