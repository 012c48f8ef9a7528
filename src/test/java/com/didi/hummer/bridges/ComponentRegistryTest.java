package com.didi.hummer.bridges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.didi.hummer.context.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentRegistryTest {

    @Test
    public void defaultPageRegistrationAddsTheBuiltInComponents() {
        a_2 context = new a_2(RuntimeEnvironment.getApplication());
        com.didi.hummer.c.b_2.a(context);

        assertEquals(Collections.singletonList("hummer_component.js"), context.getScriptNames());
        for (String name : Arrays.asList("Image", "Loading", "Input", "TextArea", "Switch", "ViewPager", "Toast",
                "CanvasView", "CanvasPath", "Dialog", "Button", "List", "View", "Anchor", "Text",
                "HorizontalScroller", "Scroller")) {
            assertNotNull(name, context.getInvoker(name));
        }
    }
}
