/*
 * Opens the app's script page through ScriptPage.open and checks that its context has loaded
 * hummer_component.js and has an invoker for each built-in component name in the list.
 */
package com.didi.hummer.bridges;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.hummer.context.a_2;
import com.valrelin.ScriptPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentRegistryTest {

    @Test
    public void theAppsScriptPageHasTheBuiltInComponents() {
        a_2 context = ScriptPage.open();

        assertTrue(context.getScriptNames().contains("hummer_component.js"));
        for (String name : Arrays.asList("Image", "Loading", "Input", "TextArea", "Switch", "ViewPager", "Toast",
                "CanvasView", "CanvasPath", "Dialog", "Button", "List", "View", "Anchor", "Text",
                "HorizontalScroller", "Scroller")) {
            // The name doubles as the failure message, so the report names whichever component is
            // missing.
            assertNotNull(name, context.getInvoker(name));
        }
    }
}
