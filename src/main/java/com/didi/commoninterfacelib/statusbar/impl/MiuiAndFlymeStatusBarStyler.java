/*
 * Applies the parent's MIUI reflection first, then runs ExtraStatusBarStyler with the same flag.
 */
package com.didi.commoninterfacelib.statusbar.impl;

import android.app.Activity;

public class MiuiAndFlymeStatusBarStyler extends MiuiStatusBarStyler {
    @Override
    public void setDarkStatusIcon(Activity activity, boolean darkIcon) {
        super.setDarkStatusIcon(activity, darkIcon);
        new ExtraStatusBarStyler().setDarkStatusIcon(activity, darkIcon);
    }
}
