/*
 * Checks PrivacyManager's guards: calls before init are refused, the first init wins over a later
 * one, and declining consent stores nothing and starts nothing; also that recreating
 * PrivacyActivity does not make the gate kill its process. PrivacyManager is one object for the
 * whole process, so forget runs before and after each test, nulling its config field by reflection
 * and clearing the preferences file. The kill check rests on ShadowProcessKeepJvm turning a
 * self-kill into a thrown Killed error.
 */
package com.didi.app.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.bralavan.shopkeeper.ui.MainActivity;
import com.bralavan.shopkeeper.ui.PrivacyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The consent gate's guards (agreeing, through the app's consent screen: AppStartTest).
 * The setup has the values PrivacyInitializer gives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyManagerTest {

    /** PrivacyManager is a process-wide object; each test starts from an uninitialised one. */
    @Before
    @After
    public void forget() throws Exception {
        // Nulling the static config field puts the manager back to its state before init, so the
        // next test's early call is refused again.
        Field config = PrivacyManager.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(null, null);
        // commit() writes at once, so the cleared preferences are in place before the next test
        // reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_shop_local", Context.MODE_PRIVATE)
                .edit().clear().commit();
    }

    @Test
    public void callsBeforeInitAreRefusedASecondInitIsIgnoredAndRefusalStoresNothing() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            PrivacyManager.INSTANCE.isPrivacySigned();
            fail("calls before init must be refused");
        } catch (IllegalStateException expected) {
            assertEquals("Not initial", expected.getMessage());
        }
        PrivacyManager.INSTANCE.init(app, new PrivacyManager.Config(app, "com.bralavan.shopkeeper",
                "com.bralavan.shopkeeper:privacy", "sp_shop_local", "PREFERENCES_KEY_LEGAL", MainActivity.class));
        // A second init with another setup is ignored: the first one stays.
        PrivacyManager.INSTANCE.init(app, new PrivacyManager.Config(app, "other", "other:privacy",
                "other_prefs", "other_key", null));

        // false is the decline, which must leave the consent unsigned.
        PrivacyManager.INSTANCE.notifyPrivacySigned(false);

        assertFalse(PrivacyManager.INSTANCE.isPrivacySigned());
        // Nothing may be written under the first init's key, and no activity may be started.
        assertFalse(app.getSharedPreferences("sp_shop_local", Context.MODE_PRIVATE)
                .getBoolean("PREFERENCES_KEY_LEGAL", false));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void rotatingTheConsentScreenKeepsThePrivacyProcess() {
        Application app = RuntimeEnvironment.getApplication();
        // Naming the current process as the privacy process makes this JVM the consent process,
        // where the gate decides whether to kill itself when the screen goes away.
        PrivacyManager.INSTANCE.init(app, new PrivacyManager.Config(app, "com.bralavan.shopkeeper",
                Application.getProcessName(), "sp_shop_local", "PREFERENCES_KEY_LEGAL", MainActivity.class));
        // Throws ShadowProcessKeepJvm.Killed if the gate takes the restart for the screen being left.
        Robolectric.buildActivity(PrivacyActivity.class).setup().recreate();
    }
}
