/*
 * Drives the pay web activity and checks what the page sees and what the host gets back. open()
 * starts the activity with web params placed as an intent extra. call() imitates the page script
 * by sending a callNativeFunction JSON through the chrome client's onJsPrompt and returns the
 * prompt's string result. lastLoaded() reads the last URL the web view loaded, which is where
 * asynchronous bridge answers arrive as javascript: callback URLs. setUp clears the static SDK
 * callback so one test's callback cannot receive another test's result.
 */
package com.didi.didipay.web;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.web.hybird.DidipayWebView;
import com.didi.didipay.web.hybird.config.DidipayJSBridgeAdapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pay web container, its JS transport, result bridges, info bridges and UI/navigation bridges.
 */
@RunWith(RobolectricTestRunner.class)
public class DidipayWebActivityTest {

    private static final String URL = "https://pay.example/h5views/forget_password.html";
    private final List<String> results = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Keeps clearing until getCallBack returns null, so it works however many callbacks
        // earlier tests left registered.
        while (DidipayPageSDK.getCallBack() != null) {
            DidipayPageSDK.clearCallBack();
        }
    }

    private DidipayWebActivity open() {
        DidipayWebParams params = new DidipayWebParams();
        params.url = URL;
        Intent intent = new Intent(app, DidipayWebActivity.class).putExtra("didipay_extra_key_model", params);
        // setup() runs the activity through create, start and resume, so the page load has been
        // issued by the time open returns.
        return Robolectric.buildActivity(DidipayWebActivity.class, intent).setup().get();
    }

    /** Calls a registered bridge function the way the page's script does: prompt() to the chrome client. */
    private static String call(DidipayWebActivity activity, String name, String args, int callbackId) throws Exception {
        DidipayWebView webView = activity.findViewById(R.id.didipay_web_acitivity_webview);
        // Mirrors the page script's call shape: the method, the declared type of each argument,
        // and the arguments, which are the bridge name, its JSON argument string and the numeric
        // callback id given for the function argument.
        JSONObject call = new JSONObject()
                .put("method", "callNativeFunction")
                .put("types", new org.json.JSONArray().put("string").put("string").put("function"))
                .put("args", new org.json.JSONArray().put(name).put(args).put(callbackId));
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        // JsPromptResult is built reflectively around a proxy receiver whose every method returns
        // null; the result object then only holds whatever answer the bridge confirms into it.
        android.webkit.JsPromptResult result = ReflectionHelpers.callConstructor(android.webkit.JsPromptResult.class,
                ClassParameter.from(receiver, java.lang.reflect.Proxy.newProxyInstance(receiver.getClassLoader(),
                        new Class<?>[]{receiver}, (proxy, method, arguments) -> null)));
        // onJsPrompt must return true, showing the chrome client took the prompt as a bridge call.
        assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, URL, call.toString(), "", result));
        // The string result is the bridge's synchronous answer, for example the code 200 envelope
        // returned for isSupport.
        return ReflectionHelpers.callInstanceMethod(result, "getStringResult");
    }

    private static String lastLoaded(DidipayWebActivity activity) {
        DidipayWebView webView = activity.findViewById(R.id.didipay_web_acitivity_webview);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void loadsThePageSecurelyAndReportsCancelOnFinish() {
        // Registers the SDK callback before the activity opens, so finishing can report to it;
        // each report is recorded as code:message.
        DidipayPageSDK.openNativeWeb(app, URL, "t", (code, msg, data) -> results.add(code + ":" + msg));
        DidipayWebActivity activity = open();
        assertEquals(URL, lastLoaded(activity));
        // The window flags are masked to prove FLAG_SECURE is set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        activity.finish();
        // Finishing with no result reports the cancel code, with the cancel string resource as the
        // message.
        assertEquals("DDPSDKCodeCancel:" + app.getString(R.string.didipay_result_cancel), results.get(0));
    }

    @Test
    public void scriptCallsReachBridgeFunctionsAndBadCallsAreRejected() throws Exception {
        DidipayWebActivity activity = open();
        // The synchronous answer wraps the bridge's JSON result as an escaped string inside a
        // code/result envelope; isSupport for getUserInfo yields result true.
        assertEquals("{\"code\": 200, \"result\": \"{\\\"result\\\":true}\"}",
                call(activity, "isSupport", "{\"bridgeName\":\"getUserInfo\"}", 3));
        DidipayJSBridgeAdapter adapter = ((DidipayWebView) activity.findViewById(R.id.didipay_web_acitivity_webview)).getJSAdapter();
        // An empty call string and malformed JSON both come back as a code 500 answer instead of
        // throwing.
        assertEquals("{\"code\": 500, \"result\": \"call data empty\"}", adapter.handleInvokeFromAncientJS(""));
        assertTrue(adapter.handleInvokeFromAncientJS("{bad").contains("\"code\": 500"));
    }

    @Test
    public void bridgeAnswersParseAsThePageReadsThemAndFailedCallsAreErrors() throws Exception {
        // The text holds a quote, a newline and a backslash. The round trip shows the answer
        // parses twice as the page reads it: first the envelope, then the result string inside it.
        String text = "a \"b\"\nc\\d";
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("l", text));
        DidipayWebActivity activity = open();
        JSONObject answer = new JSONObject(call(activity, "getPasteInfo", "{}", 0));
        assertEquals(text, new JSONObject(answer.getString("result")).getString("info"));
        DidipayJSBridgeAdapter adapter = ((DidipayWebView) activity.findViewById(R.id.didipay_web_acitivity_webview)).getJSAdapter();
        // Declaring the second argument as object while passing a string must make the call fail
        // with code 500.
        JSONObject wrongArgs = new JSONObject().put("method", "callNativeFunction")
                .put("types", new org.json.JSONArray().put("string").put("object").put("function"))
                .put("args", new org.json.JSONArray().put("isSupport").put("x").put(0));
        assertEquals(500, new JSONObject(adapter.handleInvokeFromAncientJS(wrongArgs.toString())).getInt("code"));
    }

    @Test
    public void closeWebViewWithoutCallerReturnsTheResultToTheOpener() throws Exception {
        DidipayWebActivity activity = open();
        // With no SDK callback registered, closeWebView sets the activity result and finishes; the
        // data object goes into the extraData extra, so the bindCardToken value b appears there.
        call(activity, "closeWebView", "{\"code\":2,\"data\":{\"bindCardToken\":\"b\"}}", 0);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(131074, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getStringExtra("extraData").contains("b"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void infoBridgesAnswerFromTheDevice() throws Exception {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("l", "abc"));
        DidipayWebActivity activity = open();
        // getPasteInfo is called twice, once for the failure message and once for the check. Its
        // answer is joined with the last loaded URL so the text is found whether it comes back
        // synchronously or through a callback URL.
        assertTrue(call(activity, "getPasteInfo", "{}", 1) + lastLoaded(activity),
                (call(activity, "getPasteInfo", "{}", 1) + lastLoaded(activity)).contains("abc"));
        String system = call(activity, "getSystemInfo", "{}", 2) + lastLoaded(activity);
        // The system info must include the SDK version string 0.6.0, the same value the header
        // test expects.
        assertTrue(system, system.contains("0.6.0"));
        // isSupport with no bridgeName answers false.
        assertTrue(call(activity, "isSupport", "{}", 4).contains("false"));
    }

    @Test
    public void titleAndNativeLinksFollowThePage() throws Exception {
        DidipayWebActivity activity = open();
        call(activity, "setWebTitle", "{\"title\":\"T\"}", 0);
        assertEquals("T", ((TextView) activity.findViewById(R.id.didipay_web_activity_title_text)).getText().toString());
        // backDisabled 1 makes the title bar's back button not clickable.
        call(activity, "setUserinterfaceDisabled", "{\"backDisabled\":1}", 0);
        assertFalse(activity.findViewById(R.id.didipay_web_activity_title_back).isClickable());
        // A native target opens the url with an ACTION_VIEW intent outside the web view, and the
        // bridge still answers callback id 5 through a javascript: URL.
        call(activity, "openNativeWebPage", "{\"target\":\"native\",\"url\":\"https://x\"}", 5);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://x", view.getDataString());
        assertTrue(lastLoaded(activity), lastLoaded(activity).startsWith("javascript:DiDiPayJSBridge.callback(5, "));
    }

    @Test
    public void untitledPageAndUnhandledNativeLinkAreHandledSoftly() throws Exception {
        DidipayWebActivity activity = open();
        // A missing title leaves the title text empty instead of failing.
        call(activity, "setWebTitle", "{}", 0);
        assertEquals("", ((TextView) activity.findViewById(R.id.didipay_web_activity_title_text)).getText().toString());
        // checkActivities(true) makes starting an intent that no activity resolves throw. The
        // nohandler scheme therefore goes unhandled, and the bridge must answer callback 5 with
        // code 1 instead of crashing.
        shadowOf(app).checkActivities(true);
        call(activity, "openNativeWebPage", "{\"target\":\"native\",\"url\":\"nohandler://x\"}", 5);
        assertTrue(lastLoaded(activity), lastLoaded(activity).startsWith("javascript:DiDiPayJSBridge.callback(5, 1 ,{\"code\":1,"));
    }

    @Test
    public void rightButtonsShowThePageIconAndAnswerTheirIndex() throws Exception {
        // An 8x8 PNG is written to the cache dir so the first button gets a real file URI as its
        // icon.
        java.io.File png = new java.io.File(app.getCacheDir(), "icon.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        DidipayWebActivity activity = open();
        call(activity, "setRightButtons", new JSONObject().put("buttons", new org.json.JSONArray()
                .put(new JSONObject().put("icon", android.net.Uri.fromFile(png).toString()))
                .put(new JSONObject().put("text", "Help"))).toString(), 6);
        android.view.ViewGroup buttons = activity.findViewById(R.id.didipay_web_activity_right);
        // Each button is a container view, and the first button's icon is its first child.
        android.widget.ImageView icon = (android.widget.ImageView) ((android.view.ViewGroup) buttons.getChildAt(0)).getChildAt(0);
        // Icon loading happens asynchronously. The loop allows up to 100 rounds of a 50 ms sleep
        // plus a main-looper idle, about five seconds, before the drawable must be present.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(icon.getDrawable() != null);
        // Clicking the second button, at index 1, answers callback 6 with that index.
        buttons.getChildAt(1).performClick();
        assertTrue(lastLoaded(activity), lastLoaded(activity).startsWith("javascript:DiDiPayJSBridge.callback(6, 0 ,{\"index\":1}"));
    }

    @Test
    public void bioVerifyBridgeAnswersTheFingerprintResult() throws Exception {
        DidipayWebActivity activity = open();
        // requestBioVerify starts a fingerprint authentication. Making the fingerprint manager's
        // shadow succeed drives the bridge to answer callback 6 with result true.
        call(activity, "requestBioVerify", "{}", 6);
        ((org.robolectric.shadows.ShadowFingerprintManager) org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(android.hardware.fingerprint.FingerprintManager.class))).authenticationSucceeds();
        assertEquals("javascript:DiDiPayJSBridge.callback(6, 1 ,{\"result\":true});", lastLoaded(activity));
    }

    @Test
    public void stringCallbackValuesReachThePageAsOneStringLiteral() {
        DidipayWebActivity activity = open();
        DidipayWebView webView = activity.findViewById(R.id.didipay_web_acitivity_webview);
        // Calls the callback object directly with a string holding a quote and a backslash. The
        // string is escaped into a single JS string literal, while the numbers 1 and 2 pass
        // through unchanged.
        new com.didi.didipay.web.hybird.config.DidipayAncientCallbackToJS(webView, 7).onCallBack(1, "a\"b\\c", 2);
        assertEquals("javascript:DiDiPayJSBridge.callback(7, 1 ,\"a\\\"b\\\\c\",2);", lastLoaded(activity));
    }

    @Test
    public void fileChooserHandsThePickedImageToThePage() throws Exception {
        DidipayWebActivity activity = open();
        DidipayWebView webView = activity.findViewById(R.id.didipay_web_acitivity_webview);
        List<android.net.Uri[]> picked = new ArrayList<>();
        // The first pick starts a chooser for result; the content URI returned in the result data
        // is what the page's file callback receives.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, picked::add, null);
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(10002, chooser.requestCode);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://x")));
        assertEquals("content://x", picked.get(0)[0].toString());
        // The second pick returns an empty intent, so the picked file is taken from getFilePath.
        // The file is created first so it exists when the result arrives, and its file URI reaches
        // the page.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, picked::add, null);
        java.io.File photo = new java.io.File(webView.getFilePath());
        photo.getParentFile().mkdirs();
        photo.createNewFile();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals(android.net.Uri.fromFile(photo), picked.get(1)[0]);
    }
}
