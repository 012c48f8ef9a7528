package com.bralavan.shopkeeper.business;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bralavan.dimina.bridge.plugin.map.MapSubJSBridge;
import com.bralavan.shopkeeper.business.blankscreen.BlankScreenConfigHelper;
import com.didi.dimina.container.DMConfig;
import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.secondparty.route.RouteConfig;

/**
 * Hosts the mini-program that MainActivity opens: the route config comes in the extra
 * "dimina_route_config", and the container runs it in this activity, with the blank-screen check
 * config applied, showing its current page; the upgrade check starts here too. Without a route
 * config there is nothing to show, so the activity closes.
 */
public class ShopKeeperDiminaActivity extends AppCompatActivity {
    public static final String EXTRA_ROUTE_CONFIG = "dimina_route_config";

    private DMMina mina;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object routeConfig = getIntent().getSerializableExtra(EXTRA_ROUTE_CONFIG);
        if (!(routeConfig instanceof RouteConfig)) {
            finish();
            return;
        }
        DMConfig config = new DMConfig();
        BlankScreenConfigHelper.applyConfig(config);
        mina = new DMMina(this, (RouteConfig) routeConfig, config);
        AppUpgrader.INSTANCE.checkUpdate(this);
    }

    /** Back on a page above the mini-app's first closes that page; on the first page it leaves. */
    @Override
    public void onBackPressed() {
        if (mina == null || !mina.getContainer().getNavigator().navigateBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mina != null) {
            mina.destroy();
            // The mini-app ends: its pages' map bridges are released.
            MapSubJSBridge.destroyAll();
        }
        super.onDestroy();
    }

    public DMMina getMina() {
        return mina;
    }
}
