/*
 * Holds one process-wide setup of the Hummer engine for the payment pages. init exports the
 * payment widget classes and installs a context listener. That listener adds the UPPayMethods and
 * UPPayVerify functions and the pay components to each JS context the engine registers; init then
 * starts the engine. initWithActivity hands the current activity to both bridges. Parameters
 * stored through setBridgeParams are read when a script call runs, so the most recent value set is
 * what the next call sees.
 */
package com.didi.pay;

import android.app.Activity;
import android.app.Application;

import com.didi.hummer.bridges.PayComponents;
import com.didi.pay.bridge.PayMethodsBridge;
import com.didi.pay.bridge.PayVerifyBridge;
import com.didi.pay.widget.Button;
import com.didi.pay.widget.Image;
import com.didi.pay.widget.ScrollYogaView;
import com.didi.pay.widget.Text;
import com.didi.pay.widget.UPActivityIndicator;
import com.didi.pay.widget.UPAnimateImageView;
import com.didi.pay.widget.UPLoadingView;
import com.didi.pay.widget.UPScrollView;
import com.didi.pay.widget.UPSuccessView;
import com.didi.pay.widget.View;
import com.didi.payment.base.log.PayLogUtil;
import com.didi.payment.base.track.PayTracker;
import com.didi.payment.hummer.HummerEngine;
import com.didi.payment.hummer.JSContextListener;
import com.didi.payment.hummer.util.ThrowableUtil;
import com.didi.raven.RavenSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HummerPayManager {

    /**
     * INSTANCE is created once, on the first call to getInstance, because class initialisation of
     * the holder runs only once. No explicit synchronisation is needed.
     */
    private static class SingletonHolder {
        private static final HummerPayManager INSTANCE = new HummerPayManager();
    }

    /**
     * Set before any registration work. A later call only logs a warning and returns, even if the
     * first init threw partway through.
     */
    private boolean initialized = false;
    /**
     * Read by the JS functions registered in init and passed to the bridges on each call. It stays
     * null until setBridgeParams is called.
     */
    private Map<String, Object> bridgeParams;


    public static HummerPayManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private HummerPayManager() {
    }


    public void init(Application application) {
        if (this.initialized) {
            PayLogUtil.warn("HummerPay", "HummerPay", "inited, abort.");
            return;
        }
        this.initialized = true;

        // The widget list is exported to the engine before HummerEngine.init runs, so these
        // classes are registered ahead of engine startup.
        List<Class> viewList = new ArrayList<>();
        viewList.add(Image.class);
        viewList.add(Button.class);
        viewList.add(Text.class);
        viewList.add(View.class);
        viewList.add(UPActivityIndicator.class);
        viewList.add(UPAnimateImageView.class);
        viewList.add(UPLoadingView.class);
        viewList.add(UPScrollView.class);
        viewList.add(UPSuccessView.class);
        viewList.add(ScrollYogaView.class);

        PayLogUtil.info("HummerPay", "HummerPay", "addExportClass");
        HummerEngine.getInstance().addExportClasses(viewList);
        // This listener runs for each JS context the engine registers, adding the two bridge
        // namespaces and the pay components to it. It is installed before init is called.
        HummerEngine.getInstance().setJSContextListener(new JSContextListener() {
            @Override
            public void onRegisterJSContext(com.didi.hummer.context.a_2 context) {
                PayLogUtil.info("HummerPay", "HummerPay", "register custom JSContext");
                registerUPPayMethods(context);
                registerUPPayVerify(context);
                PayComponents.registerComponents(context);
            }
        });
        HummerEngine.getInstance().init(application);
    }

    /**
     * Has no guard, unlike init, so each call passes the given activity to both bridge init
     * methods.
     */
    public void initWithActivity(Activity activity) {
        PayLogUtil.info("HummerPay", "HummerPay", "initWithActivity...");
        PayMethodsBridge.init(activity);
        PayVerifyBridge.init(activity);
    }


    /**
     * Package-private, so only classes in this package can set it. The map reference itself is
     * stored, so later changes to that map are seen by bridge calls.
     */
    void setBridgeParams(Map<String, Object> bridgeParams) {
        this.bridgeParams = bridgeParams;
    }

    private void registerUPPayMethods(com.didi.hummer.context.a_2 context) {
        // A null context is ignored and nothing is added.
        if (context == null) {
            return;
        }
        // The handler casts the first script argument to Map and passes the second through with a
        // cast. bridgeParams is read when the handler runs, not when it is created.
        context.a("UPPayMethods.call", new com.didi.hummer.core.engine.a.a_2() {
                    @Override
                    public Object call(Object... values) {
                        // Any exception, including a ClassCastException or an
                        // ArrayIndexOutOfBoundsException from fewer than two arguments, is caught
                        // here. It is then reported to the log, PayTracker and RavenSdk instead of
                        // leaving the handler.
                        try {
                            PayMethodsBridge.call((Map) values[0], (com.didi.hummer.core.engine.a_2) values[1], bridgeParams);
                        } catch (Exception e) {
                            PayLogUtil.error("HummerPay", "HummerPay", "invoke UPPayMethods.call error.", e);
                            PayTracker.getInstance().errorEvent("CATCHED_EXCEPTION", "invoke UPPayMethods.call error.", "").exception(e).report();
                            RavenSdk.getInstance().trackError("1190", "HummerPay_registerJSFunction_UPPayMethods_call", ThrowableUtil.getStackTraceString(e));
                        }
                        // The handler returns null whether or not the bridge call succeeded.
                        return null;
                    }
                }
        );
    }

    private void registerUPPayVerify(com.didi.hummer.context.a_2 context) {
        if (context == null) {
            return;
        }
        // Follows the same pattern as UPPayMethods.call, routed to PayVerifyBridge.call together
        // with the shared bridge parameters.
        context.a("UPPayVerify.call", new com.didi.hummer.core.engine.a.a_2() {
                    @Override
                    public Object call(Object... values) {
                        try {
                            PayVerifyBridge.call((Map) values[0], (com.didi.hummer.core.engine.a_2) values[1], bridgeParams);
                        } catch (Exception e) {
                            PayLogUtil.error("HummerPay", "HummerPay", "invoke UPPayVerify.call error.", e);
                            PayTracker.getInstance().errorEvent("CATCHED_EXCEPTION", "invoke UPPayVerify.call error.", "").exception(e).report();
                            RavenSdk.getInstance().trackError("1190", "HummerPay_registerJSFunction_UPPayVerify_call", ThrowableUtil.getStackTraceString(e));
                        }
                        return null;
                    }
                }
        );
        // getOpenid receives only the two script arguments and not bridgeParams. Its failures
        // reuse the log and tracker message of UPPayVerify.call but carry their own RavenSdk event
        // name, so the two can be told apart there.
        context.a("UPPayVerify.getOpenid", new com.didi.hummer.core.engine.a.a_2() {
                    @Override
                    public Object call(Object... values) {
                        try {
                            PayVerifyBridge.getOpenid((Map) values[0], (com.didi.hummer.core.engine.a_2) values[1]);
                        } catch (Exception e) {
                            PayLogUtil.error("HummerPay", "HummerPay", "invoke UPPayVerify.call error.", e);
                            PayTracker.getInstance().errorEvent("CATCHED_EXCEPTION", "invoke UPPayVerify.call error.", "").exception(e).report();
                            RavenSdk.getInstance().trackError("1190", "HummerPay_registerJSFunction_UPPayVerify_getOpenid", ThrowableUtil.getStackTraceString(e));
                        }
                        return null;
                    }
                }
        );
    }

}
