package com.garmetro.finance.hebe.activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the Hebe pages. Subclasses keep their fragment manager in {@link #a}.
 */
public class HebeBaseActivity extends FragmentActivity {

    protected FragmentManager a;
}
