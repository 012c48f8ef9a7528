/*
 * A single method that takes the Application and a j instance.
 */
package com.didi.unifylogin.api;

import android.app.Application;

public interface LoginFacadeService {
    void a(Application app, j config);
}
