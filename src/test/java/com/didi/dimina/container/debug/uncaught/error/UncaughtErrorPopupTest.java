/*
 * Checks that, in a debug build, the mini-app container shows a page's uncaught script errors in a
 * popup one at a time and keeps the page's console log per app id. The test marks the application
 * debuggable and reinitialises AppContext before starting the launcher. It then starts the
 * container activity from the intent the launcher issued and feeds console messages to the current
 * page's chrome client. The @After step dismisses the popup and restores a non-debuggable build so
 * later tests do not inherit debug behaviour.
 */
package com.didi.dimina.container.debug.uncaught.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.webkit.WebChromeClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralavan.shopkeeper.business.ShopKeeperDiminaActivity;
import com.bralavan.shopkeeper.ui.MainActivity;
import com.bralavan.shopkeeper.util.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UncaughtErrorPopupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void releaseBuild() {
        UncaughtErrorPopup.INSTANCE.dismiss();
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        AppContext.getInstance().init(app);
    }

    private static String shownInfo() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails unless the latest popup is still showing; the error text is the first child of the
        // error view.
        assertTrue(popup.isShowing());
        return ((TextView) ((UncaughtErrorView) popup.getContentView()).getChildAt(0)).getText().toString();
    }

    /** In a debug build the container shows a page's uncaught script errors one at a time, oldest first. */
    @Test
    public void debugBuildShowsThePagesUncaughtErrorsOneAtATimeAndKeepsItsLog() {
        // AppContext is reinitialised after the flag changes so it sees the debuggable build;
        // releaseBuild does the same in reverse.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppContext.getInstance().init(app);
        // create() alone is enough for the launcher to start the container, and the intent it
        // starts is used to build the host activity.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).create().get();
        ShopKeeperDiminaActivity host = Robolectric.buildActivity(ShopKeeperDiminaActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        WebView page = (WebView) host.getMina().getContainer().getNavigator().getCurrentPage()
                .getWebViewContainer().getWebView().getWebView();
        WebChromeClient console = shadowOf(page).getWebChromeClient();
        // The LOG-level line only goes to the log; the two ERROR lines starting with Uncaught are
        // the ones queued and shown.
        console.onConsoleMessage(new ConsoleMessage("l1", "index.js", 1, ConsoleMessage.MessageLevel.LOG));
        console.onConsoleMessage(new ConsoleMessage("Uncaught TypeError: E1", "index.js", 2, ConsoleMessage.MessageLevel.ERROR));
        console.onConsoleMessage(new ConsoleMessage("Uncaught (in promise) E2", "index.js", 3, ConsoleMessage.MessageLevel.ERROR));
        assertEquals("Uncaught TypeError: E1", shownInfo());
        ((UncaughtErrorView) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(2).performClick();
        assertEquals("Uncaught (in promise) E2", shownInfo());

        // The log kept for this app id starts with the LOG message l1, while an app id that never
        // ran gets null rather than an empty list.
        assertEquals("l1", UncaughtErrorStore.INSTANCE.getLogs("YOUR_APP_ID").get(0));
        assertNull(UncaughtErrorStore.INSTANCE.getLogs("app2"));
    }
}
