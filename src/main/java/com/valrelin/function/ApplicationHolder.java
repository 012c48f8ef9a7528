/*
 * Holds a single Application in a static field; the first non-null value passed to setApplication
 * stays, and later calls leave it unchanged.
 */
package com.valrelin.function;

import android.app.Application;

public class ApplicationHolder {

    private static Application application;

    public static void setApplication(Application application) {
        if (!hasApplication()) {
            ApplicationHolder.application = application;
        }
    }

    public static boolean hasApplication() {
        return application != null;
    }

    public static Application getApplication() {
        return application;
    }

}
