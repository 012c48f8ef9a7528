/*
 * Checks the wallet pay service under Robolectric. The shadow package manager makes the wallet app
 * appear installed, and log output shows what the service did. A request counts as handed over
 * when the OpenApiFactory tag logs its fields. A parse failure counts as reported when the
 * RavenSdk tag logs the [QQ: pay] marker.
 */
package com.didi.qqpay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.qqpay.QQPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QQPayServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A PackageInfo with only the package name set is enough for the installation checks below.
     */
    private void installQQ() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void payHandsTheBuiltRequestToTheWallet() {
        installQQ();
        // Looked up the way the pay SDK finds it: through the router, by its function type.
        DRouter.build(QQPay.class).getService().pay(app, "{\"appId\":\"123\",\"serialNumber\":7,\"nonce\":\"n\",\"tokenId\":\"t\","
                + "\"bargainorId\":\"b\",\"sig\":\"s\",\"sigType\":\"HMAC-SHA1\",\"timeStamp\":1700000000}", false);
        // The appId and serialNumber from the JSON must appear in the logged request, together
        // with a callback scheme that ends in that appId.
        assertTrue(logged("OpenApiFactory", "appId=123, serialNumber=7, callbackScheme=qwalletpay123"));
    }

    @Test
    public void badTradeInfoIsReportedAndIncompleteRequestIsNotSent() {
        // Malformed JSON must not throw; it is reported under RavenSdk instead.
        new QQPayService().pay(app, "{bad", false);
        assertTrue(logged("RavenSdk", "[QQ: pay]"));
        installQQ();
        // This JSON parses but holds only appId, so nothing may reach the OpenApiFactory log even
        // with the app installed.
        new QQPayService().pay(app, "{\"appId\":\"123\"}", false);
        assertFalse(logged("OpenApiFactory", "qwalletpay123"));
    }

    @Test
    public void installAndPaySupportChecksFollowThePackageManager() {
        QQPayService service = new QQPayService();
        // Without the package the combined check is false. The second argument is 1 in every call.
        assertFalse(service.isQQInstalledAndSupportPay(app, "1"));
        installQQ();
        assertTrue(service.isQQInstalled(app, "1"));
        assertTrue(service.isQQInstalledAndSupportPay(app, "1"));
    }
}
