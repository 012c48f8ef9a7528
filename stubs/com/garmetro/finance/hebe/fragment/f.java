// Stand-in for the Hebe finance SDK (com.garmetro.finance.hebe), which can't be had.
// The user-info page; the stand-in shows an empty page and keeps where it was opened from.
package com.garmetro.finance.hebe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class f extends Fragment {

    private static final String KEY_FROM_H5 = "key_is_from_h5";

    public static f a(boolean isFromH5) {
        f fragment = new f();
        Bundle args = new Bundle();
        args.putBoolean(KEY_FROM_H5, isFromH5);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
