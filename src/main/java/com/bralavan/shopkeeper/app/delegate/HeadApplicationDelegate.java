/*
 * Sets up the application's SDKs when the process starts, in a fixed order inside onCreate: the
 * global context, safecollector, MMKV storage, logging, Apollo config, login, and push, then the
 * X5 web core if Apollo whitelists this device model. Apollo observers start a background thread
 * that launches MAS crash monitoring and the feedback SDK. MAS reads its report fields through
 * callbacks defined here, some of which query swarm bundle services. Push starts once at launch
 * and starts again whenever the login store rewrites its ticket.
 */
package com.bralavan.shopkeeper.app.delegate;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.dimina.container.bridge.aj;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushConfig;
import com.didi.sdk.logging.LoggerConfig;
import com.didi.sdk.logging.l;
import com.didi.sdk.logging.n;
import com.didi.sdk.logging.util.j;
import com.didi.sdk.util.SystemUtil;
import com.didi.unifylogin.api.LoginCountryEnum;
import com.didi.unifylogin.api.g;
import com.didi.unifylogin.api.o;
import com.didi.unifylogin.base.net.LoginEnvironment;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.apollo.sdk.m;
import com.didichuxing.mas.sdk.quality.init.MASSDK;
import com.didichuxing.omega.sdk.feedback.FeedbackActivator;
import com.didichuxing.omega.sdk.feedback.FeedbackConfig;
import com.didichuxing.security.safecollector.h;
import com.didichuxing.swarm.toolkit.p;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.bralavan.shopkeeper.R;
import com.bralavan.shopkeeper.ui.WebActivity;
import com.bralavan.shopkeeper.util.AppContext;
import com.bralavan.shopkeeper.util.LocationHelper;
import com.bralavan.shopkeeper.util.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

@com.didichuxing.foundation.b.a.a_2(a = "HeadApplicationDelegate")
public class HeadApplicationDelegate extends ApplicationDelegate {
    l logger = n.a("HeadApplicationDelegate");
    /** Kept here: the preferences hold their change listeners only weakly. */
    private SharedPreferences.OnSharedPreferenceChangeListener sessionListener;

    @Override
    public void attachBaseContext(Application app) {
        Logger.info("attachBaseContext()");
        super.attachBaseContext(app);
    }

    @Override
    public void onCreate(Application app) {
        Logger.info("onCreate()");
        super.onCreate(app);
        // 首先初始化AppContext
        initAppContext(app);
        // These steps run in order on the calling thread. initPush comes after initLogin, so
        // startPush calls o.b() only after o.a(app, config) has run. The X5 check comes after
        // initApollo because it reads an Apollo toggle.
        initSafeCollector(app);
        initDb(app);
        initLog(app);
        initApollo(app);
        // 初始化登录库
        initLogin(app);
        initPush(app);

        // 加载X5内核
        if(isX5Enabled())
            initX5(app);

    }
    /**
     * 初始化DB
     *
     * @param app Application
     */
    private void initDb(Application app) {
        MMKV.initialize(app);
    }

    /**
     * 当前机型是否在Apollo配置的X5白名单中
     */
    public static boolean isX5Enabled() {

        com.didichuxing.apollo.sdk.l apolloToggle = com.didichuxing.apollo.sdk.a_2.a("dimina_x5engine_enable");

        boolean isUseTbs = false;

        String apolloList = "";

        // If c() is false, or d() throws, apolloList stays empty. Splitting an empty string yields
        // a single empty entry, which never equals a non-empty Build.MODEL, so the result is
        // false.
        if (apolloToggle.c()) {
            try {
                apolloList = apolloToggle.d().a("whiteList", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String phoneType = Build.MODEL;

        // The split is on commas only, with no trimming or case folding. With whiteList "A1,B2"
        // and model "B2" the result is true. With "A1, B2" it is false, because the entry is "
        // B2".
        final List<String> list = Arrays.asList(apolloList.split(","));

        if (!TextUtils.isEmpty(phoneType) && list.contains(phoneType)) {
            isUseTbs = true;
        }

        return isUseTbs;

    }
    /**
     * 初始化X5内核
     *
     */
    private void initX5(Application app) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        // This allows the X5 core to be downloaded over mobile data as well as Wi-Fi.
        // initX5Environment then starts initialization and reports to the callback.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(app, new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean x5Used) {
                Logger.debug("开启TBS===X5加速成功");
            }

            @Override
            public void onCoreInitFinished() {
                Logger.debug("开启TBS===X5加速失败");

            }
        });
    }

    /**
     * 初始化全局上下文
     */
    private void initAppContext(Application app) {
        AppContext.getInstance().init(app);
        com.valrelin.function.ApplicationHolder.setApplication(app);
    }

    /**
     * 初始化safecollector
     * @param application
     */
    private void initSafeCollector(Application application) {
        h.a(application.getApplicationContext());
    }

    /**
     * 初始化日志
     */
    private void initLog(Application app) {
        // The j provider returns o.b().d() each time b() is called rather than capturing it here,
        // so it works even though initLogin runs later.
        n.a(
                app,
                LoggerConfig.p()
                        .a(true)
                        .a(new j() {
                            @Override
                            public Object b() {
                                return getUserId();
                            }
                            public String getUserId() {
                                return o.b().d();
                            }
                        })
                        .a()
        );
        SystemUtil.init(app);

        com.didi.sdk.f.a_2.a(app);
    }

    /**
     * 初始化Apollo
     *
     * @param app application
     */
    private void initApollo(Application app) {
        // 初始化
        com.didichuxing.apollo.sdk.a_2.b(app);
        com.didichuxing.apollo.sdk.a_2.b("wj_cxyx_mall");
        com.didichuxing.apollo.sdk.a_2.c("https://config.example/");

        // Every getter is evaluated at call time. Uid and token come from the login SDK.
        // Coordinates come from LocationHelper, which reads 0.0 until a fix is stored. Language
        // and both city ids are reported as null.
        com.didichuxing.apollo.sdk.a_2.a(
                new m() {
                    @Override
                    public String getUid() {
                        return o.b().d();
                    }

                    @Override
                    public String getToken() {
                        return o.b().c();
                    }

                    @Override
                    public String getLatString() {
                        // The first LocationHelper.getInstance() call anywhere constructs it,
                        // which creates and registers the location listener.
                        return String.valueOf(LocationHelper.getInstance().getLatitude());
                    }

                    @Override
                    public String getLngString() {
                        return String.valueOf(LocationHelper.getInstance().getLongitude());
                    }

                    @Override
                    public String getLang() {
                        return null;
                    }

                    @Override
                    public String getLocationCityId() {
                        return null;
                    }

                    @Override
                    public String getOrderCityId() {
                        return null;
                    }

                });
        // Both observers lead to initMonitorAsync. Each call starts its own thread, so if both
        // fire, initMas and initFeedback run twice and MASSDK.launch is called again.
        com.didichuxing.apollo.sdk.a_2.a(
                (com.didichuxing.apollo.sdk.observer.b_2) () -> onApolloReady(app)
        );
        com.didichuxing.apollo.sdk.a_2.a(
                (com.didichuxing.apollo.sdk.observer.a_2) () -> onApolloUpdated(app)
        );

        com.didichuxing.apollo.sdk.a_2.c();
        com.didichuxing.apollo.sdk.a_2.a();
    }

    private void onApolloReady(Application app) {
        initMonitorAsync(app);
    }

    private void onApolloUpdated(Application app) {
        initMonitorAsync(app);
    }

    // 在子线程中初始化MAS与诊断
    public void initMonitorAsync(final Application app) {
        // A plain new thread is started per call, not a pool, so initMonitor never blocks the
        // caller.
        new Thread(() -> initMonitor(app)).start();
    }

    private void initMonitor(Application app) {
        initMas(app);
        initFeedback(app);
    }

    /**
     * 初始化登录库
     *
     * @param app Application
     */
    private void initLogin(Application app) {
        // 初始化登录sdk
        com.didi.unifylogin.api.j config = new com.didi.unifylogin.api.j(121026);

        // config.i always supplies RELEASE. config.g opens WebActivity with the result's b() and
        // a(). config.h forwards each content string to a logger named passport_login_crm.
        config.i = () -> loginEnvironment();

        config.g = result -> openWebPage(result);

        config.b = LoginCountryEnum.CHAIN.getCountryId();
        config.h = new com.didi.unifylogin.base.b.a_2() {

            final l logger = n.a("passport_login_crm");

            @Override
            public void a(String content) {
                logger.c(content);
            }
        };

        // 配置登录sdk初始化
        o.a(app, config);

        o.d().a(false);
        o.d().b(false);
        o.d().a("《法律条款与个人信息处理规则》");
        o.d().b(
                "https://page.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=2&bc_appid=YOUR_APP_ID&bc_scene=APP&lang=zh-CN"
        );
        // A verify session that a face sign-in or a cell change hands on goes to the person-check page.
        LoginPersonCheck.register(app);
        // The listener runs super.a first, then hands the activity to LoginPersonCheck. For a_2
        // activities it calls b(true) now, and again whenever the back stack empties; it skips
        // this once the activity is finishing.
        o.d().a(
                new LoginListeners.o() {
                    @Override
                    public void a(Bundle bd, FragmentActivity activity) {
                        super.a(bd, activity);
                        LoginPersonCheck.INSTANCE.onScreen(activity);
                        if (activity instanceof com.didi.unifylogin.base.view.a.a_2) {
                            ((com.didi.unifylogin.base.view.a.a_2) activity).b(true);
                            activity.getSupportFragmentManager().addOnBackStackChangedListener(() -> resetTitleBarIfRoot(activity));
                        }
                    }


                    private static void resetTitleBarIfRoot(FragmentActivity activity) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                            ((com.didi.unifylogin.base.view.a.a_2) activity).b(true);
                        }
                    }
                }
        );

        // l and n both return the login title, m and o both return the subtitle, and k returns the
        // logo drawable id.
        g.a(new com.didi.unifylogin.api.m() {
            @Override
            public String l(Context context) {
                return context.getString(R.string.shop_keeper_login_title);
            }

            @Override
            public String m(Context context) {
                return context.getString(R.string.shop_keeper_login_subtitle);
            }

            @Override
            public String n(Context context) {
                return context.getString(R.string.shop_keeper_login_title);
            }

            @Override
            public String o(Context context) {
                return context.getString(R.string.shop_keeper_login_subtitle);
            }

            @Override
            public int k(Context context) {
                return R.drawable.passport_logo_icon;
            }
        });
    }

    /**
     * Starts the push client with the stored session, and again each time a sign-in stores a new
     * one: the login store keeps the session's ticket under "ticket" in the preferences
     * "login_store". The client refuses to start without a token.
     */
    private void initPush(Application app) {
        startPush(app);
        // Only the "ticket" key restarts push. The constant comes first in the equals call, so a
        // null key, which newer Android versions pass when the file is cleared, does nothing.
        sessionListener = (preferences, key) -> {
            if ("ticket".equals(key)) {
                startPush(app);
            }
        };
        // Registration follows the first startPush, so push is started once even if a ticket is
        // never written.
        app.getSharedPreferences("login_store", Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(sessionListener);
    }

    private static void startPush(Application app) {
        // versionCode stays 0 if the package lookup throws NameNotFoundException.
        int versionCode = 0;
        try {
            versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // The token is read from o.b().c() on every start rather than cached, so a restart picks
        // up the current value.
        PushClient.getInstance().start(new PushConfig.Builder().setContext(app).setDeviceId(getDeviceId(app))
                .setToken(o.b().c()).setVersionCode(versionCode).build());
    }

    private static LoginEnvironment loginEnvironment() {
        return LoginEnvironment.RELEASE;
    }

    private static void openWebPage(com.didi.unifylogin.listener.a.c_2 result) {
        WebActivity.Companion.start(result.b(), result.a());
    }


    /**
     * 初始化MAS
     *
     * @param context Context
     */
    private void initMas(Application context) {
        // When the app context asks for it, the crash callback blocks the reporting thread with
        // LockSupport.park. park can still return on interrupt or spuriously, after which the
        // callback ends.
        if (AppContext.getInstance().shouldParkOnCrash()) {
            MASSDK.registerCrashCallbacks(new com.didichuxing.mas.sdk.quality.collect.c.a_2() {
                @Override
                public void a(Map<String, String> criticalKeyInfo) {
                    LockSupport.park();
                }
            });
        }
        // The getters set after launch are lambdas, so their values are read each time MAS calls
        // them, not captured here.
        MASSDK.setOmegaSDKVersion(com.didichuxing.omega.sdk.common.b_2.i);
        MASSDK.launch(context);
        // 设置基础信息
        setupMasBaseInfo(context);
        // 设置其他参数
        setupMasAdvanced();
        setupMasExtraParams();
    }


    private void setupMasExtraParams() {
        MASSDK.setGetExtraParams(() -> buildMasExtraParams());
    }

    /**
     * MAS上报的额外参数
     *
     * @return
     */
    private static Map buildMasExtraParams() {
        // A new raw map is built on each call, holding one entry: jsSdkInfo from aj.a.
        Map extraParams = new HashMap();

        String jsSdkInfo = aj.a;

        extraParams.put("jsSdkInfo", jsSdkInfo);

        return extraParams;
    }

    private void setupMasAdvanced() {
        // isUploadAllTag is a constant true, so the report flag J is always set.
        boolean isUploadAllTag = true;
        if (isUploadAllTag) {
            com.didichuxing.mas.sdk.quality.report.b_2.J = true;
        }

        // 设置打印Log监听
        l logger = n.a("massdk");
        MASSDK.setPrintLogListener(
                (level, message, throwable) -> printLog(logger, level, message, throwable)
        );

        // 设置时间差
        MASSDK.setGetTimeOffset(
                () -> getTimeOffset()
        );

        // 设置插件信息
        MASSDK.setGetPluginInfo(
                () -> getPluginInfo()
        );

        // 设置热修复版本
        MASSDK.setGetHotpatchVersion(
                () -> getHotpatchVersion()
        );
    }

    /**
     * 打印MAS输出的各类Log
     */
    private static void printLog(final l logger, int level, String message, Throwable throwable) {
        // level is ignored: every MAS message, whatever its level, goes through logger.b with its
        // throwable.
        logger.b(message, throwable);
    }

    /**
     * The lookup goes bundle context, then service reference, then service. If any step is null,
     * the offset stays 0.
     */
    private static long getTimeOffset() {
        long diffTime = 0L;
        BundleContext bundleContext = com.didichuxing.swarm.launcher.a_2.a().b().getBundleContext();
        if (bundleContext != null) {

            ServiceReference serviceReference =
                    bundleContext.getServiceReference(p.class);
            if (serviceReference != null) {
                p swarmServerTime = (p) bundleContext.getService(serviceReference);
                if (swarmServerTime != null) {
                    diffTime = swarmServerTime.a();
                }
            }
        }
        return diffTime;
    }

    private static String getPluginInfo() {
        // "{}" is returned when the context, reference, service or plugin list is missing.
        String pluginInfo = "{}";
        BundleContext bundleContext = com.didichuxing.swarm.launcher.a_2.a().b().getBundleContext();
        if (bundleContext != null) {
            ServiceReference serviceReference =
                    bundleContext.getServiceReference(com.didichuxing.swarm.toolkit.m.class);
            if (serviceReference != null) {
                com.didichuxing.swarm.toolkit.m baseBundleToolkit =
                        (com.didichuxing.swarm.toolkit.m) bundleContext.getService(serviceReference);
                if (baseBundleToolkit != null) {
                    Map<String, Object> jsonMap = new HashMap<>();
                    if (baseBundleToolkit.a() != null) {
                        // Each entry maps its b field to its a field, and a later entry with the
                        // same b overwrites an earlier one. An empty list is still serialized
                        // through e.a.
                        for (com.didichuxing.swarm.toolkit.m.a_2 pluginSymbolicName : baseBundleToolkit.a()) {
                            jsonMap.put(pluginSymbolicName.b, pluginSymbolicName.a);
                        }
                        pluginInfo =
                                com.didichuxing.omega.sdk.common.utils.e
                                        .a(jsonMap);
                    }
                }
            }
        }
        return pluginInfo;
    }

    private static long getHotpatchVersion() {
        // -1 is returned when any step of the bundle lookup is missing.
        long hotPatchVersion = -1L;
        BundleContext bundleContext = com.didichuxing.swarm.launcher.a_2.a().b().getBundleContext();
        if (bundleContext != null) {
            ServiceReference serviceReference =
                    bundleContext.getServiceReference(com.didichuxing.swarm.launcher.a.a_2.class);
            if (serviceReference != null) {
                com.didichuxing.swarm.launcher.a.a_2 hotPatchRuntimeInfo = (com.didichuxing.swarm.launcher.a.a_2) bundleContext
                        .getService(serviceReference);
                if (hotPatchRuntimeInfo != null) {
                    hotPatchVersion = hotPatchRuntimeInfo.a();
                }
            }
        }
        return hotPatchVersion;
    }

    /**
     * 诊断 的接入
     * @param context
     */
    private void initFeedback(Application context) {
        // Both suppliers are set before FeedbackActivator.start, so the start already sees
        // business id "27" and "zh-CN".
        FeedbackConfig.setGetBusinessId(() -> getFeedbackBusinessId());
        FeedbackConfig.setGetLanguage(() -> getFeedbackLanguage());
        FeedbackActivator.start(context);
    }

    private static String getFeedbackLanguage() {
        return "zh-CN";
    }

    private static String getFeedbackBusinessId() {
        return "27";
    }

    /**
     * MAS always receives city id 0.
     */
    private static int getCityId() {
        return 0;
    }

    private static String getUiCid() {
        return o.b().d();
    }

    private static String getDeviceId(Application app) {
        return com.didi.dimina.webview.e.g.g(app);
    }
    private static String getPhone() {
        return o.b().b();
    }
    /**
     * 获取uid (登录模块)
     *
     * @return String
     */
    private static String getUid() {
        return o.b().d();
    }
    /**
     * getUid and getUiCid both return o.b().d(), so MAS receives the same value twice. The device
     * id is computed from app each time it is asked for.
     */
    public void setupMasBaseInfo(Application app) {

        MASSDK.setGetUid(
                () -> getUid());
        MASSDK.setGetPhone(
                () -> getPhone());
        MASSDK.setGetCityId(
                () -> getCityId());
        MASSDK.setGetChannel(
                SystemUtil::getChannelId);
        MASSDK.setGetUiCid(
                () -> getUiCid());
        MASSDK.setGetDidiDeviceId(
                () -> getDeviceId(app));

    }

}
