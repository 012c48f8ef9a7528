package com.didi.dimina.container.debug.uncaught.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UncaughtErrorPopupTest {

    private static UncaughtErrorBean bean(String info) {
        return new Gson().fromJson("{\"info\":\"" + info + "\",\"stack\":\"S\"}", UncaughtErrorBean.class);
    }

    private static String shownInfo() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return ((TextView) ((UncaughtErrorView) popup.getContentView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void errorsShowOneAtATimeOldestFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UncaughtErrorPopup.INSTANCE.init(activity);
        UncaughtErrorStore.INSTANCE.addErrorBean("app1", bean("E1"));
        UncaughtErrorStore.INSTANCE.addErrorBean("app1", bean("E2"));
        assertEquals("E1", shownInfo());
        ((UncaughtErrorView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(2).performClick();
        assertEquals("E2", shownInfo());

        UncaughtErrorStore.INSTANCE.appendLog("app1", "l1");
        assertEquals(List.of("l1"), UncaughtErrorStore.INSTANCE.getLogs("app1"));
        assertNull(UncaughtErrorStore.INSTANCE.getLogs("app2"));
    }
}
