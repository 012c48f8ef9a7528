package com.didi.app.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** shell-7: the consent gate's store, the "no main process listening" hand-off, and its guards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyManagerTest {
    public static class Launcher extends Activity {
    }

    /** PrivacyManager is a process-wide object; each test starts from an uninitialised one. */
    @Before
    @After
    public void forget() throws Exception {
        Field config = PrivacyManager.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(null, null);
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_shop_local", Context.MODE_PRIVATE)
                .edit().clear().commit();
    }

    private static PrivacyManager.Config config(Application app, String launcherProcess) {
        return new PrivacyManager.Config(app, "com.bralavan.shopkeeper", launcherProcess,
                "sp_shop_local", "PREFERENCES_KEY_LEGAL", Launcher.class);
    }

    @Test
    public void consentIsStoredAndTheLauncherStartsWhenNoMainProcessListens() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            PrivacyManager.INSTANCE.isPrivacySigned();
            fail("calls before init must be refused");
        } catch (IllegalStateException expected) {
            assertEquals("Not initial", expected.getMessage());
        }
        PrivacyManager.INSTANCE.init(app, config(app, "com.bralavan.shopkeeper:privacy"));
        assertFalse(PrivacyManager.INSTANCE.isPrivacySigned());
        assertTrue(PrivacyManager.INSTANCE.needSignPrivacy());

        // The socket to the main process cannot be reached, so the launcher is started here.
        PrivacyManager.INSTANCE.notifyPrivacySigned(true);

        assertTrue(app.getSharedPreferences("sp_shop_local", Context.MODE_PRIVATE)
                .getBoolean("PREFERENCES_KEY_LEGAL", false));
        assertFalse(PrivacyManager.INSTANCE.needSignPrivacy());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void refusalStoresNothingAndStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyManager.INSTANCE.init(app, config(app, "com.bralavan.shopkeeper:privacy"));
        // A second init with another setup is ignored: the first one stays.
        PrivacyManager.INSTANCE.init(app, new PrivacyManager.Config(app, "other", "other:privacy",
                "other_prefs", "other_key", null));

        PrivacyManager.INSTANCE.notifyPrivacySigned(false);

        assertFalse(PrivacyManager.INSTANCE.isPrivacySigned());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
