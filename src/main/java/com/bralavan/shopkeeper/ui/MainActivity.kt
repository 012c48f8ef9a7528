/*
 * Builds a config object through b_2 with the application, an app-id string and the debug flag,
 * registers four module classes, then starts ShopKeeperDiminaActivity carrying a route config and
 * finishes itself. After that, onCreate also schedules a one-time location start if the w.a check
 * for fine location passes.
 */
package com.bralavan.shopkeeper.ui

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.didi.dimina.container.secondparty.b_2
import com.didi.dimina.container.secondparty.route.RouteConfig
import com.didi.dimina.container.util.w
import com.bralavan.dimina.bridge.plugin.UniPaySubJSBridge
import com.bralavan.dimina.bridge.plugin.map.MapBridgeModule
import com.bralavan.dimina.bridge.plugin.share.ShareSubJSBridge
import com.bralavan.shopkeeper.R
import com.bralavan.shopkeeper.business.ShopKeeperDiminaActivity
import com.bralavan.shopkeeper.location.LocationDispatcher
import com.bralavan.shopkeeper.module.ShopKeeperServiceModule
import com.bralavan.shopkeeper.tools.LogHolder
import com.bralavan.shopkeeper.util.AppContext
import com.bralavan.shopkeeper.util.ScheduleHelper
import java.io.Serializable

class MainActivity : AppCompatActivity() {
    companion object {
        /**
         * Used as the tag for the location log line.
         */
        private var TAG = MainActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // finish() inside openDiminaApp does not end onCreate, so requestLocation still runs
        // afterwards.
        openDiminaApp()
        requestLocation()
    }

    private fun openDiminaApp() {
        val baseInitConfig = b_2.a_2()
        baseInitConfig.a(application)
        baseInitConfig.a("YOUR_WECHAT_APP_ID")
        baseInitConfig.a(AppContext.getInstance().isDebuggable())
        b_2.a(baseInitConfig)
        reserved()
        // The four classes are registered after the init config and before the route config is
        // built and the container activity is started.
        b_2.b(ShopKeeperServiceModule::class.java)
        b_2.b(UniPaySubJSBridge::class.java)
        b_2.b(ShareSubJSBridge::class.java)
        b_2.b(MapBridgeModule::class.java)
        val routeConfig = RouteConfig.a_2()
                .a("YOUR_APP_ID")
                .a()
        val intent = Intent()
        intent.setClass(this@MainActivity, ShopKeeperDiminaActivity::class.java)
        // The cast selects the Serializable overload of putExtra; the receiving activity has to
        // read the same "dimina_route_config" key.
        intent.putExtra("dimina_route_config", routeConfig as Serializable)
        startActivity(intent)
        // Finishing removes this activity from the back stack, so going back from the container
        // does not return here.
        finish()
    }

    private fun requestLocation() {
        if (w.a(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            LogHolder.getLogger().logInfo(TAG, "start location once")
            // The start call is handed to ScheduleHelper.execute instead of being run inline.
            ScheduleHelper.getInstance().execute(
                    Runnable {
                        LocationDispatcher.getInstance().start()
                    }
                    )
        }
    }

    private fun reserved() {
    }
}
