/*
 * Registers PayComponents on a fresh a_2 context and drives the widgets through context.invoke,
 * passing a component name, an instance id, a method and its arguments, the way a script would.
 * The tests check that the pay widgets are registered along with pay.js, and that constructor
 * calls return widgets whose Android views follow appendChild, insertBefore, replaceChild and
 * removeChild. They also check that a script served over plain HTTP is refused.
 */
package com.didi.hummer.bridges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.hummer.context.a_2;
import com.didi.pay.widget.Text;
import com.didi.pay.widget.UPScrollView;
import com.didi.pay.widget.View;
import com.valrelin.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayComponentsTest {

    private a_2 context;

    /**
     * A new context per test, so registrations and instance ids do not carry over between tests.
     */
    @Before
    public void setUp() {
        context = new a_2(RuntimeEnvironment.getApplication());
    }

    @Test
    public void payWidgetsAreReachableFromScriptAndBuildAViewTree() {
        PayComponents.registerComponents(context);
        assertEquals(Collections.singletonList("pay.js"), context.getScriptNames());
        for (String name : Arrays.asList("Text", "Image", "UPActivityIndicator", "ScrollYogaView", "Button",
                "UPScrollView", "UPSuccessView", "View", "UPAnimateImageView", "UPLoadingView", "UPLoadScript")) {
            assertNotNull(name, context.getInvoker(name));
        }

        // The instance number selects the widget, so later calls with 1 reach this root. The
        // string argument is the element id that getElementById searches for.
        View root = (View) context.invoke("View", 1, "constructor", "root");
        Text price = (Text) context.invoke("Text", 2, "constructor", "price");
        context.invoke("Text", 2, "setText", "12.50");
        context.invoke("View", 1, "appendChild", price);

        assertSame(price, context.invoke("View", 1, "getElementById", "price"));
        ViewGroup group = root.getView();
        assertEquals(1, group.getChildCount());
        assertEquals("12.50", ((TextView) group.getChildAt(0)).getText().toString());
    }

    @Test
    public void childEditsKeepWidgetsAndViewsInStep() {
        PayComponents.registerComponents(context);
        View root = (View) context.invoke("View", 1, "constructor", "root");
        Object a = context.invoke("Text", 2, "constructor", "a");
        Object b = context.invoke("Text", 3, "constructor", "b");
        Object c = context.invoke("Text", 4, "constructor", "c");
        context.invoke("View", 1, "appendChild", a);
        // insertBefore puts b ahead of a, giving b,a; replaceChild then puts c in a's place,
        // giving b,c, and a can no longer be looked up.
        context.invoke("View", 1, "insertBefore", b, a);
        context.invoke("View", 1, "replaceChild", c, a);

        assertSame(((Text) b).getView(), root.getView().getChildAt(0));
        assertSame(((Text) c).getView(), root.getView().getChildAt(1));
        assertSame(c, context.invoke("View", 1, "getElementById", "c"));
        assertEquals(null, context.invoke("View", 1, "getElementById", "a"));

        // After b is removed only c remains, now at index 0.
        context.invoke("View", 1, "removeChild", b);
        assertEquals(1, root.getView().getChildCount());
        assertSame(((Text) c).getView(), root.getView().getChildAt(0));
    }

    @Test
    public void aScriptOverPlainHttpIsNotRun() throws Exception {
        PayComponents.registerComponents(context);
        // The test server answers over plain HTTP, which loadScript must refuse.
        try (TestServer server = new TestServer().answer(200, "var loaded = 1;")) {
            final Object[] loaded = new Object[1];
            // The callback receives false when the load is refused, and the script list still
            // holds only pay.js, so nothing was added.
            com.didi.hummer.core.engine.a_2 callback = args -> loaded[0] = args[0];
            context.invoke("UPLoadScript", 0, "loadScript", server.url() + "/s.js", callback);
            TestServer.await(() -> loaded[0] != null);
            assertEquals(false, loaded[0]);
            assertEquals(Collections.singletonList("pay.js"), context.getScriptNames());
        }
    }

    @Test
    public void anAppendedChildMovesToTheEnd() {
        PayComponents.registerComponents(context);
        View root = (View) context.invoke("View", 1, "constructor", "root");
        Object a = context.invoke("Text", 2, "constructor", "a");
        Object b = context.invoke("Text", 3, "constructor", "b");
        context.invoke("View", 1, "appendChild", a);
        context.invoke("View", 1, "appendChild", b);
        // Appending a child that is already present moves it instead of adding a copy: a,b becomes
        // b,a, still two children.
        context.invoke("View", 1, "appendChild", a);
        assertEquals(2, root.getView().getChildCount());
        assertSame(((Text) a).getView(), root.getView().getChildAt(1));
        // Once a is removed, b is back at index 0.
        context.invoke("View", 1, "removeChild", a);
        assertSame(((Text) b).getView(), root.getView().getChildAt(0));

        context.invoke("View", 1, "removeAll");
        // UPScrollView keeps its children in an inner group, the first child of its view, and add
        // follows the same move-to-end rule as appendChild.
        UPScrollView list = (UPScrollView) context.invoke("UPScrollView", 4, "constructor");
        context.invoke("UPScrollView", 4, "add", a);
        context.invoke("UPScrollView", 4, "add", b);
        context.invoke("UPScrollView", 4, "add", a);
        ViewGroup content = (ViewGroup) list.getView().getChildAt(0);
        assertEquals(2, content.getChildCount());
        assertSame(((Text) a).getView(), content.getChildAt(1));
    }
}
