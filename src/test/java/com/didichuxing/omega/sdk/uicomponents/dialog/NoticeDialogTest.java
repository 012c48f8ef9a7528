/*
 * Checks that NoticeDialog takes its texts from the static DialogConfig.config, and that its
 * action button both dismisses the dialog and hands the clicked view to the listener given to the
 * constructor. tearDown sets the static config back to null so the value set here does not reach
 * other tests in the same process.
 */
package com.didichuxing.omega.sdk.uicomponents.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.didichuxing.omega.sdk.uicomponents.R;
import com.didichuxing.omega.sdk.uicomponents.floatingview.DialogConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeDialogTest {

    @After
    public void tearDown() {
        DialogConfig.config = null;
    }

    @Test
    public void configuredTextsShowAndActionButtonRunsListener() {
        // With DialogConfig("C", "No", "Yes"), the content view is expected to show "C" and the
        // view with id omega_uic_dia_cancel to carry "Yes" and act as the action button.
        DialogConfig.config = new DialogConfig("C", "No", "Yes");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<View> clicks = new ArrayList<>();
        // clicks::add records every view the listener receives.
        NoticeDialog dialog = new NoticeDialog(activity, clicks::add);
        dialog.show();

        assertEquals("C", ((TextView) dialog.findViewById(R.id.omega_uic_dia_content)).getText().toString());
        TextView action = dialog.findViewById(R.id.omega_uic_dia_cancel);
        assertEquals("Yes", action.getText().toString());
        action.performClick();
        assertFalse(dialog.isShowing());
        // assertSame requires the listener to receive the very view that was clicked, not just an
        // equal one.
        assertSame(action, clicks.get(0));
    }
}
