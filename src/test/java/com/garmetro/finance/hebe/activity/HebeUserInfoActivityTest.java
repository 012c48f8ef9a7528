/*
 * Checks that HebeUserInfoActivity puts its fragment, tagged "HebeUserInfoActivity", into the view
 * with id container, and copies the intent's "key_is_from_h5" boolean into the fragment's
 * arguments. start builds and sets up an activity for the given intent, asserts that both the
 * fragment and its container exist, and returns the fragment.
 */
package com.garmetro.finance.hebe.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HebeUserInfoActivityTest {

    private Fragment start(Intent intent) {
        HebeUserInfoActivity activity = Robolectric.buildActivity(HebeUserInfoActivity.class, intent).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("HebeUserInfoActivity");
        assertNotNull(fragment);
        assertNotNull(activity.findViewById(com.garmetro.finance.hebe.R.id.container));
        return fragment;
    }

    @Test
    public void showsUserInfoPageWithTheH5Flag() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HebeUserInfoActivity.class)
                .putExtra("key_is_from_h5", true);
        assertTrue(start(intent).getArguments().getBoolean("key_is_from_h5"));
        // getBoolean returns false for an absent key as well, so this passes whether the flag is
        // stored as false or not stored at all.
        assertFalse(start(new Intent(RuntimeEnvironment.getApplication(), HebeUserInfoActivity.class))
                .getArguments().getBoolean("key_is_from_h5"));
    }
}
