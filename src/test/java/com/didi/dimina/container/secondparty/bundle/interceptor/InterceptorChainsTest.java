/*
 * Exercises the bundle interceptor chains that install a mini-app's files. One test starts the app
 * end to end and checks that the asset bundle's index page lands under the files dir. The others
 * build a chain head from InterceptorChains, bind a config, run it, and read the outcome back from
 * fields of that same config. The last test checks DMBundleConfig equality as parsed by Gson.
 */
package com.didi.dimina.container.secondparty.bundle.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import com.bralavan.shopkeeper.business.ShopKeeperDiminaActivity;
import com.bralavan.shopkeeper.ui.MainActivity;
import com.didi.dimina.container.bundle.bean.DMBundleConfig;
import com.didi.dimina.container.secondparty.bundle.bean.DMConfigBean;
import com.didi.dimina.container.secondparty.bundle.bean.InstallModuleFileDescribe;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InterceptorChainsTest {

    /**
     * Each bean carries one empty file descriptor, so a chain that plans an update or install from
     * it yields exactly one entry.
     */
    private static DMConfigBean bean(String version) {
        DMConfigBean bean = new DMConfigBean();
        bean.appId = "a";
        bean.version = version;
        bean.files.add(new InstallModuleFileDescribe());
        return bean;
    }

    /** The container installs the mini-app's asset bundle through the fallback chain. */
    @Test
    public void theAppStartInstallsTheAssetBundleThroughTheFallbackChain() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).create().get();
        ShopKeeperDiminaActivity host = Robolectric.buildActivity(ShopKeeperDiminaActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        assertTrue(new File(host.getFilesDir(), "dimina/YOUR_APP_ID/app/pages/index/index.html").isFile());
    }

    @Test
    public void primaryChainStopsAtCheckWithoutInstalledConfig() {
        InterceptorConfig cfg = new InterceptorConfig();
        cfg.appId = "a";
        BundleInterceptor head = InterceptorChains.buildPrimaryChain();
        head.bind(null, cfg);
        head.run();
        // With no local config, the check step sets localErrCode to -1, leaves autoInstall off,
        // and the chain goes no further.
        assertEquals(-1, cfg.localErrCode);
        assertFalse(cfg.autoInstall);

        cfg.localConfig = bean("1");
        cfg.remoteConfig = bean("2");
        // The assertions on cfg show that this second run still uses the config bound first. Local
        // version 1 against remote version 2 then plans one update and one install, both from
        // cache.
        head.bind(null, null);
        head.run();
        assertEquals(1, cfg.updateFiles.size());
        assertEquals(1, cfg.installFiles.size());
        assertTrue(cfg.fromCache);
    }

    @Test
    public void sourceStepWithoutAppIdStopsTheChain() {
        InterceptorConfig cfg = new InterceptorConfig();
        // Only a default config is set and there is no appId, so the source step stops the chain
        // before any install file is planned.
        cfg.defaultConfig = bean("1");
        BundleInterceptor head = InterceptorChains.buildFallbackChain();
        head.bind(null, cfg);
        head.run();
        assertEquals(0, cfg.installFiles.size());
    }

    @Test
    public void bundleConfigsEqualOnAppIdAndVersion() {
        Gson gson = new Gson();
        DMBundleConfig a = gson.fromJson("{\"app_id\":\"a\",\"version\":\"1\",\"modules\":[{\"module_id\":7}]}", DMBundleConfig.class);
        DMBundleConfig b = gson.fromJson("{\"app_id\":\"a\",\"version\":\"1\"}", DMBundleConfig.class);
        DMBundleConfig noId = gson.fromJson("{\"version\":\"1\"}", DMBundleConfig.class);
        // Equality looks only at app_id and version, so the extra modules list on a makes no
        // difference.
        assertEquals(a, b);
        // The module_id JSON key fills the module's id field.
        assertEquals(7, a.modules.get(0).id);
        // Two configs without app_id are unequal even when their versions match.
        assertNotEquals(noId, gson.fromJson("{\"version\":\"1\"}", DMBundleConfig.class));
    }
}
