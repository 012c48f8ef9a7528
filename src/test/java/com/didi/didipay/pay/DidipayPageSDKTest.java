/*
 * Checks DidipayPageSDK's entries that open H5 pages in DidipayWebActivity, and the stack of page
 * callbacks they push. Each test reads the next intent started on the application and the
 * DidipayWebParams it carries, then checks the URL built from route, token, agreement fields and
 * ext info. Callbacks sit on a static stack that is read with getCallBack and popped with
 * clearCallBack, so setUp empties both that stack and the recorded intents. Results are stored as
 * "code:msg:data", for example "DDPSDKCodeSuccess:ok:null".
 */
package com.didi.didipay.pay;

import android.app.Application;
import android.content.Intent;

import com.didi.didipay.pay.model.pay.BizType;
import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKCommonPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKPasswordParams;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.web.DidipayWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H5 page entries and the page-callback stack. */
@RunWith(RobolectricTestRunner.class)
public class DidipayPageSDKTest {

    private Application app;
    /**
     * A synchronized list lets callbacks append from any thread.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());

    private final DidipayPageSDK.PageCallBack callBack = (code, msg, data) -> results.add(code + ":" + msg + ":" + data);

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        // The stack is static and outlives a test, so it is popped until getCallBack returns null;
        // otherwise a callback left by an earlier test would answer this one.
        while (DidipayPageSDK.getCallBack() != null) {
            DidipayPageSDK.clearCallBack();
        }
    }

    /**
     * Consumes the next started intent, so two calls read two successive openings, as in the
     * native-web test.
     */
    private DidipayWebParams startedWebParams() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DidipayWebActivity.class.getName(), intent.getComponent().getClassName());
        return (DidipayWebParams) intent.getSerializableExtra("didipay_extra_key_model");
    }

    @Test
    public void openPageByTypeOpensTheCheckstandPage() {
        DDPSDKCommonPageParams params = new DDPSDKCommonPageParams(PageType.MANAGECARD);
        params.token = "t";
        DidipayPageSDK.openPageWithParams(app, params, callBack);
        DidipayWebParams web = startedWebParams();
        // MANAGECARD maps to the cardManage hash route with the token as a query parameter, and
        // presentMode is added to extInfo.
        assertTrue(web.url, web.url.contains("#/cardManage?token=t"));
        assertTrue(web.extInfo.containsKey("presentMode"));
        // Completing the top callback forwards to the one passed in, and null data prints as
        // "null".
        DidipayPageSDK.getCallBack().onComplete(DDPSDKCode.DDPSDKCodeSuccess, "ok", null);
        assertEquals("DDPSDKCodeSuccess:ok:null", results.get(0));
    }

    @Test
    public void openPageWithoutTokenFailsAndOpensNothing() {
        DidipayPageSDK.openPageWithParams(app, new DDPSDKCommonPageParams(PageType.MANAGECARD), callBack);
        // With no token, the call fails at once with the token-empty message, starts no activity
        // and pushes no callback.
        assertEquals("DDPSDKCodeFail:token参数为空:null", results.get(0));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(DidipayPageSDK.getCallBack());
    }

    @Test
    public void openPageWithoutTokenAndCallbackOpensNothing() {
        // The same missing token with a null callback must not throw.
        DidipayPageSDK.openPageWithParams(app, new DDPSDKCommonPageParams(PageType.MANAGECARD), null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void openPageCarriesTokenAndExtInfoIntact() {
        DDPSDKCommonPageParams params = new DDPSDKCommonPageParams(PageType.MANAGECARD);
        params.token = "a+b/c=";
        params.extInfo = new java.util.HashMap<>(Collections.singletonMap("note", "x&y=z w"));
        DidipayPageSDK.openPageWithParams(app, params, callBack);
        String url = startedWebParams().url;
        // The page reads the query after the '?' of its hash route.
        android.net.Uri query = android.net.Uri.parse("x://x/" + url.substring(url.indexOf('?')));
        assertEquals("a+b/c=", query.getQueryParameter("token"));
        assertEquals("x&y=z w", query.getQueryParameter("note"));
    }

    @Test
    public void bindCardSendsAgreementAndExtInfo() {
        DDPSDKBindCardParams params = new DDPSDKBindCardParams();
        params.token = "t";
        params.needAgreement = "1";
        params.agreementSelected = true;
        DidipayPageSDK.bindCardWithParams(app, params, callBack);
        DidipayWebParams web = startedWebParams();
        // ext_info=%7B%7D is an encoded "{}", so ext info that was never set is still sent as an
        // empty JSON object.
        assertTrue(web.url, web.url.contains("need_agreement=1") && web.url.contains("agreement_selected=true")
                && web.url.contains("ext_info=%7B%7D"));
        DidipayPageSDK.CompletableCallBack top = DidipayPageSDK.getCallBack();
        top.onComplete(DDPSDKCode.DDPSDKCodeCancel, "m", null);
        // onComplete marks the popped-to callback as completed.
        assertTrue(top.isCompleted());
        assertEquals("DDPSDKCodeCancel:m:null", results.get(0));
    }

    @Test
    public void bindCardWithoutAgreementFlagSendsItEmpty() {
        DDPSDKBindCardParams params = new DDPSDKBindCardParams();
        params.token = "t";
        DidipayPageSDK.bindCardWithParams(app, params, callBack);
        String url = startedWebParams().url;
        // Appending "&" matches need_agreement= whether or not it is the last parameter, and
        // requires its value to be empty when needAgreement is unset.
        assertTrue(url, (url + "&").contains("need_agreement=&"));
    }

    @Test
    public void openNativeWebAppendsExtInfoOnlyWithoutChannel() {
        // A URL without channelId gets the params appended so it ends with a=1 and carries the
        // ticket; a URL with channelId is opened exactly as given.
        DidipayPageSDK.openNativeWeb(app, "https://checkstand.example/checkstand/index.html#/password", "t",
                Collections.singletonMap("a", "1"), callBack);
        DidipayWebParams web = startedWebParams();
        assertTrue(web.url, web.url.endsWith("a=1"));
        assertEquals("t", web.ticket);
        DidipayPageSDK.openNativeWeb(app, "https://checkstand.example/checkstand/index.html?channelId=c", "t",
                Collections.singletonMap("a", "1"), callBack);
        assertEquals("https://checkstand.example/checkstand/index.html?channelId=c", startedWebParams().url);
    }

    @Test
    public void emptyCallBackHidesTheTopAndClearingAnEmptyStackIsSafe() {
        // An empty callback on top makes getCallBack return null, and popping an empty stack twice
        // must not throw.
        DidipayPageSDK.addEmptyCallBack();
        assertNull(DidipayPageSDK.getCallBack());
        DidipayPageSDK.clearCallBack();
        DidipayPageSDK.clearCallBack();
        assertNull(DidipayPageSDK.getCallBack());
    }

    @Test
    public void passwordComponentOpensThePasswordPageForSet() {
        DDPSDKPasswordParams params = new DDPSDKPasswordParams();
        params.bizType = BizType.SET;
        params.token = "t";
        // BizType.SET opens the password route with pwdScene from getType(); the first call adds
        // no result, so index 0 is the null-params failure that follows.
        DidipayPwdSDK.openPwdComponent(app, params, (code, msg, data) -> results.add(code + ":" + msg));
        String url = startedWebParams().url;
        assertTrue(url, url.contains("#/password?") && url.contains("pwdScene=" + BizType.SET.getType()));
        DidipayPwdSDK.openPwdComponent(app, null, (code, msg, data) -> results.add(code + ":" + msg));
        assertEquals("DDPSDKCodeFail:context或params参数为null", results.get(0));
    }
}
