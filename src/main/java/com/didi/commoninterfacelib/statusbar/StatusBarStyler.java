/*
 * Declares one operation: switch an activity's status bar icons dark or light.
 */
package com.didi.commoninterfacelib.statusbar;

import android.app.Activity;

public interface StatusBarStyler {
    void setDarkStatusIcon(Activity activity, boolean darkIcon);
}
