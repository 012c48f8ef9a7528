/*
 * Drives the checkout end to end under Robolectric: each test opens DidipayMainActivity through
 * DidipayTask.pay against the local pay server that PayServerRule starts, then clicks views and
 * waits on the main looper until the server logs the expected request or the UI reaches a state.
 * The open helpers register an order under prepay id "p", capture the started intent, build the
 * activity from it and wait until the amount beside the pay button is filled. Every controller
 * they build is destroyed in tearDown. The success and cancel counters record the pay callbacks so
 * tests can check how many times each fired, and find and clickText search the view tree for
 * visible text.
 */
package com.didi.didipay.pay;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.didi.didipay.R;
import com.didi.didipay.pay.activity.DidipayMainActivity;
import com.didi.didipay.pay.event.EventBus2;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.standin.PayServerStandIn;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checkout: open and load pay info, pay and poll, cancel, password page, cards, coupons, fingerprint pay,
 * face retry, bind-card prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class DidipayTaskTest {

    @Rule
    public PayServerRule rule = new PayServerRule();

    /**
     * Counts onSuccess calls from pays started by open; JUnit makes a new test instance per test,
     * so both counters start at zero in each test.
     */
    private final AtomicInteger success = new AtomicInteger();
    private final AtomicInteger cancel = new AtomicInteger();
    private Application app;
    private final java.util.List<ActivityController<?>> controllers = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    @org.junit.After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
    }

    /**
     * Opens with the default order from PayServerRule.order, with or without the pay password.
     */
    private DidipayMainActivity open(boolean needPassword) throws Exception {
        return open(PayServerRule.order(needPassword));
    }

    private DidipayMainActivity open(org.json.JSONObject order) throws Exception {
        // Clears earlier started intents so getNextStartedActivity below returns the checkout
        // started by this pay and not a leftover.
        shadowOf(app).clearNextStartedActivities();
        // The order must be registered before pay, because the checkout asks the server for pay
        // info as soon as it is set up.
        rule.server.addOrder("p", order);
        DDPSDKPayParams params = new DDPSDKPayParams();
        params.token = "t";
        params.prepay_id = "p";
        // The callback only counts; onFailed is ignored, so tests detect failures through the UI
        // and server requests instead.
        DidipayTask.getInstance().pay(app, params, new DidipayTask.CallBack() {
            public void onSuccess() {
                success.incrementAndGet();
            }

            public void onFailed() {
            }

            public void onCancel() {
                cancel.incrementAndGet();
            }
        });
        // pay starts the checkout from the application context, so the intent is read back here;
        // it must carry the params extra, without which the checkout closes at once (see
        // checkoutWithoutParamsClosesWithoutRequests).
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DidipayMainActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(started.getSerializableExtra("didipay_didipayparams"));
        // setup runs create, start and resume, so the activity is live and has sent its pay info
        // request when this returns.
        ActivityController<DidipayMainActivity> controller = Robolectric.buildActivity(DidipayMainActivity.class, started).setup();
        controllers.add(controller);
        // The pay button shows at once; the amount above it is filled only when the pay info came.
        PayServerRule.waitFor("pay info", () -> {
            View pay = controller.get().findViewById(R.id.didipay_main_pay_btn);
            // Child 1 of the pay button's parent is taken as the amount view; tests index the same
            // parent elsewhere, using child 2 for the pay method row and child 3 for the coupon
            // row.
            return pay != null && pay.isShown()
                    && ((TextView) ((android.view.ViewGroup) pay.getParent()).getChildAt(1)).length() > 0;
        });
        return controller.get();
    }

    @Test
    public void payOpensCheckoutLoadsPayInfoAndPaysAfterPolling() throws Exception {
        org.json.JSONObject order = PayServerRule.order(false);
        // Removing "discount" from the order is what hides the coupon row checked below.
        order.remove("discount");
        DidipayMainActivity activity = open(order);
        // Without a discount the coupon row stays off the checkout.
        assertFalse(((android.view.ViewGroup) activity.findViewById(R.id.didipay_main_pay_btn).getParent()).getChildAt(3).isShown());
        // The pay info request carries the token as "ticket" and, with no card or coupon picked
        // yet, an empty selected_detail.
        PayServerStandIn.Request info = rule.server.last("user/query_optimal_discount");
        assertEquals("t", info.params.optString("ticket"));
        assertEquals("", info.params.optString("selected_detail"));
        // Before paying, the pager holds only the checkout page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.didipay_view_pager)).getAdapter().getCount());

        activity.findViewById(R.id.didipay_main_pay_btn).performClick();
        PayServerRule.waitFor("pay request", () -> rule.server.last("user/unifiedpay") != null);
        // pay_type_detail comes from the order's extra_info ("ptd") and is sent back unchanged
        // with unifiedpay.
        assertEquals("ptd", rule.server.last("user/unifiedpay").params.optString("pay_type_detail"));
        // The order is not in rule.paid yet, so each query is answered unpaid and the app keeps
        // polling; two queries prove it polls rather than stopping after one.
        PayServerRule.waitFor("polls while paying", () -> rule.server.requests().stream()
                .filter(r -> r.path.endsWith("user/query")).count() >= 2);
        assertEquals(0, success.get());

        // Marking "p" paid makes the next poll report success, which brings up the result page.
        rule.paid.add("p");
        PayServerRule.waitFor("result shown", () -> activity.findViewById(R.id.didipay_result_paybtn) != null
                && activity.findViewById(R.id.didipay_result_paybtn).isShown());
        // Clicking the result button finishes the checkout and fires onSuccess once.
        activity.findViewById(R.id.didipay_result_paybtn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, success.get());
        // The result's countdown, stopped by the button, completes nothing more.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(1, success.get());
    }

    @Test
    public void backOnTheMainPageCancelsOnce() throws Exception {
        DidipayMainActivity activity = open(false);
        // onKeyDown is called directly with a back key event; the checkout must report one cancel
        // and no success.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, cancel.get());
        assertEquals(0, success.get());
    }

    @Test
    public void checkoutWithoutParamsClosesWithoutRequests() {
        // An intent without the params extra: the checkout finishes during setup and sends no
        // request to the server.
        ActivityController<DidipayMainActivity> controller = Robolectric.buildActivity(DidipayMainActivity.class,
                new Intent(app, DidipayMainActivity.class)).setup();
        // destroyed after the test: its listeners stay on the pay event bus until then
        controllers.add(controller);
        DidipayMainActivity activity = controller.get();
        assertTrue(activity.isFinishing());
        assertTrue(rule.server.requests().isEmpty());
    }

    @Test
    public void payWithoutContextStartsNothing() {
        shadowOf(app).clearNextStartedActivities();
        // A null context with empty params and a null callback must start no activity and must not
        // throw.
        DidipayTask.getInstance().pay(null, new DDPSDKPayParams(), null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Pays an order that needs the pay password, typing it on the password page; returns the pager. */
    private ViewPager payThroughThePasswordPage() throws Exception {
        // The server accepts only this password, so the digits typed below verify.
        rule.server.setPayPassword("123456");
        DidipayMainActivity activity = open(true);
        activity.findViewById(R.id.didipay_main_pay_btn).performClick();
        ViewPager pager = activity.findViewById(R.id.didipay_view_pager);
        // The password page is added to the pager as a second page, and it requests password
        // control info before taking input.
        PayServerRule.waitFor("password page", () -> pager.getAdapter().getCount() == 2
                && rule.server.last("pay/password/ctrl") != null);
        ((TextView) activity.findViewById(R.id.didipay_password_input)).setText("123456");
        // The order pays only with a token the server issued: it accepts and the app polls.
        PayServerRule.waitFor("pay accepted and polled", () -> rule.server.last("user/query") != null);
        return pager;
    }

    @Test
    public void passwordPageVerifiesAndPaysWithTheVerifyToken() throws Exception {
        payThroughThePasswordPage();
        // The pay token sent with unifiedpay is the one password verify issued; those tokens start
        // with "pt", as DidipayVerifyPwdTest also checks.
        String token = rule.server.last("user/unifiedpay").params.optString("pay_token");
        assertTrue(token, token.startsWith("pt"));
    }

    @Test
    public void lowBalanceAnswerReturnsToTheCheckoutWithoutAnError() throws Exception {
        ViewPager pager = payThroughThePasswordPage();
        // The pay server's answer to that pay: balance too low.
        com.didi.didipay.pay.net.response.DidipayResultInfoResponse low = new com.didi.didipay.pay.net.response.DidipayResultInfoResponse();
        // Built by hand with error code 607 and posted straight on the event bus under the prepay
        // event name; idling the main looper then lets subscribers handle it.
        low.error_code = 607;
        low.error_msg = "balance too low";
        EventBus2.getInstance().post("didipay_event_prepay", low);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The error message must not appear anywhere visible in the pager.
        assertNull(find(pager, "balance too low"));
    }

    @Test
    public void closingTheCardPageLeavesOnlyTheCheckoutInThePager() throws Exception {
        DidipayMainActivity activity = open(false);
        ViewPager pager = activity.findViewById(R.id.didipay_view_pager);
        ((android.view.ViewGroup) activity.findViewById(R.id.didipay_main_pay_btn).getParent()).getChildAt(2).performClick();
        PayServerRule.waitFor("card page", () -> pager.getAdapter().getCount() == 2);
        View cards = pager.getChildAt(1);
        assertTrue(cards instanceof com.didi.didipay.pay.view.DidipayCardListView);
        // The card page's title left layout is its close control.
        cards.findViewById(R.id.didipay_title_left_layout).performClick();
        PayServerRule.waitFor("back to one page", () -> pager.getAdapter().getCount() == 1);
        // Both the adapter count and the pager's child views drop to one, so the card view is
        // removed, not merely hidden.
        assertEquals(1, pager.getChildCount());
    }

    @Test
    public void pickingACardReloadsWithItSelected() throws Exception {
        DidipayMainActivity activity = open(false);
        ViewPager pager = activity.findViewById(R.id.didipay_view_pager);
        // The same pay method row, reached through the pager's first child, the checkout page.
        TextView method = (TextView) ((android.view.ViewGroup) pager.getChildAt(0).findViewById(R.id.didipay_main_pay_btn).getParent()).getChildAt(2);
        method.performClick();
        PayServerRule.waitFor("card page", () -> pager.getAdapter().getCount() == 2);
        // "Bank 2" is card "c2" in the default order.
        clickText(pager, "Bank 2");
        // Picking the card reloads pay info with selected_detail naming c2, and afterwards the
        // pager returns to the checkout alone.
        PayServerRule.waitFor("reload", () -> rule.server.last("user/query_optimal_discount").params.optString("selected_detail").contains("c2"));
        PayServerRule.waitFor("back to one page", () -> pager.getAdapter().getCount() == 1);
    }

    @Test
    public void applyingACouponReloadsWithTheDiscountAndTheListTicksIt() throws Exception {
        // all_discounts is replaced so the list has u1 selected and u2 not.
        DidipayMainActivity activity = open(PayServerRule.order(false).put("all_discounts", new JSONArray()
                .put(new org.json.JSONObject().put("unique_id", "u1").put("name", "Off 1").put("selected", "1"))
                .put(new org.json.JSONObject().put("unique_id", "u2").put("name", "Off 2").put("selected", "0"))));
        ViewPager pager = activity.findViewById(R.id.didipay_view_pager);
        TextView discount = (TextView) ((android.view.ViewGroup) activity.findViewById(R.id.didipay_main_pay_btn).getParent()).getChildAt(3);
        assertTrue(discount.isShown());
        discount.performClick();
        PayServerRule.waitFor("coupon page", () -> pager.getAdapter().getCount() == 2);
        // The coupon list asks the server for its first page.
        assertEquals("1", rule.server.last("user/query_all_discounts").params.optString("page_num"));
        // The title's rules link shows and opens the coupon rules.
        clickText(pager, app.getString(R.string.didipay_coupon_rules));
        // The rules page is started from the activity, not the application, so it is read from the
        // activity's shadow.
        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertTrue(((com.didi.didipay.pay.model.pay.DidipayWebParams) rules.getSerializableExtra("didipay_extra_key_model")).url.contains("#/couponRules?"));
        // Picking u2 reloads pay info with its unique_id inside selected_detail as JSON.
        clickText(pager, "Off 2");
        PayServerRule.waitFor("reload with discount", () -> rule.server.last("user/query_optimal_discount").params
                .optString("selected_detail").contains("\"unique_id\":\"u2\""));
        // The same discount view survives the reload and now shows the picked coupon's name.
        PayServerRule.waitFor("checkout shows the coupon", () -> pager.getAdapter().getCount() == 1
                && "Off 2".equals(discount.getText().toString()));
        discount.performClick();
        // The checkmark prefix marks the selected coupon; after the reload only u2 carries it.
        PayServerRule.waitFor("coupon list ticks the chosen one", () -> find(pager, "\u2713 Off 2") != null);
        assertNull(find(pager, "\u2713 Off 1"));
    }

    @Test
    public void riskyPayRetriesWithTheFaceSession() throws Exception {
        // With face_check set on the order, the pay click ends at the face prompt instead of a
        // result.
        DidipayMainActivity activity = open(PayServerRule.order(false).put("face_check", "1"));
        activity.findViewById(R.id.didipay_main_pay_btn).performClick();
        PayServerRule.waitFor("face prompt", () -> activity.findViewById(R.id.didipay_error_retry_btn).isShown());
        assertEquals(app.getString(R.string.didipay_face_auth_now),
                ((TextView) activity.findViewById(R.id.didipay_error_retry_btn)).getText().toString());
        // Retry starts the face check; the retried unifiedpay carries the face session id, which
        // starts with "s".
        activity.findViewById(R.id.didipay_error_retry_btn).performClick();
        // The order pays only with a face session that passed: it accepts and the app polls.
        PayServerRule.waitFor("pay accepted and polled", () -> rule.server.last("user/query") != null);
        assertTrue(rule.server.last("user/unifiedpay").params.optString("face_session_id").startsWith("s"));
        // The face prompt is gone while that pay is polled.
        assertFalse(activity.findViewById(R.id.didipay_error_retry_btn).isShown());
    }

    @Test
    public void fingerprintPayNotifiesTheServerAndPaysWithItsToken() throws Exception {
        // Enrolls a fingerprint and signs fingerprint pay beforehand, so this order, though it
        // needs a password, goes to the fingerprint page.
        org.robolectric.shadows.ShadowFingerprintManager fingerprints = rule.signFingerprintPay();
        DidipayMainActivity activity = open(true);
        activity.findViewById(R.id.didipay_main_pay_btn).performClick();
        // Started-for-result intents are drained while waiting; only the one with request code
        // 4358 is kept and others are dropped.
        java.util.List<org.robolectric.shadows.ShadowActivity.IntentForResult> started = new java.util.ArrayList<>();
        PayServerRule.waitFor("fingerprint page", () -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && next.requestCode == 4358) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        org.robolectric.shadows.ShadowActivity.IntentForResult verify = started.get(0);
        // Robolectric does not launch started activities, so the verify page is built by hand from
        // the captured intent.
        android.app.Activity page = Robolectric.buildActivity(
                com.didi.didipay.pay.activity.DidiBiometricVerifyActivity.class, verify.intent).setup().get();
        // Success from the shadow fingerprint manager makes the verify page notify the server with
        // auth_type "2" and finish with RESULT_OK.
        fingerprints.authenticationSucceeds();
        PayServerRule.waitFor("fingerprint result", page::isFinishing);
        assertEquals("2", rule.server.last("auth/result/notify").params.optString("auth_type"));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The page's result is handed back to the checkout by hand; the checkout then pays with
        // the token it carries, which starts with "t".
        shadowOf(activity).receiveResult(verify.intent, android.app.Activity.RESULT_OK, shadowOf(page).getResultIntent());
        PayServerRule.waitFor("pay accepted and polled", () -> rule.server.last("user/query") != null);
        assertTrue(rule.server.last("user/unifiedpay").params.optString("pay_token").startsWith("t"));
    }

    @Test
    public void orderWithoutCardsOpensBindingAndReloadsWithItsToken() throws Exception {
        // An empty card list makes the checkout start the bind card web page once pay info loads.
        org.json.JSONObject order = PayServerRule.order(false).put("bank_card_list", new JSONArray());
        DidipayMainActivity activity = open(order);
        // open already took the checkout's own intent from the application's list, so the next one
        // is the bind page.
        Intent bind = shadowOf(app).getNextStartedActivity();
        com.didi.didipay.pay.model.pay.DidipayWebParams web = (com.didi.didipay.pay.model.pay.DidipayWebParams)
                bind.getSerializableExtra("didipay_extra_key_model");
        // The bind URL comes from extra_info.bindCardInfo, with the prepay id added as a query
        // parameter.
        assertTrue(web.url, web.url.startsWith("https://b.example/bind") && web.url.contains("prepay_id=p"));
        // Result code 131074 comes back with extraData JSON holding bindCardToken "b", which the
        // checkout sends as pay_token when it reloads pay info.
        shadowOf(activity).receiveResult(bind, 131074, new Intent().putExtra("extraData", "{\"bindCardToken\":\"b\"}"));
        PayServerRule.waitFor("reload with bind token", () -> "b".equals(rule.server.last("user/query_optimal_discount").params.optString("pay_token")));
    }

    @Test
    public void payAnsweredPaidAtOnceShowsTheResultWithoutPolling() throws Exception {
        DidipayMainActivity activity = open(false);
        // Marked paid before the click, so the unifiedpay answer itself already reports the order
        // paid.
        rule.paid.add("p");
        activity.findViewById(R.id.didipay_main_pay_btn).performClick();
        PayServerRule.waitFor("result shown", () -> activity.findViewById(R.id.didipay_result_paybtn) != null
                && activity.findViewById(R.id.didipay_result_paybtn).isShown());
        // No query was sent: the result came from the pay answer alone.
        assertNull(rule.server.last("user/query"));
        // Left alone, the result's countdown completes the checkout once.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(activity.isFinishing());
        assertEquals(1, success.get());
    }

    @Test
    public void retryAfterAFailedResultQueryQueriesAgainAndShowsTheResult() throws Exception {
        DidipayMainActivity activity = open(false);
        activity.findViewById(R.id.didipay_main_pay_btn).performClick();
        PayServerRule.waitFor("pay accepted and polled", () -> rule.server.last("user/query") != null);
        // Closing the server makes the next poll fail, which shows the error page with its retry
        // button.
        rule.server.close();
        PayServerRule.waitFor("query error", () -> activity.findViewById(R.id.didipay_error_retry_btn).isShown());
        // A new server that reports every order paid; the order is added to it again and the
        // redirect repointed, since the property still holds the closed server's URL. The rule's
        // after() then closes this new server.
        rule.server = new PayServerStandIn() {
            @Override
            protected boolean isPaid(String prepayId) {
                return true;
            }
        };
        rule.server.addOrder("p", PayServerRule.order(false));
        System.setProperty("foundation.rpc.redirect", rule.server.url());
        activity.findViewById(R.id.didipay_error_retry_btn).performClick();
        PayServerRule.waitFor("result shown", () -> activity.findViewById(R.id.didipay_result_paybtn) != null
                && activity.findViewById(R.id.didipay_result_paybtn).isShown());
        // The retry sent its query to the new server.
        assertNotNull(rule.server.last("user/query"));
    }

    @Test
    public void couponsUnreachableKeepTheCheckoutRunning() throws Exception {
        DidipayMainActivity activity = open(false);
        ViewPager pager = activity.findViewById(R.id.didipay_view_pager);
        // Closed after the checkout loaded, so the coupon list request fails.
        rule.server.close();
        TextView discount = (TextView) ((android.view.ViewGroup) activity.findViewById(R.id.didipay_main_pay_btn).getParent()).getChildAt(3);
        discount.performClick();
        // The coupon page still opens after the network error and the activity stays open.
        PayServerRule.waitFor("coupon page after the network error", () -> pager.getAdapter().getCount() == 2);
        assertFalse(activity.isFinishing());
    }

    /**
     * Fails with the text as the message when no visible match exists.
     */
    private static void clickText(View root, String text) {
        View found = find(root, text);
        assertNotNull(text, found);
        found.performClick();
    }

    /**
     * Depth-first search for the first TextView whose text contains the given text and that
     * isShown; isShown also checks ancestors, so text under a hidden group is never found.
     * Matching is by substring, so "Off 2" also matches "✓ Off 2".
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = find(group.getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
