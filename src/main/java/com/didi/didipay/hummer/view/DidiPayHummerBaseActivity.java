package com.didi.didipay.hummer.view;

import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.didi.hummer.bridges.f;
import com.didi.hummer.bridges.g;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.e;
import com.valrelin.function.container.MFEBaseActivity;
import com.valrelin.function.http.ClientManager;
import com.valrelin.function.tracking.KeyValueCache;
import com.valrelin.hummer.host.HummerRegisterProvider;
import com.valrelin.hummer.host.HummerRenderListener;

/**
 * Host of a script page fragment. It registers the page's components itself (the defaults a
 * fragment would use) and keeps, per business tag, the HTTP client and the tracking app id that
 * the page's requests and events use.
 */
public abstract class DidiPayHummerBaseActivity extends MFEBaseActivity
        implements HummerRegisterProvider, HummerRenderListener {

    /** Draws the page under a transparent status bar. */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** Shows the fragment as the whole content of this activity. */
    protected void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    protected void setClient(String bizTag, HttpRpcClient client) {
        // Every client is made as an e, the type the client registry keeps.
        ClientManager.getInstance().putClient(bizTag, (e) client);
    }

    protected void setAppId(String bizTag, String appId) {
        KeyValueCache.getInstance().put(bizTag, appId);
    }

    @Override
    public void initHummerRegister(com.didi.hummer.context.a_2 hummerContext) {
        f.a(hummerContext);
        g.a(hummerContext);
        com.didi.hummer.c.b_2.a(hummerContext);
    }

    @Override
    public void onParamError(Exception e) {
    }

    @Override
    public void onPageRenderSucceed(com.didi.hummer.context.a_2 hummerContext, com.didi.hummer.core.engine.c_2 engine) {
    }

    @Override
    public void onPageRenderFailed(Exception e) {
    }

    @Override
    public void onEvaluateAfter(com.didi.hummer.context.a_2 hummerContext, com.didi.hummer.core.engine.c_2 engine) {
    }
}
