/*
 * Activity that shows the hebe_activity_agreement layout and adds, into R.id.container under the
 * tag HebeUserInfoActivity, the fragment f.a builds from the key_is_from_h5 intent extra, false
 * when absent.
 */
package com.garmetro.finance.hebe.activity;

import android.os.Bundle;

import com.garmetro.finance.hebe.R;
import com.garmetro.finance.hebe.fragment.f;

public class HebeUserInfoActivity extends HebeBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hebe_activity_agreement);
        com.garmetro.finance.hebe.net.a_2.a().a(this);
        a = getSupportFragmentManager();
        com.garmetro.finance.hebe.net.a_2.a().a(this);
        f newFragment = f.a(this.getIntent().getBooleanExtra("key_is_from_h5", false));

        a.beginTransaction().add(R.id.container, newFragment, "HebeUserInfoActivity").commit();
    }


}
