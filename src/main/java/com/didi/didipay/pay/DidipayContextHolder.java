package com.didi.didipay.pay;

import android.content.Context;

import com.didi.didipay.pay.model.pay.AbsParams;
import com.didi.didipay.pay.model.pay.DDPSDKPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKPasswordParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.util.PayStore;

/**
 * Application context of the pay SDK (set by every SDK entry), the token of the running flow and
 * the host's business data.
 */
public class DidipayContextHolder {

    private static Context context;
    private static IBizParam bizParam;

    private DidipayContextHolder() {
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
        }
    }

    public static Context getContext() {
        return context;
    }

    /** Takes the current application when no entry has set the context yet. */
    public static void ensureInit() {
        if (context != null) {
            return;
        }
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            init((Context) app);
        } catch (Exception ignore) {
            // no application: the context stays unset
        }
    }

    /** The token of the params of the running flow ("" when none). */
    public static String getToken() {
        AbsParams params = PayStore.getInstance().getParams();
        String token = null;
        if (params instanceof DDPSDKPayParams) {
            token = ((DDPSDKPayParams) params).token;
        } else if (params instanceof DDPSDKPageParams) {
            token = ((DDPSDKPageParams) params).token;
        } else if (params instanceof DDPSDKPasswordParams) {
            token = ((DDPSDKPasswordParams) params).token;
        }
        return token == null ? "" : token;
    }

    public static void setBizParam(IBizParam param) {
        bizParam = param;
    }

    /** The host's business data: set by the host, else its registered IBizParam or init service. */
    public static IBizParam getBizParam() {
        if (bizParam != null) {
            return bizParam;
        }
        try {
            Object loaded = com.didichuxing.foundation.b.a_2.a(IBizParam.class).a();
            if (loaded instanceof IBizParam) {
                return (IBizParam) loaded;
            }
            Object service = com.didichuxing.foundation.b.a_2.a(IDidiPayInitService.class).a();
            if (service instanceof IDidiPayInitService) {
                return ((IDidiPayInitService) service).getBizParam();
            }
        } catch (Exception ignore) {
            // nothing registered
        }
        return null;
    }
}
