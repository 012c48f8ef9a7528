/*
 * Entry Activity that turns an incoming scheme Intent into a DRouter request and then closes
 * itself. An optional SchemeInterceptor may claim the Intent first. Otherwise the data URI is
 * routed with default-scheme extras, each result goes to a RouteResultListener service if one
 * exists, and the Intent also goes to the loaded SchemeHandler. Every path, exceptions included,
 * ends in finish().
 */
package com.didi.sdk.app.scheme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.Result;
import com.didi.sdk.app.scheme.RouterCallback;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.ServiceLoader;

public class SchemeDispatcherActivity extends Activity {

    private static Logger logger = LoggerFactory.getLogger("Scheme-Dispatcher");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.info("onCreate");
        try {
            Intent intent = getIntent();
            // The interceptor runs before the data check, so it also sees Intents without a data
            // URI; a true result stops routing.
            if (intent == null || isIntercepted(intent) || intent.getData() == null) {
                finish();
                return;
            }

            DRouter
                    .build(intent.getData().toString())
                    .putExtra("DRouter_start_activity_with_default_scheme_host", "sampleapp://router")
                    .putExtra("DRouter_start_fragment_new_instance", false)
                    .putExtra("DRouter_start_view_new_instance", false)
                    .start(this, new RouterCallback() {
                        @Override
                        public void onResult(Result route) {
                            // The listener is looked up for each result, and a null service just
                            // drops the result.
                            RouteResultListener callback = DRouter.build(RouteResultListener.class).getService();
                            if (callback != null) {
                                callback.onRoute(route);
                            }
                        }
                    });

            dispatchToSchemeHandler(intent);
            finish();
        } catch (Exception e) {
            // 出现任何异常都直接结束页面
            finish();
        }
    }

    private boolean isIntercepted(Intent intent) {
        SchemeInterceptor interceptor = ServiceLoader.load(SchemeInterceptor.class).get();
        return interceptor != null && interceptor.intercept(this, intent);
    }

    private void dispatchToSchemeHandler(Intent intent) {
        // There is no null check here: if no handler loads, the call throws and the catch in
        // onCreate finishes the Activity.
        SchemeHandler freeHandler = ServiceLoader.load(SchemeHandler.class).get();
        freeHandler.handle(this, intent);
    }
}
