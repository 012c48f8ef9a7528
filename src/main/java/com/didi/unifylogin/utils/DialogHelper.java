package com.didi.unifylogin.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.utils.phone.PhoneMaskUtils;

/** Dialogs the login pages share. */
public final class DialogHelper {
    private DialogHelper() {
    }

    /** Tells that the cell is taken; an encrypted cell is shown as the server sent it. */
    public static void showCellDialog(Activity activity, String cell, boolean encrypted) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.login_unify_confirm_set_phone)
                .setMessage(encrypted ? cell : PhoneMaskUtils.mask(cell))
                .setPositiveButton(R.string.login_unify_str_know_btn, null)
                .show();
    }
}
