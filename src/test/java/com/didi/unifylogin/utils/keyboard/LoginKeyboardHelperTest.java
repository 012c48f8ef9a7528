package com.didi.unifylogin.utils.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.LoginTestSupport;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.view.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginKeyboardHelperTest {
    private LoginActivity activity;
    private EditText field;

    @Before
    public void setUp() {
        LoginTestSupport.reset();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        field = new EditText(activity);
        field.setId(View.generateViewId());
        ((ViewGroup) activity.findViewById(R.id.login_unify_fragment_container)).addView(field);
    }

    @Test
    public void lettersAreTypedAndShiftLastsOneLetter() {
        LoginConfig.setCustomKeyboardEnabled(true);
        LoginKeyboardHelper helper = activity.getKeyboard();
        List<String> types = new ArrayList<>();
        helper.setOnTypeChangedListener(types::add);
        helper.addEditText(field);
        field.requestFocus();
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));

        LoginKeyboardView keyboardView = activity.findViewById(R.id.keyboardView);
        assertEquals(View.VISIBLE, ((View) keyboardView.getParent()).getVisibility());
        assertEquals("letter", types.get(0));

        field.setSelection(0);
        press(keyboardView, "a");
        press(keyboardView, "\u21e7");
        press(keyboardView, "A");
        press(keyboardView, "b");
        assertEquals("aAb", field.getText().toString());
        assertTrue(keyboardView.getKeyboard().getKeys().stream().anyMatch(k -> "a".contentEquals(k.label)));

        LoginKeyboardHelper.KeyboardActionForwarder keys = new LoginKeyboardHelper.KeyboardActionForwarder(keyboardView, helper);
        keys.onKey(-2, new int[]{-2});
        assertEquals("number", types.get(types.size() - 1));
    }

    @Test
    public void fieldsAreNotTakenWhenTheCustomKeyboardIsOff() {
        LoginKeyboardHelper helper = activity.getKeyboard();
        helper.addEditText(field);
        field.requestFocus();
        assertEquals(0, helper.getEditTexts().size());
        assertEquals(View.GONE, ((View) activity.<View>findViewById(R.id.keyboardView).getParent()).getVisibility());
    }

    /** Taps the key with the label on the keyboard view. */
    private static void press(LoginKeyboardView view, String label) {
        Keyboard.Key key = view.getKeyboard().getKeys().stream()
                .filter(k -> k.label != null && label.contentEquals(k.label)).findFirst().get();
        float x = key.x + key.width / 2f;
        float y = key.y + key.height / 2f;
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}
