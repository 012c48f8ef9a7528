package com.valrelin.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valrelin.function.util.DisplayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xxhdpi")
public class ApplicationHolderTest {

    @Test
    public void keepsTheFirstApplicationAndConvertsDp() throws Exception {
        java.lang.reflect.Field held = ApplicationHolder.class.getDeclaredField("application");
        held.setAccessible(true);
        held.set(null, null); // other tests in this sandbox may have set it first
        assertFalse(ApplicationHolder.hasApplication());
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHolder.setApplication(app);
        ApplicationHolder.setApplication(new Application());
        assertTrue(ApplicationHolder.hasApplication());
        assertSame(app, ApplicationHolder.getApplication());
        assertEquals(30, DisplayUtil.dpToPx(app, 10));
    }
}
