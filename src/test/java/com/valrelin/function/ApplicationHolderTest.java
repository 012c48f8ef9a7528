/*
 * Checks that ApplicationHolder ignores null and keeps the first application it is given, and that
 * DisplayUtil.dpToPx scales by the screen density.
 */
package com.valrelin.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valrelin.Services;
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
        // Preloads the holder's application field with null and DisplayUtil's density with 0, so
        // the calls below start from no stored application.
        Services.preload(ApplicationHolder.class, "application", null);
        Services.preload(DisplayUtil.class, "density", 0f);
        ApplicationHolder.setApplication(null);
        assertFalse(ApplicationHolder.hasApplication());
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHolder.setApplication(app);
        // A second, different application is ignored; getApplication still returns the first one.
        ApplicationHolder.setApplication(new Application());
        assertTrue(ApplicationHolder.hasApplication());
        assertSame(app, ApplicationHolder.getApplication());
        // The xxhdpi qualifier in @Config gives density 3, so 10 dp becomes 30 px.
        assertEquals(30, DisplayUtil.dpToPx(app, 10));
    }
}
