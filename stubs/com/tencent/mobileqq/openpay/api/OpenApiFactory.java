// Stand-in for the QQ wallet open-pay SDK (com.tencent.mobileqq.openpay), which can't be had.
// The install check asks the package manager for the QQ package. The wallet itself is a pay
// service that is not rebuilt: execApi logs the request and leaves it unpaid (returns false).
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public final class OpenApiFactory {

    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private OpenApiFactory() {
    }

    /** Returns null without a context, as the SDK does when it cannot be set up. */
    public static IOpenApi getInstance(final Context context, final String appId) {
        if (context == null) {
            return null;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new IOpenApi() {
            @Override
            public boolean isMobileQQInstalled() {
                try {
                    app.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isMobileQQSupportApi(String api) {
                return "pay".equals(api) && isMobileQQInstalled();
            }

            @Override
            public boolean execApi(PayApi payApi) {
                Log.i("OpenApiFactory", "QQ wallet not available, request left unpaid: " + payApi);
                return false;
            }
        };
    }
}
